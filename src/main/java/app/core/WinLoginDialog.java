/*
 * Builds and wraps an AlertDialog holding an id field, a masked password field and a save
 * checkbox, and reports what the user typed through Callback. Builder gathers the title, message,
 * starting credentials and callback; build then lays out the views and wires the buttons. OK
 * reports without closing, so the caller must call dismiss itself.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import raltetix.androidViewer.cn.R;

/** Asks for a Windows account of the agent PC (id, password, whether to save them). */
public class WinLoginDialog {
    public interface Callback {
        /**
         * May fire several times for one dialog, once per OK tap, since OK leaves the dialog open.
         */
        void onConfirm(String id, String password, boolean saved);

        void onCancel();
    }

    private final AlertDialog dialog;

    /**
     * Private, so instances come only from Builder.build.
     */
    private WinLoginDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private int titleId;
        private int messageId;
        /**
         * Start empty, so build can read id.length() even when setCredentials is never called.
         */
        private String id = "";
        private String password = "";
        /**
         * Required: both button handlers call it without a null check.
         */
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        /**
         * id must not be null, because build reads its length.
         */
        public Builder setCredentials(String id, String password) {
            this.id = id;
            this.password = password;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public WinLoginDialog build() {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            final EditText idText = new EditText(context);
            idText.setHint(R.string.winlogin_id);
            idText.setText(id);
            final EditText pwText = new EditText(context);
            pwText.setHint(R.string.winlogin_password);
            // The text class plus the password variation is what masks the characters.
            pwText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwText.setText(password);
            final CheckBox save = new CheckBox(context);
            save.setText(R.string.winlogin_save);
            // Checked only when a non-empty id was supplied; the empty default leaves it clear.
            save.setChecked(id.length() > 0);
            box.addView(idText);
            box.addView(pwText);
            box.addView(save);
            // setCancelable(false) blocks back-press and outside-tap dismissal, so only the Cancel
            // button calls onCancel. The positive button gets a null listener here and its real
            // one in the show listener, because getButton has no button to return until the dialog
            // is shown.
            final AlertDialog d = new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId).setView(box)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            // After this handler returns, AlertDialog dismisses the dialog, since
                            // negative buttons close it by default.
                            callback.onCancel();
                        }
                    }).create();
            // OK keeps the dialog open: the screen closes it when the login succeeds (221).
            d.setOnShowListener(di -> d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    v -> callback.onConfirm(idText.getText().toString(), pwText.getText().toString(), save.isChecked())));
            return new WinLoginDialog(d);
        }
    }
}
