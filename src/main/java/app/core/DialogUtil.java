/*
 * Static helpers for message dialogs. createDialog makes an AlertDialog.Builder on the stored
 * context with a title, a message and an optional Cancel, and showDialog then adds OK and shows
 * the dialog. setContext must be called before createDialog, and the context is one static value
 * shared by all callers.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs of the explorer screens, shown on the context last set. buttons: 10 OK only,
 * 11 OK and Cancel; the listener hears ok 1 for OK.
 */
public final class DialogUtil {
    private static Context context;

    private DialogUtil() {
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    public static AlertDialog.Builder createDialog(int type, int titleId, int messageId, int buttons) {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId);
        // Any value other than 11, including 10, adds no Cancel button.
        if (buttons == 11) {
            b.setNegativeButton(android.R.string.cancel, null);
        }
        return b;
    }

    public static void showDialog(AlertDialog.Builder b, final int requestId, final OnDialogResultListener l, final Object data) {
        b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (l != null) {
                    // Cancel has no listener, so only OK reports back, and the result is always 1.
                    l.onDialogResult(requestId, 1, data);
                }
            }
        });
        b.show();
    }
}
