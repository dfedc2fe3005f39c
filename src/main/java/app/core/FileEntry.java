/*
 * Holds one directory entry in the WIN32_FIND_DATAA layout and moves it between Java File objects
 * and a 1118-byte little-endian buffer. fillFromFile derives the attributes, times, size and
 * fixed-width names from a File. push writes those fields into a buffer and save reads them back
 * at the same offsets. getFileName and getAlternateName decode the name bytes up to the first zero
 * byte.
 */
package app.core;

import control.Converter;

import java.io.File;
import java.util.Arrays;

public class FileEntry implements ByteSink {
    public static final int ATTR_READONLY = 0x0001;
    public static final int ATTR_HIDDEN = 0x0002;
    public static final int ATTR_SYSTEM = 0x0004;
    public static final int ATTR_DIRECTORY = 0x0010;
    public static final int ATTR_ARCHIVE = 0x0020;
    public static final int ATTR_DEVICE = 0x0040;
    public static final int ATTR_NORMAL = 0x0080;
    public static final int ATTR_TEMPORARY = 0x0100;
    public static final int ATTR_SPARSE = 0x0200;
    public static final int ATTR_REPARSE_POINT = 0x0400;
    public static final int ATTR_COMPRESSED = 0x0800;
    public static final int ATTR_OFFLINE = 0x1000;
    public static final int ATTR_NOT_CONTENT_INDEXED = 0x2000;
    public static final int ATTR_ENCRYPTED = 0x4000;
    /**
     * Totals 1118: 44 bytes of fixed fields, 1024 name bytes, 48 alternate-name bytes and 2
     * trailing zero bytes. push and save match this only while the name arrays keep the 1024 and
     * 48 lengths the constructor gives them.
     */
    public static int ENTRY_SIZE = 4 + 8 + 8 + 8 + 4 + 4 + 4 + 4 + 1024 + 48 + 2;
    public int reserved0;
    public int reserved1;
    protected final String structName = "WIN32_FIND_DATAA";
    public long fileSize = 0;
    public String fileName = "";
    public byte[] fileNameBytes;
    public byte[] alternateNameBytes;
    public int attributes = 0;
    public long creationTime = 0;
    public long lastAccessTime = 0;
    public long lastWriteTime = 0;
    public int sizeHigh;
    public int sizeLow;
    private short padding;

    public FileEntry() {
        fileNameBytes = new byte[1024];
        alternateNameBytes = new byte[48];
    }

    /**
     * Copies the bytes before the first zero. With no zero byte the scan runs past the end and
     * throws ArrayIndexOutOfBoundsException, which both name getters catch before returning an
     * empty string.
     */
    private byte[] trimNul(byte[] data) {
        int i;
        for (i = 0; data[i] != 0x00; i++) {
        }
        byte[] buffer = new byte[i];
        System.arraycopy(data, 0, buffer, 0, i);
        return buffer;
    }

    public void clearBuffers() {
        Arrays.fill(fileNameBytes, (byte) 0x00);
        Arrays.fill(alternateNameBytes, (byte) 0x00);
    }

    /**
     * Returns false for null. Copies the raw fields and name bytes but not fileName or fileSize;
     * the destination name arrays must be at least as long as the source ones.
     */
    public boolean copyFrom(FileEntry fileEntry) {
        if (fileEntry == null) {
            return false;
        }

        attributes = fileEntry.attributes;
        creationTime = fileEntry.creationTime;
        lastAccessTime = fileEntry.lastAccessTime;
        lastWriteTime = fileEntry.lastWriteTime;
        sizeHigh = fileEntry.sizeHigh;
        sizeLow = fileEntry.sizeLow;
        reserved0 = fileEntry.reserved0;
        reserved1 = fileEntry.reserved1;

        System.arraycopy(fileEntry.fileNameBytes, 0, fileNameBytes, 0, fileEntry.fileNameBytes.length);

        System.arraycopy(fileEntry.alternateNameBytes, 0, alternateNameBytes, 0, fileEntry.alternateNameBytes.length);
        try {
            // The decoded strings are not kept.
            new String(fileNameBytes, NameCharset.charset());
            new String(alternateNameBytes, NameCharset.charset());
        } catch (Exception e) {
        }
        return true;
    }

    public String getAlternateName() {
        String res = "";
        try {
            res = new String(trimNul(alternateNameBytes), NameCharset.charset());
        } catch (Exception e) {
        }
        return res;
    }

    public String getFileName() {
        String res = "";
        try {
            res = new String(trimNul(fileNameBytes), NameCharset.charset());
        } catch (Exception e) {
        }
        return res;
    }

    public long getSize() {
        // sizeLow is masked as unsigned so its sign bit does not spill into the high word:
        // sizeHigh 1 and sizeLow -1 give 0x1FFFFFFFF, which is 8589934591.
        return ((long) sizeHigh << 32) | (sizeLow & 0xFFFFFFFFL);
    }

    public boolean isDirectory() {
        return (attributes & ATTR_DIRECTORY) == ATTR_DIRECTORY;
    }

    public void fillFromFile(File file) {
        // Hidden and read-only map to their own bits. ARCHIVE is set only when neither applies,
        // and DIRECTORY is added afterwards, so a writable, visible directory gets 0x30.
        attributes = 0;
        if (file.isHidden()) {
            attributes |= ATTR_HIDDEN;
        }
        if (!file.canWrite()) {
            attributes |= ATTR_READONLY;
        }
        if (attributes == 0) {
            attributes = ATTR_ARCHIVE;
        }
        if (file.isDirectory()) {
            attributes |= ATTR_DIRECTORY;
        }

        this.creationTime = 0;
        this.lastAccessTime = 0;
        // Unix milliseconds to Windows FILETIME (100 ns ticks since 1601-01-01)
        this.lastWriteTime = this.lastAccessTime = (file.lastModified() * 10000) + 116444736000000000L;
        this.fileSize = file.isDirectory() ? 0 : file.length();
        // Splits the size into two 32-bit halves that getSize joins again: 5368709120 bytes gives
        // sizeLow 1073741824 and sizeHigh 1.
        this.sizeLow = (int) this.fileSize;
        this.sizeHigh = (int) (this.fileSize >> 32);
        this.reserved0 = 0;
        this.reserved1 = 0;
        this.fileNameBytes = SizeFormatter.encodeFixed(file.getName(), NameCharset.charset(), 1024);
        // The alternate name is the file name with a leading tilde, encoded into 48 bytes.
        this.alternateNameBytes = SizeFormatter.encodeFixed("~" + file.getName(), NameCharset.charset(), 48);
        fileName = file.getName();
    }

    /**
     * Fills every field from the file, then zeroes both name arrays. fileName keeps the name, but
     * getFileName returns an empty string and push writes zero names.
     */
    public void loadFromFile(File file) {
        fillFromFile(file);
        Arrays.fill(fileNameBytes, (byte) 0x00);
        Arrays.fill(alternateNameBytes, (byte) 0x00);
    }

    /**
     * Writes attributes, the three timestamps, the two size halves and the reserved words as
     * little-endian values at offsets 0 to 43. It then writes the two name arrays and finally two
     * zero bytes, moving offset past each block.
     */
    @Override
    public void push(byte[] buffer, int offset) {
        System.arraycopy(Converter.getBytesFromIntLE(attributes), 0, buffer, offset, 4);
        System.arraycopy(Converter.getBytesFromLongLE(creationTime), 0, buffer, offset + 4, 8);
        System.arraycopy(Converter.getBytesFromLongLE(lastAccessTime), 0, buffer, offset + 12, 8);
        System.arraycopy(Converter.getBytesFromLongLE(lastWriteTime), 0, buffer, offset + 20, 8);
        System.arraycopy(Converter.getBytesFromIntLE(sizeHigh), 0, buffer, offset + 28, 4);
        System.arraycopy(Converter.getBytesFromIntLE(sizeLow), 0, buffer, offset + 32, 4);
        System.arraycopy(Converter.getBytesFromIntLE(reserved0), 0, buffer, offset + 36, 4);
        System.arraycopy(Converter.getBytesFromIntLE(reserved1), 0, buffer, offset + 40, 4);
        offset += 44;
        System.arraycopy(fileNameBytes, 0, buffer, offset, fileNameBytes.length);
        offset += fileNameBytes.length;
        System.arraycopy(alternateNameBytes, 0, buffer, offset, alternateNameBytes.length);
        offset += alternateNameBytes.length;
        buffer[offset + 1] = (byte) 0x00;
        buffer[offset] = (byte) 0x00;
    }

    @Override
    public void save(byte[] buffer, int offset) {
        attributes = Converter.readIntLittleEndian(buffer, offset);
        creationTime = Converter.readLongLittleEndian(buffer, offset + 4);
        lastAccessTime = Converter.readLongLittleEndian(buffer, offset + 12);
        lastWriteTime = Converter.readLongLittleEndian(buffer, offset + 20);
        sizeHigh = Converter.readIntLittleEndian(buffer, offset + 28);
        sizeLow = Converter.readIntLittleEndian(buffer, offset + 32);
        reserved0 = Converter.readIntLittleEndian(buffer, offset + 36);
        reserved1 = Converter.readIntLittleEndian(buffer, offset + 40);
        offset += 44;
        System.arraycopy(buffer, offset, fileNameBytes, 0, fileNameBytes.length);
        offset += fileNameBytes.length;
        System.arraycopy(buffer, offset, alternateNameBytes, 0, alternateNameBytes.length);
        offset += alternateNameBytes.length;
        try {
            // The decoded strings are not kept.
            new String(fileNameBytes, NameCharset.charset());
            new String(alternateNameBytes, NameCharset.charset());
        } catch (Exception e) {
        }
    }

    @Override
    public void save2(byte[] buffer, int offset, int size, int typeSize) {
        save(buffer, offset);
    }

    @Override
    public int size() {
        return ENTRY_SIZE;
    }
}
