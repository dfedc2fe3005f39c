package app.core;

import android.util.Base64;

/** A number kept encoded in the settings: Base64 of its big-endian bytes; "" is 0. */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static int decode(String encoded) {
        int value = 0;
        for (byte b : Base64.decode(encoded, Base64.DEFAULT)) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
