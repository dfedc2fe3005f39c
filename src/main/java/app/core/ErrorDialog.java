/*
 * Shows an RsException in a borderless dialog whose text and buttons depend on the exception type
 * and code. The constructor settles the message and an optional follow-up action kept in
 * dismissAction, then wires the controls: confirm and accept run that action and dismiss, reject
 * only dismisses, and Back on key-down dismisses. For a ResponseException, code 881 makes confirm
 * restart the app and code 413 swaps confirm for a reject/accept pair that opens the purchase
 * screen. The dismiss listener comes from the given provider.
 */
package app.core;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseActivity;

/**
 * Dialog to show errors
 */
public class ErrorDialog extends Dialog {

    /**
     * Set once in the constructor and read by the click listeners; null means the buttons only
     * dismiss.
     */
    private ActionCallback dismissAction = null;

    public ErrorDialog(final Context context, RsException e) {
        this(context, e, new ErrorDismissHandler(context, e), null);
    }

    public ErrorDialog(final Context context, final RsException e, final String msg) {
        this(context, e, new ErrorDismissHandler(context, e), msg);
    }

    public ErrorDialog(final Context context, RsException e, DismissListenerProvider dismissListenerProvider, final String msg) {
        super(context, R.style.Theme_BorderlessDialog);

        setCanceledOnTouchOutside(false);

        // Must precede setContentView, because Android accepts window features only before content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_error);

        TextView tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvTitle.setText(R.string.app_name);

        TextView tvBtn = (TextView) findViewById(R.id.confirm);
        tvBtn.setText(R.string.common_ok);

        TextView tvCancel = (TextView) findViewById(R.id.reject);
        TextView tvPurchase = (TextView) findViewById(R.id.accept);

        // Each branch below replaces this; msg reaches the text only through the
        // ResponseException's getMessage.
        String sMessage = msg;
        dismissAction = null;
        if (e instanceof ResponseException) {
            ResponseException exception = (ResponseException) e;

            if (exception.getErrorCode() == 881) {
                dismissAction = () -> restartAppAction(context);
            }
            else if (exception.getErrorCode() == 413) {
                // Code 413 hides the single OK button and shows reject, accept and the divider
                // between them, with accept leading to the purchase screen.
                tvBtn.setVisibility(View.GONE);
                tvTitle.setText(R.string.license_unavilable);

                findViewById(R.id.div_vertical).setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvPurchase.setVisibility(View.VISIBLE);

                tvPurchase.setText(R.string.continue_purchase);
                dismissAction = () -> openPurchaseAction(context);
            }

            sMessage = exception.getMessage(context, msg);
        }
        else if (e instanceof HttpException) {
            final HttpException httpException = (HttpException) e;
            if (httpException.getStatusCode() == 407) {
                // Status 407 gets this fixed text, with the server's description logged instead of
                // shown; format with no arguments leaves the text as is.
                String formalMessage = "[HTTP 407] Proxy Authentication Required\n[Error code: 63803]";
                AppLogger.log("HTTP Message replaced from " + httpException.getDescription());
                sMessage = String.format(formalMessage);
            }
            else {
                sMessage = e.getDescription();
            }
        }
        else {
            // Other exceptions show their description, or, when a cause exists, its message with
            // the code: cause message "timeout" and code 5 give "Error: timeout" over "[Error
            // code: 5]".
            Throwable cause = e.getThrowable();
            String errorMsg = e.getDescription();
            if (cause != null) {
                errorMsg = String.format("Error: %s\n[Error code: %d]", cause.getMessage(), e.getErrorCode());
            }

            sMessage = errorMsg;
        }

        TextView tvContent = (TextView) findViewById(R.id.tvcontent);
        tvContent.setText(sMessage);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dialog.dismiss();
                            return true;
                    }
                }
                return false;
            }
        });

        tvPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action runs before dismiss(), so startActivity for the purchase screen is
                // called before the dismiss listener fires.
                if (dismissAction != null) {
                    dismissAction.invoke();
                }

                dismiss();
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissAction != null) {
                    dismissAction.invoke();
                }

                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setOnDismissListener(dismissListenerProvider.getOnDismissListener());
    }

    private void restartApp(Context context) {
        // The package's launch intent supplies the launcher component, which
        // makeRestartActivityTask relaunches in a cleared task.
        Intent intent = context.getPackageManager().
                getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
        // System.exit does not return, so after the 881 action the dismiss() in the click handler
        // is never reached.
        System.exit(0);
    }

    private void openPurchaseScreen(Context context) {
        Intent purchaseScreen = new Intent(context, LicensePurchaseActivity.class);
        context.startActivity(purchaseScreen);
    }

    /**
     * Both wrappers return null so they can form the bodies of the dismissAction lambdas; the
     * click handlers ignore the result.
     */
    private Object openPurchaseAction(Context context) {
        openPurchaseScreen(context);
        return null;
    }

    private Object restartAppAction(Context context) {
        restartApp(context);
        return null;
    }
}
