package control;

/** Byte-order helpers for the agent's binary replies. */
public final class Converter {
    private Converter() {
    }

    /** Reads the big-endian 32-bit integer at {@code offset}. */
    public static int readInteger(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF) << 24 | (buffer[offset + 1] & 0xFF) << 16
                | (buffer[offset + 2] & 0xFF) << 8 | buffer[offset + 3] & 0xFF;
    }
}
