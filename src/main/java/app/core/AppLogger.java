/*
 * Every log call funnels into print, which drops messages below the current level, sends the rest
 * to logcat and, once prepare has opened the file, appends a timestamped line there too. The many
 * short methods are aliases that only pick a priority; throwables go out as their stack trace text
 * at ERROR. Level and file are static, so one setting covers the whole process.
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's logger: logcat at or above the level set with setLevel (android.util.Log priorities),
 * and, once prepare() has opened it, a log file in the app's cache folder (java.io.tmpdir).
 */
public final class AppLogger {
    private static final String TAG = "RemoteView";
    /**
     * VERBOSE is the lowest priority, so by default nothing is filtered.
     */
    private static int level = Log.VERBOSE;
    private static PrintWriter file;

    private AppLogger() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void setLogLevel(int newLevel) {
        setLevel(newLevel);
    }

    /** Opens logs/app.log in the app's cache folder; later messages are also written there. */
    public static synchronized void prepare() {
        // Already open: a second call neither reopens nor truncates the file.
        if (file != null) {
            return;
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "logs");
        try {
            // If the folder can't be made, the file stays closed, logging goes to logcat only and
            // isLogging reports false.
            if (dir.isDirectory() || dir.mkdirs()) {
                // Append mode keeps earlier runs' lines, and autoflush writes each println at
                // once.
                file = new PrintWriter(new FileWriter(new File(dir, "app.log"), true), true);
            }
        } catch (IOException e) {
            Log.w(TAG, "Log file not opened", e);
        }
    }

    public static synchronized boolean isLogging() {
        return file != null;
    }

    private static void print(int priority, String tag, String msg) {
        // Log priorities rise in order, so setLevel(Log.WARN) passes only WARN and ERROR.
        if (priority < level) {
            return;
        }
        Log.println(priority, tag, String.valueOf(msg));
        // Shares the lock with prepare, so lines from different threads stay whole and the writer
        // is not swapped mid-write.
        synchronized (AppLogger.class) {
            if (file != null) {
                String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                // The letter is picked by offset from VERBOSE: WARN (5) minus VERBOSE (2) is 3,
                // the "W" in "VDIWE".
                file.println(time + " " + "VDIWE".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + msg);
            }
        }
    }

    public static void verbose(String msg) { print(Log.VERBOSE, TAG, msg); }
    public static void v(String msg) { verbose(msg); }

    public static void debug(String msg) { print(Log.DEBUG, TAG, msg); }
    public static void d(String msg) { debug(msg); }
    public static void d(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void log(String msg) { debug(msg); }
    public static void logDebug(String msg) { debug(msg); }
    public static void logMessage(String msg) { debug(msg); }

    public static void info(String msg) { print(Log.INFO, TAG, msg); }
    public static void i(String msg) { info(msg); }

    public static void warn(String msg) { print(Log.WARN, TAG, msg); }
    public static void w(String msg) { warn(msg); }
    public static void logWarning(String msg) { warn(msg); }

    public static void error(String msg) { print(Log.ERROR, TAG, msg); }
    public static void e(String msg) { error(msg); }
    public static void error(Throwable t) { logException(t); }
    public static void e(String tag, String msg) { print(Log.ERROR, tag, msg); }
    public static void e(Throwable t) { logException(t); }

    public static void logException(Throwable t) { error(Log.getStackTraceString(t)); }
    public static void exception(Throwable t) { logException(t); }
    public static void report(Throwable t) { logException(t); }
    public static void logError(RsException e) { logException(e); }
}
