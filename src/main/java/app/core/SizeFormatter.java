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
        return context != null ? Formatter.formatFileSize(context, size) : size + " B";
    }
}
