/*
 * Chooses what happens when an error dialog closes, based on the kind of RsException it was built
 * with. A ResponseException gets a ResponseDismissListener holding that response's error code, and
 * any other exception gets a listener that does nothing.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorDismissHandler implements DismissListenerProvider
{
    @NonNull
    private final Context context;

    @NonNull
    private final RsException rsException;

    public ErrorDismissHandler(@NonNull Context context, @NonNull RsException rsException)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(rsException, "rsException");

        this.context = context;
        this.rsException = rsException;
    }

    @Override
    @NonNull
    public DialogInterface.OnDismissListener getOnDismissListener()
    {
        // The type check and the error code read happen on each call, so each call builds a new
        // listener.
        if (rsException instanceof ResponseException) {
            return new ResponseDismissListener(context, ((ResponseException) rsException).getErrorCode());
        }

        return dialog -> {
            // NOOP
        };
    }
}
