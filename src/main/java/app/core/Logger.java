/*
 * Static pass-throughs to `android.util.Log`. `debug`/`d`, `info`/`i` and `error`/`e` are
 * duplicate pairs at the same priority, `warn` uses W and `v` uses verbose; tags and messages are
 * passed on unchanged.
 */
package app.core;

import android.util.Log;

/** Tagged log lines of the join screens. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Uses the throwable's `toString` as the message and passes the throwable so its stack trace
     * is logged. A null `e` throws `NullPointerException`.
     */
    public static void error(String tag, Throwable e) {
        Log.e(tag, e.toString(), e);
    }
}
