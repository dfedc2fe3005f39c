/*
 * A holder of static helpers; the private constructor prevents instances.
 */
package app.core;

import control.Converter;

/** Writes protocol fields into a buffer, little-endian like the agent's other records. */
public final class ByteWriter {
    private ByteWriter() {
    }

    public static void writeInt(int value, byte[] buffer, int offset) {
        // Copies exactly four bytes, so offset + 4 must not exceed buffer.length, or arraycopy
        // throws IndexOutOfBoundsException.
        System.arraycopy(Converter.getBytesFromIntLE(value), 0, buffer, offset, 4);
    }
}
