/*
 * Encodes and decodes a fixed 12-byte little-endian header: 16-bit fields at offsets 0 and 8, and
 * single unsigned bytes at 2 to 7, 10 and 11. writeTo and readFrom mirror each other byte for
 * byte. readPartial fills a trailing run of fields from a shorter buffer. The payload array sits
 * outside that 12-byte layout.
 */
package app.core;

import control.Converter;

public class CompactHeader {
    public static int HEADER_SIZE = 12;
    /**
     * These shorts hold unsigned values 0 to 255: readFrom masks with 0xFF, and writeTo keeps only
     * the low 8 bits, so 300 would be written as 44.
     */
    public short byte2;
    public short byte3;
    public short byte4;
    public short byte5;
    public short byte6;
    public short byte7;
    /**
     * word8 and word0 hold 0 to 65535 after a read, because the short is masked with 0xFFFF;
     * writeTo keeps only their low 16 bits.
     */
    public int word8;
    public short byte10;
    public short byte11;
    public int word0;
    /**
     * Null until allocatePayload runs; getPayload returns this same array.
     */
    byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void writeTo(byte[] buffer, int offset) {
        System.arraycopy(Converter.getBytesFromShortLE((short) word0), 0, buffer, offset, 2);
        buffer[offset + 2] = (byte) byte2;
        buffer[offset + 3] = (byte) byte3;
        buffer[offset + 4] = (byte) byte4;
        buffer[offset + 5] = (byte) byte5;
        buffer[offset + 6] = (byte) byte6;
        buffer[offset + 7] = (byte) byte7;
        System.arraycopy(Converter.getBytesFromShortLE((short) word8), 0, buffer, offset + 8, 2);
        buffer[offset + 10] = (byte) byte10;
        buffer[offset + 11] = (byte) byte11;
    }

    public void readFrom(byte[] buffer, int offset) {
        word0 = Converter.readShortLittleEndian(buffer, offset) & 0xFFFF;
        byte2 = (short) (buffer[offset + 2] & 0xFF);
        byte3 = (short) (buffer[offset + 3] & 0xFF);
        byte4 = (short) (buffer[offset + 4] & 0xFF);
        byte5 = (short) (buffer[offset + 5] & 0xFF);
        byte6 = (short) (buffer[offset + 6] & 0xFF);
        byte7 = (short) (buffer[offset + 7] & 0xFF);
        word8 = Converter.readShortLittleEndian(buffer, offset + 8) & 0xFFFF;
        byte10 = (short) (buffer[offset + 10] & 0xFF);
        byte11 = (short) (buffer[offset + 11] & 0xFF);
    }

    /**
     * Reads from the field at layout offset startField onward, but takes the bytes one after
     * another from offset, and returns once maxBytes bytes are used. Example: startField 8 and
     * maxBytes 3 read word8 from offset and offset+1, then byte10 from offset+2, then return,
     * leaving the other fields unchanged.
     */
    public void readPartial(byte[] buffer, int offset, int startField, int maxBytes) {
        int pos = offset;
        // word0 is read before the first limit check, so startField 0 reads it even when maxBytes
        // is 0. When word0 is skipped, maxBytes 0 returns at the next check without reading
        // anything.
        if (startField <= 0) {
            word0 = Converter.readShortLittleEndian(buffer, pos) & 0xFFFF;
            pos += 2;
        }
        if (pos - offset >= maxBytes) return;
        if (startField <= 2) {
            byte2 = (short) (buffer[pos] & 0xFF);
            pos++;
        }
        if (pos - offset >= maxBytes) return;
        if (startField <= 3) {
            byte3 = (short) (buffer[pos] & 0xFF);
            pos++;
        }
        if (pos - offset >= maxBytes) return;
        if (startField <= 4) {
            byte4 = (short) (buffer[pos] & 0xFF);
            pos++;
        }
        if (pos - offset >= maxBytes) return;
        if (startField <= 5) {
            byte5 = (short) (buffer[pos] & 0xFF);
            pos++;
        }
        if (pos - offset >= maxBytes) return;
        if (startField <= 6) {
            byte6 = (short) (buffer[pos] & 0xFF);
            pos++;
        }
        if (pos - offset >= maxBytes) return;
        if (startField <= 7) {
            byte7 = (short) (buffer[pos] & 0xFF);
            pos++;
        }
        if (pos - offset >= maxBytes) return;
        if (startField <= 8) {
            word8 = Converter.readShortLittleEndian(buffer, pos) & 0xFFFF;
            pos += 2;
        }
        if (pos - offset >= maxBytes) return;
        if (startField <= 10) {
            byte10 = (short) (buffer[pos] & 0xFF);
            pos++;
        }
        if (pos - offset >= maxBytes) return;
        if (startField <= 11) {
            byte11 = (short) (buffer[pos] & 0xFF);
            pos++;
        }
    }

    /**
     * Replaces any earlier payload with a new zero-filled array; a negative size throws
     * NegativeArraySizeException.
     */
    public void allocatePayload(int payloadSize) {
        payload = new byte[payloadSize];
    }
}
