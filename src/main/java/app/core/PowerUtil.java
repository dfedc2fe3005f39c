/*
 * Holds one static Context that callers set and read. It keeps whatever was set last, including
 * null, until it is replaced.
 */
package app.core;

import android.content.Context;

/** The screen the explorer's transfer notices are shown on (the history screen while open). */
public final class PowerUtil {
    private static Context context;

    private PowerUtil() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c;
    }
}
