/*
 * Only logs, at info level, the error code and the simple class name of the context; the dialog
 * argument is not read.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dismiss listener of an error dialog for a server response: records which response error the
 * user has seen and closed.
 */
public class ResponseDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Held only for its class name in the log line.
     */
    private final Context context;
    private final int errorCode;

    public ResponseDismissListener(Context context, int errorCode) {
        this.context = context;
        this.errorCode = errorCode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppLogger.info("Response error " + errorCode + " dismissed in " + context.getClass().getSimpleName());
    }
}
