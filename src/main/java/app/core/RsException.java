/*
 * Checked exception carrying an int code. Its text resolves when asked: a detail string wins, else
 * the static provider installed with setMessageProvider builds one from the exception, else a
 * plain fallback with the code. getMessage and the Context overload both go through
 * getDescription, so logs and dialogs show the same text.
 */
package app.core;

import android.content.Context;

/**
 * The app's checked exception: an error code, an optional detail text and an optional cause. The
 * text shown for a code comes from the message provider the application installs.
 */
public class RsException extends Exception {
    /**
     * Shared by every instance and read at each getDescription, so an exception made before the
     * install still gets provider text later.
     */
    private static ErrorMessageProvider messageProvider;

    private final int errorCode;
    /**
     * Not final: setErrorMessage replaces it, and getMessage follows because it reads this field.
     */
    private String detail;

    public RsException(int errorCode) {
        this(errorCode, null, null);
    }

    public RsException(int errorCode, String detail) {
        this(errorCode, detail, null);
    }

    public RsException(int errorCode, Throwable cause) {
        this(errorCode, null, cause);
    }

    private RsException(int errorCode, String detail, Throwable cause) {
        // The detail also goes to Throwable; cause may be null for no cause.
        super(detail, cause);
        this.errorCode = errorCode;
        this.detail = detail;
    }

    public static void setMessageProvider(ErrorMessageProvider provider) {
        messageProvider = provider;
    }

    /** A server's detail text with its code, in the form the error dialogs show. */
    public static String formatDetail(String detail, int code) {
        // Example: ("Timeout", 7) gives "Timeout", a new line, then "[Error code: 7]"; a null
        // detail prints as "null".
        return String.format("%s\n[Error code: %d]", detail, code);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The detail text, "" when the error has none (callers log it as it is). */
    public String getErrorDetail() {
        return detail == null ? "" : detail;
    }

    /** Replaces the text shown for this error. */
    public void setErrorMessage(String message) {
        detail = message;
    }

    public Throwable getThrowable() {
        return getCause();
    }

    /** The detail text given at construction, else the installed provider's text for the code. */
    public String getDescription() {
        if (detail != null) {
            return detail;
        }
        if (messageProvider != null) {
            return messageProvider.getMessage(this);
        }
        // Example: code 42 with no detail and no provider gives "Error 42".
        return "Error " + getErrorCode();
    }

    public String getMessage(Context context, String extraArg) {
        return getDescription();
    }

    @Override
    public String getMessage() {
        return getDescription();
    }
}
