/*
 * Routes messages to android.util.Log at one of five levels and drops any below a settable
 * threshold. The many short names are aliases that all end in print. Every method except e(tag,
 * msg) uses the fixed RemoteView tag.
 */
package app.core

import android.util.Log

/** Debug logger of the remote session and its sockets; writes to logcat above [level]. */
object DebugLog {
    enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

    private const val TAG = "RemoteView"
    @JvmStatic var level = LogLevel.VERBOSE

    private fun print(lv: LogLevel, tag: String, msg: String, t: Throwable? = null) {
        // Enum declaration order decides what is dropped. With level WARN, debug and info calls
        // are skipped while warn and error are logged. The default VERBOSE lets everything
        // through.
        if (lv < level) return
        when (lv) {
            LogLevel.VERBOSE -> Log.v(tag, msg, t)
            LogLevel.DEBUG -> Log.d(tag, msg, t)
            LogLevel.INFO -> Log.i(tag, msg, t)
            LogLevel.WARN -> Log.w(tag, msg, t)
            LogLevel.ERROR -> Log.e(tag, msg, t)
        }
    }

    @JvmStatic fun d(msg: String) = print(LogLevel.DEBUG, TAG, msg)
    @JvmStatic fun debug(msg: String) = d(msg)
    @JvmStatic fun log(msg: String) = d(msg)
    @JvmStatic fun i(msg: String) = print(LogLevel.INFO, TAG, msg)
    /**
     * Passing the throwable as well makes logcat print its stack trace.
     */
    @JvmStatic fun i(t: Throwable) = print(LogLevel.INFO, TAG, t.toString(), t)
    @JvmStatic fun info(msg: String) = i(msg)
    @JvmStatic fun warn(msg: String) = print(LogLevel.WARN, TAG, msg)
    @JvmStatic fun e(t: Throwable) = print(LogLevel.ERROR, TAG, t.toString(), t)
    @JvmStatic fun e(tag: String, msg: String) = print(LogLevel.ERROR, tag, msg)
    @JvmStatic fun error(msg: String) = print(LogLevel.ERROR, TAG, msg)
    @JvmStatic fun error(t: Throwable) = e(t)
}
