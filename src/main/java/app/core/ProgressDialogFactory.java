/*
 * Each call builds a new progress dialog that is not yet shown. The caller shows and dismisses it.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import raltetix.androidViewer.cn.R;

/**
 * The app's progress dialog: a spinning indicator, with a message line under it when one is set,
 * on a transparent, untitled window.
 */
public final class ProgressDialogFactory {
    private ProgressDialogFactory() {
    }

    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        if (dialog.getWindow() != null) {
            // Removes the window's default background so only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Taps outside the dialog do not close it, but the back key still can, because the dialog
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
