/*
 * `log` gets each message with its tag and level; `setLevel` sets the threshold it is compared
 * against.
 */
package app.core;

/** A destination of log messages, known by its name, that prints those at or above its level. */
public interface LogPrinter {
    void setLevel(DebugLog.LogLevel level);

    void log(String tag, DebugLog.LogLevel level, String msg);

    String getName();
}
