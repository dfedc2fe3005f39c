/*
 * A static relay that forwards each call to one swappable `LogOutput`.
 */
package app.core;

/**
 * Passes log lines of shared code to the output the app sets; lines are dropped until one is set.
 */
public final class LogRelay {
    /**
     * Volatile so that an output set on one thread is seen by logging calls on other threads.
     */
    private static volatile LogOutput output;

    private LogRelay() {
    }

    public static void setOutput(LogOutput logOutput) {
        output = logOutput;
    }

    public static void debug(String msg) {
        // Read once into a local, so a concurrent `setOutput(null)` between the check and the call
        // cannot cause a `NullPointerException`.
        LogOutput out = output;
        if (out != null) {
            out.debug(msg);
        }
    }

    public static void info(String msg) {
        LogOutput out = output;
        if (out != null) {
            out.info(msg);
        }
    }

    public static void warn(String msg) {
        LogOutput out = output;
        if (out != null) {
            out.warn(msg);
        }
    }
}
