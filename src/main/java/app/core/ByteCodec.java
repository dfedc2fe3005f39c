/*
 * fromCode looks constants up by position, and decode folds Base64-decoded bytes into an int.
 */
package app.core;

import android.util.Base64;

/**
 * Colour depth of the classic screen (code 0 two colours, 1 256 colours, 2 high colour), and the
 * decoder of a number kept encoded in the settings: Base64 of its big-endian bytes; "" is 0.
 */
public enum ByteCodec {
    COLOR_2, COLOR_256, COLOR_HIGH;

    /** The code is also the position of the colour's row on the colour page. */
    public static ByteCodec fromCode(int code) {
        // A code outside 0 to 2 throws ArrayIndexOutOfBoundsException, and reordering the
        // constants would change what every code means.
        return values()[code];
    }

    public int getIndex() {
        return ordinal();
    }

    public static int decode(String encoded) {
        int value = 0;
        for (byte b : Base64.decode(encoded, Base64.DEFAULT)) {
            // Masking with 0xff stops negative bytes from sign-extending. For example, bytes 0x01
            // and 0x2C give 256 + 44 = 300, and beyond four bytes the earliest ones are shifted
            // out.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
