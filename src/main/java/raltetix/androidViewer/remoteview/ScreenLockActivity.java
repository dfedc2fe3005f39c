/*
 * Locks the remote screen behind a password. The activity binds to RemoteViewServiceImpl, takes
 * its SessionController and listens for its events. A matching password asks the controller to
 * unlock the screen and closes the activity, while a wrong or empty one shows an alert. Pressing
 * back offers to disconnect, and the controller's Disconnected event then hides the progress
 * indicator and finishes. The controller is null until onServiceConnected runs, so each call on it
 * is guarded.
 */
package raltetix.androidViewer.remoteview;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.raltetix.remoteview.service.RemoteViewServiceImpl;
import com.raltetix.remoteview.service.SessionController;

import app.core.AppLogger;
import app.core.AppSession;
import app.core.NotNullParam;
import app.core.RemoteViewBinder;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class ScreenLockActivity extends RVCommonActivity {
    ViewGroup bottomTitleLayout;
    EditText passwordEdit;
    private SessionController remoteService;

    /**
     * Binding is asynchronous: remoteService stays null until the binder arrives, and only a
     * RemoteViewBinder is accepted.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (iBinder instanceof RemoteViewBinder) {
                ScreenLockActivity.this.remoteService = ((RemoteViewBinder) iBinder).getService().getSessionController();
                ScreenLockActivity.this.remoteService.addEventListener(ScreenLockActivity.this.eventListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            ScreenLockActivity.this.remoteService = null;
        }
    };
    /**
     * Ends the lock screen whenever the session drops. This also closes the progress indicator
     * shown while a disconnect started in eventDelivery is pending.
     */
    private SessionController.EventListener eventListener = new SessionController.EventListener() {
        @Override
        public void onEvent(@NotNullParam SessionController.Event event) {
            if (event instanceof SessionController.Event.Disconnected) {
                ScreenLockActivity.this.hideProgressHandler();
                ScreenLockActivity.this.finish();
            }
        }
    };

    /**
     * The input is compared unchanged against the stored lock password, and only the choice of
     * error message trims it. So "  " against a stored "abc" reports an empty password, while "
     * abc" reports an invalid one.
     */
    private void checkPassword(EditText editText) {
        if (AppSession.getInstance().settings.lockPassword.equals(editText.getText().toString())) {
            SessionController dVar = this.remoteService;
            // Without a bound controller the activity still finishes, but no unlock request is
            // sent.
            if (dVar != null) {
                dVar.unlockScreen();
            }
            finish();
        } else {
            int i = R.string.weberr_invalid_password_lock;
            if (editText.getText().toString().trim().length() < 1) {
                i = R.string.weberr_empty_password_lock;
            }
            showErrorMessage(i);
        }
        // Runs on both outcomes so the typed password does not stay in the field.
        editText.setText("");
        hideKeyboard(editText);
    }

    private void hideKeyboard(EditText editText) {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showErrorMessage(int i) {
        showAlertDialog(null, getResources().getString(i), 0, R.string.common_ok, 0);
    }

    public void Click_ButtomTitle(View view) {
        checkPassword(this.passwordEdit);
    }

    @Override
    public void eventDelivery(int i) {
        AppLogger.log("eventDelivery event : " + i);
        // Value 13 is the one onKeyDown attaches to the OK button of its disconnect prompt; any
        // other value only dismisses an open dialog.
        if (i != 13) {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
                return;
            }
            return;
        }
        // Disconnect starts only while a controller is bound; the activity then waits for the
        // Disconnected event to hide the progress and finish.
        SessionController dVar = this.remoteService;
        if (dVar != null) {
            showProgressHandler();
            this.remoteService.disconnect();
        }
    }

    @Override
    protected String getScreenName() {
        return getLocalClassName();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.screenlock, R.layout.layout_common_bg_margin);
        setBackgroundColorRes(R.color.color07);
        setTitle(R.string.screenlock, false, false);
        setBottomTitle(R.string.computer_active_ok, null);
        this.bottomTitleLayout = (ViewGroup) findViewById(R.id.bottom_title_layout);
        this.passwordEdit = (EditText) findViewById(R.id.screenlockpwdedit);
        Intent intent = new Intent(this, RemoteViewServiceImpl.class);
        intent.setComponent(new ComponentName("raltetix.androidViewer.cn", RemoteViewServiceImpl.class.getName()));
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running; the
        // explicit component name fixes the target package.
        bindService(intent, this.serviceConnection, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionController dVar = this.remoteService;
        if (dVar != null) {
            // The listener is removed before unbinding so the controller stops calling back into a
            // destroyed activity.
            dVar.removeEventListener(this.eventListener);
        }
        unbindService(this.serviceConnection);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. Returning false without calling super keeps back from
        // closing the lock screen; it only opens the prompt whose OK value is 13 and cancel value
        // 15.
        if (i == 4) {
            showAlertDialog(null, getString(R.string.msg_menu_disconnect), 0, R.string.common_ok, 13, R.string.rv_cancel, 15);
            return false;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
