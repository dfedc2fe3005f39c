/*
 * Standard-alphabet Base64 over a char array whose chars stand for bytes: encode_len sizes the
 * output buffer and encode_binary fills it, padding with '=' and ending with a NUL.
 */
package control;

/** Base64 in the form of the APR (ap_base64) routines the agent protocol was written with. */
public final class Util {
    private static final char[] BASE64 =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private Util() {
    }

    /** Characters needed to encode len bytes, the terminating NUL included. */
    public static int ap_base64encode_len(int len) {
        // Four chars per started group of three, plus the NUL: len 5 gives 9, len 0 gives 1.
        return ((len + 2) / 3 * 4) + 1;
    }

    /** Encodes len bytes (one per char) of src into encoded, NUL-terminated; returns the count with the NUL. */
    public static int ap_base64encode_binary(char[] encoded, char[] src, int len) {
        int p = 0;
        for (int i = 0; i < len; i += 3) {
            int b0 = src[i] & 0xFF;
            int b1 = i + 1 < len ? src[i + 1] & 0xFF : 0;
            int b2 = i + 2 < len ? src[i + 2] & 0xFF : 0;
            // One byte 0x4D encodes as T, Q and two '=', five chars with the NUL.
            encoded[p++] = BASE64[b0 >> 2];
            encoded[p++] = BASE64[((b0 & 0x03) << 4) | (b1 >> 4)];
            // Bytes past len count as zero, and their places become '='.
            encoded[p++] = i + 1 < len ? BASE64[((b1 & 0x0F) << 2) | (b2 >> 6)] : '=';
            encoded[p++] = i + 2 < len ? BASE64[b2 & 0x3F] : '=';
        }
        encoded[p++] = '\0';
        return p;
    }
}
