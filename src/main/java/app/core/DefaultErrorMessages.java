/*
 * Single lookup that chooses a message by exception type.
 */
package app.core;

import android.content.Context;

/**
 * The messages the shared code knows: an error response of the web service is told by its own
 * code table. Other errors have no default message here (null), so the app's own texts apply.
 */
public final class DefaultErrorMessages {
    private DefaultErrorMessages() {
    }

    public static String get(Context context, RsException exception) {
        // Any other RsException gives null, and so does a null exception, because instanceof is
        // false for null.
        return exception instanceof ResponseException ? exception.getMessage(context, null) : null;
    }
}
