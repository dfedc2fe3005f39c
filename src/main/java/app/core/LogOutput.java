/*
 * Implementations receive the `LogRelay` messages: debug, info or warn, each a single finished
 * string with no tag.
 */
package app.core;

/**
 * Where LogRelay hands the log lines of shared code.
 */
public interface LogOutput {
    void debug(String msg);

    void info(String msg);

    void warn(String msg);
}
