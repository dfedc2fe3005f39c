/*
 * Collects a six-digit one-time token and uses it to continue a sign-in or an agent connection.
 * With no remote launcher, a background thread exchanges the stored user id, password and token
 * for access and refresh tokens, then opens the agent list. Otherwise the token goes to the remote
 * launcher. A second flow is picked by requestType. It can open the agent list, start a remote
 * connection, send agent details and poll a Timer for approval, or return a result to the caller.
 * Worker threads post prebuilt Runnables to a Handler for UI updates, and the Timer is cancelled
 * on stop or destroy.
 */
package raltetix.androidViewer.authentication;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltetix.data.UserInfoVO;
import com.raltetix.data.response.AppInfoResponse;

import decorder.model.AgentInfo;

import java.util.Timer;
import java.util.TimerTask;

import app.core.DeviceIdProvider;
import app.core.ResponseException;
import app.core.AppEnvironment;
import app.core.LoginHelper;
import app.core.AppLogger;
import app.core.AppState;
import app.core.AppSession;
import app.core.ConnectionHelper;
import app.core.AnalyticsTracker;
import app.core.AgentHelper;
import app.core.RsException;
import app.core.AgentPrefs;
import app.core.IntentFactory;
import app.core.RemoteConnector;
import app.core.AgentApi;

import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;
import raltetix.explorer.ui.REStandByActivity;

/**
 * Most failure paths share their error text through the static AgentHelper.errorMessage and
 * errorCode fields, which must be set before the matching task is posted.
 */
public class GoogleOTPActivity extends AgentAuthBaseActivity {
    /**
     * Boolean intent extra; when true, onCreate shows the web-login title and description instead
     * of the plain token ones.
     */
    public static final String EXTRA_APP_LOGIN = "extra_applogin";
    private static final int OTP_REMOTE = 0;
    private static final int OTP_APP_LOGIN = 1;

    // Approval states reported by the agent while polling
    static final String RESULT_DENIED = "0";
    static final String RESULT_APPROVED = "1";
    /**
     * Any poll result other than RESULT_DENIED or RESULT_APPROVED, this one included, leaves the
     * timer running for the next tick.
     */
    static final String RESULT_ERROR = "-1";

    /**
     * Enabled only while the input holds exactly six characters, and also switched by the enable
     * and disable tasks around loading.
     */
    Button requestOtpButton;
    EditText otpNumberInput;
    private AgentInfo agentInfo;
    /**
     * Kept so stopPolling and onDestroy can cancel the running approval poll.
     */
    Timer approvalTimer;
    private String loginId;
    private String loginPassword;
    private String userName;
    private String userEmail;
    private String serverAddress;
    private String groupName;
    private ViewGroup rootLayout;
    /**
     * Same object as this, assigned in onCreate; it is null before onCreate runs.
     */
    private GoogleOTPActivity selfActivity;
    private final int remoteMode = 0;
    private final int explorerMode = 1;
    private final int otpLength = 6;
    private boolean hasPendingRequest = false;
    private boolean requestAllowed = true;
    private boolean loginCompleted = false;
    private boolean busy = false;
    /**
     * Starts at -1. Value 0 is the remote-screen path, 1 the remote-explorer path that sends agent
     * details, and other values return a result to the caller. startAgentFlow,
     * startApprovalPolling, returnToLauncher and verifyOtpAndProceed branch on it.
     */
    private int requestType = -1;
    private LoginHelper helper = null;
    private boolean isAppLogin = false;
    /**
     * Set when polling starts; each tick compares the elapsed time since then with
     * AgentHelper.agreeTimeout.
     */
    long requestStartTime = 0;
    boolean finished = false;
    private Runnable showErrorTask;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * activity. Worker and timer threads route UI work through it.
     */
    public Handler handler;
    private Runnable wolNotFoundTask;
    private Runnable enableButtonTask;
    private Runnable disableButtonTask;
    private Runnable showToastTask;

    static {
        // Loads the native jzlib library once, when the class is first initialised; a missing
        // library throws UnsatisfiedLinkError there.
        System.loadLibrary("jzlib");
    }

    class OtpInputWatcher implements TextWatcher {
        OtpInputWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Typing "12345" keeps the button disabled, the sixth digit enables it, and deleting
            // one digit disables it again; 6 matches otpLength.
            GoogleOTPActivity.this.requestOtpButton.setEnabled(charSequence.length() == 6);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * The Runnables are built once and reused on every post. They read the AgentHelper error
     * fields when they run, not when they are posted.
     */
    public GoogleOTPActivity() {
        this.showErrorTask = new Runnable() {
            @Override
            public void run() {
                GoogleOTPActivity.this.hideProgressHandler();
                GoogleOTPActivity.this.showAlertMessage(AgentHelper.errorMessage);
            }
        };
        this.handler = new Handler();
        this.wolNotFoundTask = new Runnable() {
            @Override
            public void run() {
                // Code 146 opens the wake-on-LAN activation dialog. Its buttons carry ids 1 and 2,
                // which match the cases handled in eventDelivery. Any other code shows a plain
                // alert with the helper's message.
                if (AgentHelper.errorCode == 146) {
                    GoogleOTPActivity.this.showActivationDialog(R.string.agentlist_menu_wol, R.string.weberr_wol_not_found_agent);
                    return;
                }
                GoogleOTPActivity.this.showAlertDialog(null, AgentHelper.getErrorMessage(GoogleOTPActivity.this.selfActivity), 0, R.string.common_ok, 0);
            }
        };
        this.enableButtonTask = new Runnable() {
            @Override
            public void run() {
                GoogleOTPActivity.this.requestOtpButton.setEnabled(true);
                GoogleOTPActivity.this.hideProgressHandler();
            }
        };
        this.disableButtonTask = new Runnable() {
            @Override
            public void run() {
                GoogleOTPActivity.this.requestOtpButton.setEnabled(false);
                GoogleOTPActivity googleOTPActivity = GoogleOTPActivity.this;
                googleOTPActivity.showProgressHandler(googleOTPActivity.getString(R.string.remotepc_loading_waiting_message));
            }
        };
        this.showToastTask = new Runnable() {
            @Override
            public void run() {
                GoogleOTPActivity googleOTPActivity = GoogleOTPActivity.this;
                googleOTPActivity.showToast(AgentHelper.errorMessage);
            }
        };
    }

    // Polls the agent's approval state until it is approved, denied or the timeout passes
    private void startApprovalPolling() {
        // Swaps the earlier waiting indicator for an approval-specific one; requestType 0 uses the
        // remote wording and every other type the explorer wording.
        hideProgressHandler();
        int i = this.requestType;
        if (i == 0) {
            showToast(getString(R.string.msg_remote_agree_request));
            showProgressHandler(getString(R.string.msg_remote_agree_loading));
        } else {
            showToast(getString(R.string.msg_explorer_agree_request));
            showProgressHandler(getString(R.string.msg_explorer_agree_loading));
        }
        // Recorded before scheduling so the first tick already measures elapsed time from the
        // request.
        this.requestStartTime = System.currentTimeMillis();
        Timer timer = new Timer();
        this.approvalTimer = timer;
        // First tick after 500 ms, then every agreePollInterval seconds. The task runs on the
        // Timer's own thread, not the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With agreeTimeout 30 the limit is 30000 ms. Ticks keep querying while less than
                // 30000 ms have passed since requestStartTime, and the first later tick shows the
                // timeout alert.
                long timeout = AgentHelper.agreeTimeout * 1000;
                if (timeout > System.currentTimeMillis() - GoogleOTPActivity.this.requestStartTime) {
                    String status = AgentApi.INSTANCE.getLocalAddress(GoogleOTPActivity.this.agentInfo.guid);
                    // Denied falls through to the failure alert. Approved opens the view. Anything
                    // else returns early and waits for the next tick.
                    if (!status.equals(RESULT_DENIED)) {
                        if (status.equals(RESULT_ERROR) || !status.equals(RESULT_APPROVED)) {
                            return;
                        }
                        if (GoogleOTPActivity.this.requestType == 0) {
                            GoogleOTPActivity.this.startRemoteScreenView(GoogleOTPActivity.this);
                        } else {
                            GoogleOTPActivity.this.startRemoteExplorerView(GoogleOTPActivity.this);
                        }
                        // Cancelling the timer before finishing stops later ticks from opening the
                        // view a second time.
                        GoogleOTPActivity.this.stopPolling();
                        GoogleOTPActivity.this.finish();
                        return;
                    }
                    if (GoogleOTPActivity.this.requestType == 0) {
                        GoogleOTPActivity googleOTPActivity = GoogleOTPActivity.this;
                        googleOTPActivity.showAlertMessage(googleOTPActivity.getString(R.string.weberr_remote_agree_fail));
                    } else {
                        GoogleOTPActivity googleOTPActivity2 = GoogleOTPActivity.this;
                        googleOTPActivity2.showAlertMessage(googleOTPActivity2.getString(R.string.weberr_explorer_agree_fail));
                    }
                } else {
                    GoogleOTPActivity googleOTPActivity3 = GoogleOTPActivity.this;
                    googleOTPActivity3.showAlertMessage(googleOTPActivity3.getString(R.string.weberr_remote_agree_timeover));
                }
                // Reached after a denial or a timeout; cancelling here makes the alert appear only
                // once.
                GoogleOTPActivity.this.stopPolling();
            }
        }, 500L, AgentHelper.agreePollInterval * 1000);
    }

    /**
     * Throws on null; callers pass the text of an EditText, which is never null.
     */
    private boolean isNotEmpty(String text) {
        return text.length() > 0;
    }

    /**
     * When either storage permission is missing, both are requested under code 1678 and
     * onRequestPermissionsResult resumes the flow. When both are held, the flow starts at once.
     */
    private void checkStoragePermission() {
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0 || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
            shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
            shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1678);
        } else {
            startAgentFlow();
        }
    }

    /**
     * Posted so worker threads can call it. It disables the button and shows the waiting progress
     * on the handler's thread.
     */
    private void showLoading() {
        this.handler.post(this.disableButtonTask);
    }

    /**
     * Posted counterpart of showLoading: re-enables the button and hides the progress.
     */
    private void hideLoading() {
        this.handler.post(this.enableButtonTask);
    }

    /**
     * The message is read when the Runnable runs, so later writes to errorMessage before it runs
     * change the shown text.
     */
    private void showErrorMessage() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                GoogleOTPActivity.this.showAlertDialog(null, AgentHelper.errorMessage, 0, R.string.common_ok, 3);
            }
        });
    }

    @Override
    public void eventDelivery(int i) {
        // Any open dialog is dismissed first, so each handled event starts with no dialog on
        // screen.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The remote launcher gets the first chance to handle the event; when it returns true the
        // local cases are skipped.
        if (getRemoteLauncher() != null && getRemoteLauncher().handleEvent(i)) {
            return;
        }
        // Event 1 leaves to the launcher screen and finishes. Event 2 opens the settings web page
        // built by AgentApi.buildUrl. Event 9001 only hides the progress, and any other id is
        // ignored.
        if (i == 1) {
            returnToLauncher(this, true);
            finish();
        } else if (i != 2) {
            if (i != 9001) {
                return;
            }
            hideProgressHandler();
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(AgentApi.INSTANCE.buildUrl(getString(R.string.more_settings_url))));
            startActivity(intent);
        }
    }

    /**
     * Goes back the same way as the header back button, without finishing this activity.
     */
    private void returnToAgentList() {
        String groupId = this.agentInfo.groupId;
        returnToLauncher(this, false);
    }

    @Override
    public void handleBackPressed() {
        // Without a remote launcher, opens the main screen marked BACKPAGE with the same flags as
        // returnToLogin and finishes. With a launcher, the base class handles the press.
        if (getRemoteLauncher() == null) {
            Intent intent = IntentFactory.createMainIntent(this);
            intent.putExtra("BACKPAGE", "true");
            intent.addFlags(67174400);
            startActivity(intent);
            startLeftSlideAnimation();
            finish();
        } else {
            super.handleBackPressed();
        }
    }

    @Override
    public void onStop() {
        AppLogger.debug("onStop");
        // Leaving the screen re-enables the button and hides the progress, so a request still in
        // flight does not leave the UI locked.
        hideLoading();
        super.onStop();
    }

    /**
     * Submits first, then logs the "2_factor" event whatever the outcome.
     */
    private void onRequestOtpClick(View view) {
        submitOtpToken();
        AnalyticsTracker.INSTANCE.logEvent("2_factor");
    }

    private void startAgentFlow() {
        // -1 opens the agent list, 0 starts a RemoteConnector connect thread for the selected
        // agent, and any other value goes to verifyOtpAndProceed.
        int i = this.requestType;
        if (i == -1) {
            goToAgentList(this);
        } else if (i == 0) {
            new RemoteConnector.ConnectThread(this, 0, this.agentInfo, "", "", true).start();
        } else {
            verifyOtpAndProceed();
        }
        // Cleared right after the branch starts, before the threads it launched have finished.
        this.busy = false;
    }

    private void submitOtpToken() {
        final String otpNumber = this.otpNumberInput.getText().toString();
        // Only emptiness is checked here; the six-character length is enforced by the watcher
        // enabling the button.
        if (!isNotEmpty(otpNumber)) {
            AgentHelper.errorMessage = getString(R.string.msg_input_not_token_number);
            showErrorMessage();
            hideLoading();
            this.busy = false;
        } else if (getRemoteLauncher() == null) {
            showLoading();
            // The token exchange is a network call, so it runs off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UserInfoVO userInfo = AppSession.getInstance().userInfo;
                        AppInfoResponse response = AgentApi.INSTANCE.fetchAppInfo(userInfo.userId, userInfo.password, otpNumber);
                        // Both tokens are written to the shared app property before the agent list
                        // opens, so that screen sees the new session.
                        AppSession.getInstance().appProperty.accessToken = response.accessToken;
                        AppSession.getInstance().appProperty.refreshToken = response.refreshToken;
                        GoogleOTPActivity googleOTPActivity = GoogleOTPActivity.this;
                        googleOTPActivity.goToAgentList(googleOTPActivity);
                    } catch (RsException e) {
                        // Only RsException is caught; other exceptions end the thread, but the
                        // finally block still runs.
                        GoogleOTPActivity.this.showErrorDialog(e);
                    } finally {
                        // Runs after success and failure alike, so the button and progress are
                        // always restored.
                        GoogleOTPActivity.this.hideLoading();
                    }
                }
            }).start();
        } else {
            // With a remote launcher, the token is handed over unchanged and no loading state is
            // shown here.
            getRemoteLauncher().submitOtp(otpNumber);
        }
    }

    private void playWebLoginAnimation(Context context) {
        // Starts the back_right_in animation on the web login layout.
        findViewById(R.id.webloginlayout).setAnimation(AnimationUtils.loadAnimation(this.selfActivity, R.anim.back_right_in));
    }

    private void showServerError() {
        // Posts the WOL-aware error task, which picks its dialog from AgentHelper.errorCode.
        this.handler.post(this.wolNotFoundTask);
    }

    private void showAlertMessage(String message) {
        // Single-button alert with no title, whose button id is 0.
        showAlertDialog(null, message, 0, R.string.common_ok, 0);
    }

    private void postErrorDialog() {
        // Hides the progress first so the alert is not shown behind a loading dialog.
        this.handler.post(this.showErrorTask);
    }

    private void showActivationDialog(int titleId, int messageId) {
        // Two-button dialog: ids 1 and 2 reach eventDelivery, where 1 returns to the launcher and
        // 2 opens the settings page.
        showAlertDialog(getResources().getString(titleId), getResources().getString(messageId), 0, R.string.computer_active_ok, 1, R.string.more_settings, 2);
    }

    private void goToAgentList(Context context) {
        // Finishing removes the token screen, so back does not return to it.
        startActivity(AgentListActivity.createReturnIntent(this));
        finish();
    }

    private void returnToLauncher(Context context, boolean z) {
        // requestType -1 goes back to the main screen; any other value reopens the agent list
        // through the given context.
        if (this.requestType == -1) {
            returnToLogin(this);
        } else {
            context.startActivity(AgentListActivity.createReturnIntent(this));
        }
        startLeftSlideAnimation();
    }

    private void returnToLogin(Context context) {
        // Marks the main intent with BACKPAGE "true" and adds a fixed flag value before starting
        // it.
        Intent intent = IntentFactory.createMainIntent(context);
        intent.putExtra("BACKPAGE", "true");
        intent.addFlags(67174400);
        context.startActivity(intent);
        startLeftSlideAnimation();
    }

    private void startRemoteExplorerView(Context context) {
        // Callers may pass selfActivity, which is null before onCreate; this fallback keeps the
        // call working.
        if (context == null) {
            context = this;
        }
        AppLogger.debug("startRemoteExplorerView : " + this.requestType);
        Intent intent = new Intent(context, REStandByActivity.class);
        intent.putExtra("groupname", this.groupName);
        // Stores this activity in a static field of REStandByActivity before it starts, so that
        // activity can reach this one.
        REStandByActivity.activity = this;
        context.startActivity(intent);
    }

    private void startRemoteScreenView(Context context) {
        // Picks the mobile canvas when AgentHelper.isMobile() is true and the desktop canvas
        // otherwise, then finishes this screen.
        context.startActivity(AgentHelper.isMobile() ? new Intent(context, ScreenCanvasMobileActivity.class) : new Intent(context, ScreenCanvasActivity.class));
        finish();
    }

    private void stopPolling() {
        hideProgressHandler();
        // Timer.cancel can be called again or from inside the running task; the current tick
        // completes and no later one runs.
        Timer timer = this.approvalTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any poll still scheduled so no view is opened and no alert shown after the
        // activity is gone.
        if (this.approvalTimer != null) {
            this.approvalTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // An empty grant array means the request was interrupted; nothing is done and the user can
        // try again.
        if (iArr.length == 0) {
            return;
        }
        if (i == 1678) {
            // On API 30 and up, only all-files access decides, whatever the array holds. Below 30,
            // both entries must be granted; index 0 is READ and 1 is WRITE, in request order.
            if ((Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) || (Build.VERSION.SDK_INT < 30 && iArr[0] == 0 && iArr[1] == 0)) {
                startAgentFlow();
            } else {
                showToast(getString(R.string.msg_deny_permission_write_storage));
                // On denial a toast is shown and the launcher screen opens.
                returnToLauncher(this, false);
            }
        }
    }

    /**
     * Copies display size, device info, server host and port, device id and screen-off timeout
     * into static AgentHelper fields that other code reads.
     */
    private void loadDeviceSettings() {
        AgentPrefs prefs = AgentPrefs.getInstance(this);
        AgentHelper.displayWidth = prefs.width;
        AgentHelper.displayHeight = prefs.height;
        AgentHelper.deviceInfo = AgentHelper.getDeviceInfo(this);
        AppEnvironment env = AppEnvironment.getInstance();
        AgentHelper.serverHost = env.getHost();
        AgentHelper.serverPort = env.getPort();
        AgentHelper.deviceId = DeviceIdProvider.getDeviceId();
        Log.e("WebLoginActivity", AgentHelper.deviceId);
        // Falls back to 300000 ms when the system has no screen_off_timeout value.
        AgentHelper.screenOffTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout", 300000);
    }

    private void verifyOtpAndProceed() {
        // Runs on a new thread because the explorer branch makes a blocking call to
        // AgentApi.sendAgentDetails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean z;
                GoogleOTPActivity googleOTPActivity = GoogleOTPActivity.this;
                googleOTPActivity.showProgressHandler(googleOTPActivity.getString(R.string.remotepc_loading_waiting_message));
                // Types 7, 8, 9 and 4 set the type as the result code with no data. Types 2, 5 and
                // 12 attach isOtp=true with empty userId and password. Each of these finishes the
                // activity. Any other non-1 type returns without finishing.
                if (GoogleOTPActivity.this.requestType != 1) {
                    if (GoogleOTPActivity.this.requestType != 9 && GoogleOTPActivity.this.requestType != 8 && GoogleOTPActivity.this.requestType != 7) {
                        if (GoogleOTPActivity.this.requestType == 4) {
                            GoogleOTPActivity googleOTPActivity2 = GoogleOTPActivity.this;
                            googleOTPActivity2.setResult(googleOTPActivity2.requestType);
                        } else {
                            Intent intent;
                            if (GoogleOTPActivity.this.requestType == 5) {
                                intent = new Intent();
                            } else if (GoogleOTPActivity.this.requestType == 2) {
                                intent = new Intent();
                            } else if (GoogleOTPActivity.this.requestType == 12) {
                                intent = new Intent();
                            } else {
                                return;
                            }
                            intent.putExtra("isOtp", true);
                            intent.putExtra("userId", "");
                            intent.putExtra("password", "");
                            GoogleOTPActivity googleOTPActivity3 = GoogleOTPActivity.this;
                            googleOTPActivity3.setResult(googleOTPActivity3.requestType, intent);
                        }
                    } else {
                        GoogleOTPActivity googleOTPActivity4 = GoogleOTPActivity.this;
                        googleOTPActivity4.setResult(googleOTPActivity4.requestType);
                    }
                    GoogleOTPActivity.this.finish();
                    return;
                }
                AppSession session = AppSession.getInstance();
                try {
                    UserInfoVO userInfo = session.userInfo;
                    // Requests explorer access for the selected agent, identified by guid and key,
                    // using the stored credentials, current access token, client address and
                    // device id; a true result means it was accepted.
                    z = AgentApi.INSTANCE.sendAgentDetails(GoogleOTPActivity.this.agentInfo.guid, userInfo.userId, userInfo.password, "REMOTEEXPLOREROTP", session.appProperty.accessToken, "0", "3", AgentHelper.getClientAddress(GoogleOTPActivity.this.selfActivity), DeviceIdProvider.getDeviceId(), null, GoogleOTPActivity.this.agentInfo.key);
                } catch (RsException e) {
                    // Only ResponseException carries a code and message; for other RsException
                    // types the earlier AgentHelper values stay in place.
                    if (e instanceof ResponseException) {
                        ResponseException responseException = (ResponseException) e;
                        AgentHelper.errorCode = responseException.getErrorCode();
                        AgentHelper.errorMessage = responseException.getResponse().result;
                    }
                    z = false;
                }
                GoogleOTPActivity.this.busy = false;
                // On failure, requestAllowed is set back to true and the error dialog is shown. On
                // success, agreeTimeout 0 opens the explorer at once, and any other value waits
                // for approval first.
                if (!z) {
                    GoogleOTPActivity.this.hideProgressHandler();
                    GoogleOTPActivity.this.showErrorDialogHandler();
                    GoogleOTPActivity.this.requestAllowed = true;
                } else if (AgentHelper.agreeTimeout != 0) {
                    GoogleOTPActivity.this.startApprovalPolling();
                } else {
                    GoogleOTPActivity.this.startRemoteExplorerView(GoogleOTPActivity.this.selfActivity);
                }
            }
        }).start();
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        // Id 0 builds a titled indeterminate progress dialog, and id 1 an untitled one that is
        // cancelled before it is returned. Other ids give null.
        if (i != 0) {
            if (i != 1) {
                return null;
            }
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait while loading...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.cancel();
            return progressDialog;
        }
        ProgressDialog progressDialog2 = new ProgressDialog(this);
        progressDialog2.setTitle("Indeterminate");
        progressDialog2.setMessage("Please wait while loading...");
        progressDialog2.setIndeterminate(true);
        progressDialog2.setCancelable(true);
        return progressDialog2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        TextView textView;
        int i;
        super.onCreate(bundle);
        this.selfActivity = this;
        // Login id and password come from the ConnectionHelper singleton before the layout is
        // built.
        ConnectionHelper connectionHelper = ConnectionHelper.getInstance(this);
        this.loginId = connectionHelper.userId;
        this.loginPassword = connectionHelper.password;
        AgentHelper.deviceId = DeviceIdProvider.getDeviceId();
        System.gc();
        // The selected agent is read once here; the later paths use this copy.
        this.agentInfo = AppSession.getInstance().getSelectedAgent();
        this.helper = new LoginHelper(this);
        // The extra is read only when present, so isAppLogin keeps false otherwise.
        if (getIntent().hasExtra(EXTRA_APP_LOGIN)) {
            this.isAppLogin = getIntent().getBooleanExtra(EXTRA_APP_LOGIN, false);
        }
        setContentView(R.layout.google_otp, R.layout.layout_common_bg_margin);
        setBackgroundColorRes(R.color.color07);
        if (this.isAppLogin) {
            setTitle(getString(R.string.google_otp_weblogin), true, false);
            textView = (TextView) findViewById(R.id.tv_otp_desc);
            i = R.string.otp_need_info_weblogin;
        } else {
            setTitle(getString(R.string.google_otp), true, false);
            textView = (TextView) findViewById(R.id.tv_otp_desc);
            i = R.string.otp_need_info;
        }
        textView.setText(i);
        setLeftButtonBackground(R.drawable.button_headerback);
        ((ImageButton) findViewById(R.id.left_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleOTPActivity googleOTPActivity = GoogleOTPActivity.this;
                googleOTPActivity.returnToLauncher(googleOTPActivity.selfActivity, false);
                GoogleOTPActivity.this.finish();
            }
        });
        this.requestOtpButton = (Button) findViewById(R.id.btn_requestotp);
        this.otpNumberInput = (EditText) findViewById(R.id.et_otpnumber);
        this.requestOtpButton.setOnClickListener(this::onRequestOtpClick);
        // Without this watcher the button would never become enabled from typing, since it depends
        // on the six-character check.
        this.otpNumberInput.addTextChangedListener(new OtpInputWatcher());
        // Registers this activity as the current one in the shared AppState.
        AppState.getInstance().setActivity(this);
    }

    @Override
    protected String getScreenName() {
        // Fixed name "sc_2_factor", returned for this screen to the base class.
        return "sc_2_factor";
    }
}
