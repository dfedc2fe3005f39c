/*
 * Converts ints, shorts and longs to and from byte arrays, little-endian in both directions, plus
 * one big-endian int reader. Readers mask each byte with 0xFF so negative bytes don't sign-extend,
 * and need offset through offset plus size minus one inside the array, or an
 * ArrayIndexOutOfBoundsException is thrown.
 */
package control;

/** Byte-order helpers for the agent's binary replies. */
public final class Converter {
    private Converter() {
    }

    /** The four bytes of {@code value}, least significant first. */
    public static byte[] getBytesFromIntLE(int value) {
        // 0x12345678 gives 78 56 34 12; the byte cast keeps the low eight bits of each shift.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The two bytes of {@code value}, least significant first. */
    public static byte[] getBytesFromShortLE(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** Reads the little-endian 16-bit integer at {@code offset}. */
    public static short readShortLittleEndian(byte[] buffer, int offset) {
        // Bytes FF 7F give 0x7FFF; FF FF gives -1 after the short cast.
        return (short) ((buffer[offset] & 0xFF) | (buffer[offset + 1] & 0xFF) << 8);
    }

    /** The eight bytes of {@code value}, least significant first. */
    public static byte[] getBytesFromLongLE(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /** Reads the little-endian 32-bit integer at {@code offset}. */
    public static int readIntLittleEndian(byte[] buffer, int offset) {
        return buffer[offset] & 0xFF | (buffer[offset + 1] & 0xFF) << 8
                | (buffer[offset + 2] & 0xFF) << 16 | (buffer[offset + 3] & 0xFF) << 24;
    }

    /** Reads the little-endian 64-bit integer at {@code offset}. */
    public static long readLongLittleEndian(byte[] buffer, int offset) {
        // The low half is masked to 32 bits so its sign doesn't fill the top: low FF FF FF FF with
        // high 0 gives 4294967295, not -1.
        return readIntLittleEndian(buffer, offset) & 0xFFFFFFFFL | (long) readIntLittleEndian(buffer, offset + 4) << 32;
    }

    /** Reads the big-endian 32-bit integer at {@code offset}. */
    public static int readInteger(byte[] buffer, int offset) {
        // Bytes 12 34 56 78 read 0x12345678 here but 0x78563412 through readIntLittleEndian.
        return (buffer[offset] & 0xFF) << 24 | (buffer[offset + 1] & 0xFF) << 16
                | (buffer[offset + 2] & 0xFF) << 8 | buffer[offset + 3] & 0xFF;
    }
}
