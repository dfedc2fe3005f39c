package control;

/** Byte-order helpers for the agent's binary replies. */
public final class Converter {
    private Converter() {
    }

    /** The four bytes of {@code value}, least significant first. */
    public static byte[] getBytesFromIntLE(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** Reads the big-endian 32-bit integer at {@code offset}. */
    public static int readInteger(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF) << 24 | (buffer[offset + 1] & 0xFF) << 16
                | (buffer[offset + 2] & 0xFF) << 8 | buffer[offset + 3] & 0xFF;
    }
}
