package app.core;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Chooses the dismiss behaviour for an error dialog based on the exception type.
 */
public final class ErrorDismissHandler implements DismissListenerProvider
{
    @NotNullRef
    private final Context context;

    @NotNullRef
    private final RsException rsException;

    public ErrorDismissHandler(@NotNullRef Context context, @NotNullRef RsException rsException)
    {
        NullChecks.checkParameter(context, "context");
        NullChecks.checkParameter(rsException, "rsException");

        this.context = context;
        this.rsException = rsException;
    }

    @Override
    @NotNullRef
    public DialogInterface.OnDismissListener getOnDismissListener()
    {
        // Only response errors react to dismissal, keyed on their error code. Other exceptions get
        // a no-op listener, so the result is never null.
        if (rsException instanceof ResponseException) {
            return new ResponseDismissListener(context, ((ResponseException) rsException).getErrorCode());
        }

        return dialog -> {
            // NOOP
        };
    }
}
