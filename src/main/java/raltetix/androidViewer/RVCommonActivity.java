/*
 * Every screen of the app builds on this base, which wires the shared frame and owns at most one
 * alert dialog and one progress dialog at a time. setContentView finds the title buttons and the
 * bottom bar after each layout change and sends title clicks to onTitleItemClickEvent, which
 * subclasses override. Alert buttons call either eventDelivery with an event id or a Kotlin
 * action. Opening a new alert first dismisses the current one through hideAlertDialog. The
 * progress dialog is shown and hidden through a main-thread Handler, so those calls may come from
 * any thread and run in the order they were posted. Both dialogs are dismissed in onDestroy.
 */
package raltetix.androidViewer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.core.AgentHelper;
import app.core.RsException;
import app.core.AnalyticsTracker;
import app.core.ErrorDialog;
import app.core.ProgressDialogFactory;
import app.core.SettingsStore;
import kotlin.jvm.functions.Function0;
import raltetix.androidViewer.cn.R;

/**
 * Base of the app's screens: the common frame with its title bar, alert and list dialogs whose
 * buttons report event ids to {@link #eventDelivery(int)}, a progress dialog, toasts, slide
 * animations, and the screen name sent to analytics.
 */
public class RVCommonActivity extends AppCompatActivity {
    /** Request code of the all-files-access settings screen. */
    public static final int PERMISSION_REQUEST_STORAGE = 1678;

    /** The alert dialog on screen, or null. */
    public CommonDialog dialog;
    /** The frame's bottom action bar (bottom_title_layout), or null when the layout has none. */
    public View BottomTitle;

    /**
     * Bound to the main looper, so progress calls made from worker threads touch the views on the
     * UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use and reused afterwards. hideProgressHandler only dismisses it; only
     * onDestroy drops it.
     */
    private Dialog progressDialog;

    /** The dialog the alert methods show; type 1 adds a text field. */
    public static class CommonDialog extends Dialog {
        private final EditText input;

        /**
         * The title has three cases: null shows the app name, an empty string hides the title
         * view, and any other text is shown as given.
         */
        protected CommonDialog(Context context, CharSequence title, CharSequence message, int type) {
            super(context, R.style.Theme_BorderlessDialog);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_error);
            setCanceledOnTouchOutside(false);
            TextView tvTitle = findViewById(R.id.tvtitle);
            if (title == null) {
                tvTitle.setText(R.string.app_name);
            } else if (title.length() == 0) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            ((TextView) findViewById(R.id.tvcontent)).setText(message);
            input = findViewById(R.id.input);
            // Only type 1 shows the text field; every other type hides it.
            input.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        }

        public View getInputView() {
            // Returns null unless the dialog was built with type 1.
            return input.getVisibility() == View.VISIBLE ? input : null;
        }

        public String getInputText() {
            // Reads the field even when it is hidden, which gives the empty text for other types.
            return input.getText().toString();
        }

        /**
         * Without cancelText the reject button and its divider stay as the layout defines them,
         * and the cancel listener is ignored.
         */
        protected void setButtons(CharSequence okText, View.OnClickListener ok, CharSequence cancelText, View.OnClickListener cancel) {
            TextView confirm = findViewById(R.id.confirm);
            confirm.setText(okText);
            confirm.setOnClickListener(ok);
            // A second button and the divider between the two are shown only when a cancel label
            // is given.
            if (cancelText != null) {
                TextView reject = findViewById(R.id.reject);
                reject.setText(cancelText);
                reject.setVisibility(View.VISIBLE);
                reject.setOnClickListener(cancel);
                findViewById(R.id.div_vertical).setVisibility(View.VISIBLE);
            }
        }
    }

    protected String getScreenName() {
        // An empty name makes onResume send nothing to analytics; screens that should be tracked
        // override this.
        return "";
    }

    public Context getContext() {
        return this;
    }

    /** Whether the app has been started by a login, so screens opened from it act for a session. */
    public boolean getStartedApp() {
        // Reads the stored login flag each time it is called, so the result follows the latest
        // login or logout.
        return SettingsStore.getInstance(this).isLoggedIn;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning to a screen counts as a new screen view.
        super.onResume();
        String screenName = getScreenName();
        if (!TextUtils.isEmpty(screenName)) {
            AnalyticsTracker.INSTANCE.trackScreen(this, screenName);
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before the window goes away; a dialog left showing on a destroyed
        // activity is reported as a leaked window.
        hideAlertDialog();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    // ---- frame and title bar ----

    @Override
    public void setContentView(int layoutResID) {
        // The bottom bar and title buttons are looked up again after every layout change, because
        // each layout brings new views.
        super.setContentView(layoutResID);
        BottomTitle = findViewById(R.id.bottom_title_layout);
        View.OnClickListener titleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handled flag returned here is not used; subclasses act on the click
                // themselves.
                onTitleItemClickEvent(v);
            }
        };
        for (int id : new int[]{R.id.left_button, R.id.right_button}) {
            View button = findViewById(id);
            // Layouts without a title button are allowed, and their missing buttons are skipped.
            if (button != null) {
                button.setOnClickListener(titleClick);
            }
        }
    }

    /** Not @Nullable as in AppCompatActivity: the screens use the views of their layouts directly. */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /** Shows the frame layout with the given layout inflated into its content area. */
    public void setContentView(int layout, int frameLayout) {
        setContentView(frameLayout);
        // The frame layout must contain contents_linearlayout, which receives the screen's own
        // layout.
        LayoutInflater.from(this).inflate(layout, (ViewGroup) findViewById(R.id.contents_linearlayout), true);
    }

    /** Called for a click on the title bar's left or right button; true when it was handled. */
    public boolean onTitleItemClickEvent(View v) {
        // By default no click is handled.
        return false;
    }

    public void setTitle(CharSequence title, boolean leftVisible, boolean rightVisible) {
        getTitleTextView().setText(title);
        // Hidden buttons use INVISIBLE, not GONE, so they keep their space and the title does not
        // shift.
        findViewById(R.id.left_button).setVisibility(leftVisible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.right_button).setVisibility(rightVisible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.left_button_label).setVisibility(leftVisible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.right_button_label).setVisibility(rightVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(@StringRes int title, boolean leftVisible, boolean rightVisible) {
        setTitle(getString(title), leftVisible, rightVisible);
    }

    public void setTitleOnly(String title) {
        // Changes only the text and leaves the buttons' visibility as it was.
        getTitleTextView().setText(title);
    }

    public TextView getTitleTextView() {
        return findViewById(R.id.title_text);
    }

    public void hideTitle() {
        findViewById(R.id.title_layout).setVisibility(View.GONE);
        // The shadow under the title goes with it.
        hideShadowLine();
    }

    public void hideShadowLine() {
        findViewById(R.id.shadow_line).setVisibility(View.GONE);
    }

    public void setLeftButtonBackground(@DrawableRes int res) {
        ((ImageButton) findViewById(R.id.left_button)).setBackgroundResource(res);
        // The word on the button names what its picture shows: the menu, or else back.
        TextView label = findViewById(R.id.left_button_label);
        // Some frames have no label under the button, and for them the picture alone changes.
        if (label != null) {
            label.setText(res == R.drawable.button_headermenu ? R.string.menu_title : R.string.title_left_button);
        }
    }

    public void setRightButtonBackground(@DrawableRes int res) {
        ((ImageButton) findViewById(R.id.right_button)).setBackgroundResource(res);
    }

    /** Shows the bottom action bar; its click goes to the listener, or else to Click_ButtomTitle. */
    public void setBottomTitle(@StringRes int title, View.OnClickListener listener) {
        findViewById(R.id.bottom_title_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.bottom_title_text)).setText(title);
        // With a null listener, whatever listener the bar already has stays.
        if (listener != null) {
            findViewById(R.id.bottom_title_layout).setOnClickListener(listener);
        }
    }

    public void setBackgroundColorRes(@ColorRes int color) {
        // A color resource passed to setBackgroundResource is drawn as a plain color.
        findViewById(R.id.main_layout).setBackgroundResource(color);
    }

    /** Binding variant of {@link #setContentView(int, int)}: returns the content's binding. */
    public <T extends ViewDataBinding> T setContentViewBinding(int layout, int frameLayout) {
        setContentView(frameLayout);
        // Like the non-binding form, the content is inflated into and attached to
        // contents_linearlayout of the frame.
        return DataBindingUtil.inflate(getLayoutInflater(), layout, (ViewGroup) findViewById(R.id.contents_linearlayout), true);
    }

    /**
     * Lays the index bubble (index_postion_layout with index_positon_text, hidden until the screen
     * shows it) over the window, for screens that show the position of a scrolled index.
     */
    public void setIndexOnScrollView(boolean enable) {
        View index = findViewById(R.id.index_postion_layout);
        // Calling this twice with the same value changes nothing: the bubble is inflated only when
        // absent and removed only when present. It goes into android.R.id.content, so it lies over
        // the whole screen layout.
        if (enable && index == null) {
            getLayoutInflater().inflate(R.layout.layout_index_position, (ViewGroup) findViewById(android.R.id.content), true);
        } else if (!enable && index != null) {
            ((ViewGroup) index.getParent()).removeView(index);
        }
    }

    public ScrollView getCommonScrollView() {
        return findViewById(R.id.layout_scrollview);
    }

    public void startLeftSlideAnimation() {
        // Takes effect only right after startActivity or finish, as overridePendingTransition
        // does.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void startRightSlideAnimation() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** Starts the launcher screen in a fresh task and ends this process. */
    public void restartApplication() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // makeRestartActivityTask clears the task before starting the launcher screen. System.exit
        // then ends the process, so any static state is rebuilt when the app starts again.
        startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
        finishAffinity();
        System.exit(0);
    }

    // ---- dialogs ----

    /** Button events of the alert dialogs; by default the dialog just closes. */
    public void eventDelivery(int event) {
        // Subclasses that override this must close the dialog themselves or call super, because
        // the button listeners never dismiss it.
        hideAlertDialog();
    }

    /** Selection of row groupId in the list dialog opened with event id. */
    public void eventDelivery(int id, int groupId) {
    }

    private View.OnClickListener deliver(final int event) {
        // The listener only reports the event, and whether the dialog closes is left to
        // eventDelivery.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDelivery(event);
            }
        };
    }

    private View.OnClickListener run(final Function0<?> action) {
        // The dialog stays open after the action runs unless the action closes it.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.invoke();
            }
        };
    }

    private CommonDialog newDialog(CharSequence title, CharSequence message, int type) {
        // Keeps a single alert: the previous one is dismissed, which fires its dismiss action if
        // it has one, and then `dialog` is replaced.
        hideAlertDialog();
        dialog = new CommonDialog(this, title, message, type);
        return dialog;
    }

    private void show(CommonDialog shown) {
        // The dialog is not shown on a finishing screen, but it still stays in `dialog` until it
        // is hidden.
        if (!isFinishing()) {
            shown.show();
        }
    }

    public void showAlertDialog(CharSequence title, CharSequence message, int type, int buttonRes, int event) {
        CommonDialog d = newDialog(title, message, type);
        // A single button, and the dialog keeps Dialog's default of being cancelable with back.
        d.setButtons(getString(buttonRes), deliver(event), null, null);
        show(d);
    }

    public void showAlertDialog(CharSequence title, CharSequence message, int type, int okRes, int okEvent, int cancelRes, int cancelEvent) {
        // This two-button form is always non-cancelable, so the user must pick one of the buttons.
        showAlertDialog(title, message, type, false, getString(okRes), okEvent, getString(cancelRes), cancelEvent);
    }

    public void showAlertDialog(CharSequence title, CharSequence message, int type, boolean cancelable, String okText, int okEvent, String cancelText, int cancelEvent) {
        CommonDialog d = newDialog(title, message, type);
        // When cancelable, back closes the dialog without calling eventDelivery.
        d.setCancelable(cancelable);
        d.setButtons(okText, deliver(okEvent), cancelText, deliver(cancelEvent));
        show(d);
    }

    public void showPrivacyPolicyAlertDialog(CharSequence title, CharSequence message, int type, boolean cancelable, String okText, int okEvent, String cancelText, int cancelEvent) {
        showAlertDialog(title, message, type, cancelable, okText, okEvent, cancelText, cancelEvent);
        ((TextView) dialog.findViewById(R.id.tvcontent)).setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    public void showAlertDialog(CharSequence title, CharSequence message, int okRes, int cancelRes, Function0<?> ok, Function0<?> cancel) {
        // Type 0, so this dialog has no text field.
        CommonDialog d = newDialog(title, message, 0);
        d.setButtons(getString(okRes), run(ok), getString(cancelRes), run(cancel));
        show(d);
    }

    public void showAlertDialog(CharSequence title, CharSequence message, int okRes, int cancelRes, Function0<?> ok, Function0<?> cancel, final Function0<?> onDismiss) {
        showAlertDialog(title, message, okRes, cancelRes, ok, cancel);
        // The dismiss action fires on any dismissal: a button's action, back, hideAlertDialog, or
        // a newer alert replacing this one.
        setDismissAction(onDismiss);
    }

    public void showAlertDialog(CharSequence title, CharSequence message, int type, int buttonRes, int event, final Function0<?> onDismiss) {
        showAlertDialog(title, message, type, buttonRes, event);
        setDismissAction(onDismiss);
    }

    private void setDismissAction(final Function0<?> onDismiss) {
        // Always acts on the current `dialog`, so it must be called right after that dialog was
        // created.
        dialog.setOnDismissListener(d -> onDismiss.invoke());
    }

    /** Shows the last error AgentHelper recorded, from any thread. */
    public void showErrorDialogHandler() {
        // Event 0 goes to the default eventDelivery, which just closes the dialog.
        runOnUiThread(() -> showAlertDialog(null, AgentHelper.getErrorMessage(this), 0, R.string.common_ok, 0));
    }

    /** Shows an error in the app's error dialog, from any thread. */
    public void showErrorDialog(final RsException e) {
        // ErrorDialog is separate from `dialog`, so hideAlertDialog and onDestroy do not close it.
        runOnUiThread(() -> new ErrorDialog(this, e).show());
    }

    /** The same, with the agent's PC type for the messages that name it. */
    public void showErrorDialog(final RsException e, final String pcType) {
        runOnUiThread(() -> new ErrorDialog(this, e, pcType).show());
    }

    public void hideAlertDialog() {
        // Null-safe and harmless to repeat, which lets newDialog and onDestroy call it freely.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** A dialog listing the items; picking row i reports eventDelivery(event, i). */
    public void showListDialog(String title, List<?> items, int buttonRes, final int event) {
        List<String> rows = new ArrayList<>();
        for (Object item : items) {
            // String.valueOf turns each item into its text, and a null item shows as "null".
            rows.add(String.valueOf(item));
        }
        final CommonDialog d = newDialog(title, null, 0);
        // The list takes the place of the message text.
        d.findViewById(R.id.tvcontent).setVisibility(View.GONE);
        ListView list = d.findViewById(R.id.list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes before the row is reported, so the handler may open another dialog
            // at once. For example, a click on the third row reports position 2.
            hideAlertDialog();
            eventDelivery(event, position);
        });
        // The button reports event 0, which by default only closes the list.
        d.setButtons(getString(buttonRes), deliver(0), null, null);
        show(d);
    }

    // ---- progress and toasts ----

    public void showProgressHandler() {
        showProgressHandler(null);
    }

    public void showProgressHandler(String message) {
        // Passing null shows the dialog without a message.
        showProgress(message, true);
    }

    public void showProgressHandlerNoCancel(String message) {
        showProgress(message, false);
    }

    private void showProgress(final String message, final boolean cancelable) {
        // The finishing check runs when the post executes and not when the call is made, so it
        // also covers a screen that closed in between.
        uiHandler.post(() -> {
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = ProgressDialogFactory.create(this);
            }
            TextView text = progressDialog.findViewById(R.id.progress_message);
            text.setText(message);
            // A null or empty message hides the text row instead of leaving a blank line.
            text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            // Each call sets cancelability again, since the same dialog is reused for every call.
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        });
    }

    public void hideProgressHandler() {
        // Posted like showProgress, so a hide that follows a show from the same thread runs after
        // it.
        uiHandler.post(() -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        });
    }

    public boolean isProgressShowing() {
        // Not posted: just after showProgressHandler returns this may still be false, until the
        // main thread runs the posted show.
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showToast(final String message) {
        // Safe to call from worker threads, because the toast is made on the UI thread.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    public void showToast(@StringRes int message) {
        showToast(getString(message));
    }
}
