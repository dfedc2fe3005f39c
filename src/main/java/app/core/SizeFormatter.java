/*
 * Static holder of the application context set by init; getString needs init first, while format
 * falls back to a plain byte count.
 */
package app.core;

import android.content.Context;
import android.text.format.Formatter;

/** Texts of the explorer screens: resource strings and byte sizes, from the context set by init. */
public final class SizeFormatter {
    private static Context context;

    private SizeFormatter() {
    }

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String format(long size) {
        // Without init, 1536 gives "1536 B"; with init, the platform's unit-scaled text.
        return context != null ? Formatter.formatFileSize(context, size) : size + " B";
    }

    /** {@code text} in {@code charset}, cut or padded with zero bytes to {@code length} bytes. */
    public static byte[] encodeFixed(String text, java.nio.charset.Charset charset, int length) {
        // Example: "ab" in UTF-8 with length 4 gives bytes 61 62 00 00.
        return java.util.Arrays.copyOf(text.getBytes(charset), length);
    }
}
