/*
 * Wraps a byte array with a version byte and a tag constant, and renders those bytes as plain or
 * encoded text through ByteStrings.
 */
package app.core;

public class BinaryPayload {

    public static final byte VERSION = 1;
    public static final String TAG = "EX";

    public final byte[] data;

    public BinaryPayload(byte[] data) {
        this.data = data;
    }

    public final String asString() {
        return ByteStrings.toText(this.data);
    }

    public final String asEncodedString() {
        return ByteStrings.toEncodedText(this.data);
    }
}
