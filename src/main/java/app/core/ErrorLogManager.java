/*
 * Holds the log tag shared by the error-log upload; the class cannot be instantiated from outside.
 */
package app.core;

/**
 * Names shared by the error-log pieces.
 */
public final class ErrorLogManager {
    /** Log tag of the error-log upload. */
    public static final String tag = "ErrorLog";

    private ErrorLogManager() {
    }
}
