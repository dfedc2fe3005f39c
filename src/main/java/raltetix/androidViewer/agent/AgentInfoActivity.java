/*
 * Shows the details of one remote agent picked from the agent list and runs the actions offered
 * for it: remote control, explorer, screen capture, logoff, restart, shutdown, wake-on-LAN,
 * session close, license activation and deletion. onCreate gets the agent guid from intent extras
 * or saved state, loadAgentInfo takes the cached record from AgentListManager, and
 * refreshAgentInfo reloads it from the server on a worker thread whose result comes back through
 * Handlers to updateInfoViews. Which panels and buttons appear depends on the agent's type code,
 * status, expiry and activation strings, and on isAgentReachable, which refreshAgentStatus sets
 * from a server check. Each action builds a launcher through createLauncher and keeps it in
 * remoteLauncher; the launcher reports through launcherCallback, and dialog buttons come back as
 * numeric ids to eventDelivery. Worker threads and the UI thread share agentInfo, isAgentReachable
 * and static flags on RemoteConnector.
 */
package raltetix.androidViewer.agent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltetix.data.UserInfoVO;
import com.raltetix.remoteview.AbsRemoteLauncher;
import com.raltetix.remoteview.RemoteLauncher;
import com.raltetix.remoteview.RemoteWork;
import com.raltetix.rx.RXRemoteLauncher;

import decorder.model.AgentInfo;

import app.core.ViewCleaner;
import androidx.annotation.NonNull;
import app.core.AgentListManager;
import app.core.AppLogger;
import app.core.AppState;
import app.core.AppSession;
import app.core.AnalyticsTracker;
import app.core.AgentHelper;
import app.core.RsException;
import app.core.IntentFactory;
import app.core.ActionCallback;
import app.core.RemoteConnector;
import app.core.LaunchCallback;
import app.core.AgentApi;

import raltetix.androidViewer.RVCommonStorageActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseActivity;
import raltetix.androidViewer.remoteview.AMTPowerActivity;
import raltetix.androidViewer5x.agentList.AgentListActivity;

public class AgentInfoActivity extends RVCommonStorageActivity {

    /**
     * The only what-value wolRefreshHandler acts on; refreshAgentStatus sends it once a
     * reachability check ends.
     */
    private static final int MESSAGE_REFRESH = 0x01;
    /**
     * Compared with server-supplied string fields of AgentInfo such as expired, activatedFlag,
     * powerFlag, isWol and isActive; the comparisons use equals, so "1" and " 1" differ.
     */
    final static String FLAG_NO = "0";
    final static String FLAG_YES = "1";
    final static String FLAG_UNKNOWN = "-1";
    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch of onCreate; both sides
     * must use the same constants.
     */
    private static final String KEY_AGENT_INFO = "agentInfo";
    private static final String KEY_AGENT_GUID = "agentGuid";
    private static final String KEY_GROUP_NAME = "groupName";
    private static final String KEY_REMOTE_LAUNCHER = "remoteLauncher";
    private LinearLayout firstGroupLayout = null;
    private View licenseActivateButton = null;
    private View powerCheckButton = null;
    private View connectionCheckButton = null;
    private View sessionCloseButton = null;
    private View remoteExplorerButton = null;
    private View vProPowerButton = null;
    private View screenShotButton = null;
    private View propertiesButton = null;

    private LinearLayout secondGroupLayout = null;
    private View agentLogoffButton = null;
    private View systemRestartButton = null;
    private View systemExitButton = null;
    private View wolSystemOnButton = null;
    private View wolSystemOnText = null;

    private LinearLayout thirdGroupLayout = null;
    private View agentDeleteButton = null;
    private ViewGroup securityFeatureLayout = null;
    private View requestFormListButton = null;
    private View newRequestFormButton = null;

    private TextView computerNameText = null;
    private TextView computerExplainText = null;
    private TextView computerOsNameText = null;
    private TextView computerIpText = null;
    private ImageView agentImage = null;

    /**
     * Current agent record. loadAgentInfo replaces it whenever AgentListManager has an entry for
     * agentGuid and keeps the old object otherwise; worker threads and Handlers read the field at
     * run time, so they see whichever record is current then.
     */
    private AgentInfo agentInfo = null;
    /**
     * Lookup key for the agent, from the "agentguid" extra on a fresh start or KEY_AGENT_GUID
     * after recreation; also sent to the reachability check and the request-form screens.
     */
    private String agentGuid = null;
    private String groupName = null;
    private int parentPosition = 0;
    private Intent launchIntent = null;
    /**
     * Created in onCreate on the main thread; showLicenseAlert posts through it, so that method
     * needs onCreate to have run this far.
     */
    public Handler mainHandler = null;
    private TextView expiredMessageText;
    private AgentInfoActivity selfActivity = null;
    /**
     * Read once when the activity object is built. When true, onCreate starts isAgentReachable at
     * false and refreshAgentStatus asks the server; when false, refreshAgentStatus only calls
     * hideAllPanels and isAgentReachable keeps the true set in onCreate.
     */
    private boolean isLicensedUser = AppSession.getInstance().settings.isSecurityFeatureEnabled();
    /**
     * Written by the worker thread in refreshAgentStatus and read on the UI thread by
     * updateButtonStates, updateDetailViews, updateSecondaryPanel and updateThirdGroup; while
     * false, those methods hide every action control they manage.
     */
    private boolean isAgentReachable = false;
    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, and
     * activity fields are initialised on the main thread, so handleMessage runs there. Worker
     * threads post here after a successful reload so the views are redrawn on the UI thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // A reload can finish after the screen is destroyed; such messages are dropped instead
            // of touching released views.
            if (isDestroyed()) {
                return;
            }
            updateInfoViews();
            refreshAgentStatus();
        }
    };
    /**
     * Launcher for the most recent action; each action button replaces it. eventDelivery case 7
     * and request code 9999 in onActivityResult call methods on it, so they rely on an earlier
     * action having set it. Saved and restored as a Parcelable across recreation.
     */
    private AbsRemoteLauncher remoteLauncher = null;

    /**
     * Receives the AgentInfo from startConnectionAsync after RemoteConnector.prepareConnection
     * succeeded; it clears isConnecting, launches the remote session with request code -1 and
     * closes this screen.
     */
    public Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RemoteConnector.isConnecting = false;
            RemoteConnector.isDirectConnect = true;
            RemoteConnector.launchRemote(selfActivity, -1, (AgentInfo) msg.obj, RemoteConnector.requestCode, groupName);
            hideProgressHandler();
            finish();
        }

    };
    /**
     * Reached from eventDelivery case 200 after a successful license check, with the AgentInfo in
     * msg.obj.
     */
    public Handler otpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For an OTP agent no session is launched here; an intent with empty userId and
            // password and isOtp true goes straight to onActivityResult, with
            // RemoteConnector.requestCode used as both request and result code.
            if (agentInfo.isOtpRequired()) {
                Intent intent = new Intent();
                intent.putExtra("userId", "");
                intent.putExtra("password", "");
                intent.putExtra("isOtp", true);
                // onActivityResult in this class only branches on 9999 and 1678, so whatever this
                // synthetic result triggers happens in super.onActivityResult.
                AgentInfoActivity.this.onActivityResult(RemoteConnector.requestCode, RemoteConnector.requestCode, intent);
            } else {
                // isConnecting is true only for the duration of the launchRemote call and reset as
                // soon as it returns.
                RemoteConnector.isConnecting = true;
                RemoteConnector.isDirectConnect = true;
                RemoteConnector.launchRemote(AgentInfoActivity.this, RemoteConnector.requestCode, (AgentInfo) msg.obj, RemoteConnector.requestCode, groupName);
                RemoteConnector.isConnecting = false;
            }
        }
    };
    /**
     * Sent when the license check or connection preparation fails; on the UI thread it hides the
     * spinner, shows the license alert and clears isConnecting.
     */
    public Handler failHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }
            hideProgressHandler();
            showLicenseAlert();
            RemoteConnector.isConnecting = false;
        }
    };
    /**
     * Result path for WOL-type agents from refreshAgentInfo and checkAgentConnection, with the
     * reloaded AgentInfo in msg.obj; a null obj returns before hideProgressHandler is reached.
     */
    public Handler checkResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }

            if (msg.obj == null) {
                return;
            }
            AgentInfo agentInfo = (AgentInfo) msg.obj;

            if (isWolType()) {
                String format = getResources().getString(R.string.msg_connectcheck);
                String resultText;
                // Example: powerFlag "1" formats msg_connectcheck with "ON"; "0", "-1" or any
                // other value gives "OFF".
                if (agentInfo.powerFlag.equals(FLAG_YES)) {
                    resultText = "ON";
                } else {
                    resultText = "OFF";
                }
                showAlertDialog(null, String.format(format, resultText), 0, R.string.common_ok, 0);

            } else if (isVproType()) {
                // Nothing is shown for this type.
            }
            hideProgressHandler();
        }
    };
    /**************************** wol menu handler **********************************/
    private Handler wolRefreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Bound to the main looper explicitly, so the reachability result from
            // refreshAgentStatus's worker is applied on the UI thread: buttons first through
            // updateButtonStates, then hideAllPanels, which only hides anything for Linux types
            // and so overrides the button states for them.
            if (msg.what == MESSAGE_REFRESH) {
                updateButtonStates();
                hideAllPanels();
            }
        }

    };
    /**
     * Hides the spinner and re-enables the bottom_title_text view when the layout has one;
     * findViewById returns null otherwise, hence the check.
     */
    private Runnable enableTitleRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgressHandler();
            View titleTextView = findViewById(R.id.bottom_title_text);
            if (titleTextView != null) {
                titleTextView.setEnabled(true);
            }
        }
    };
    /**
     * Bridge from the launcher back to this screen. Dialogs and guides are built inside
     * runOnUiThread where the launcher may call from its worker; startNextActivity and
     * startAuthActivity hand new screens to the activity stack.
     */
    private LaunchCallback launcherCallback = new LaunchCallback() {
        @Override
        public void onWaitAgreement(@NonNull RemoteWork work) {
            if (work == RemoteWork.RemoteControl) {
                showToast(getString(R.string.msg_remote_agree_request));
            } else if (work == RemoteWork.RemoteExplorer) {
                showToast(getString(R.string.msg_explorer_agree_request));
            } else {
                AppLogger.warn("Unknown work: " + work);
            }

        }

        @Override
        public void showProgress() {
            showProgressHandler();
        }

        @Override
        public void hideProgress() {
            hideProgressHandler();
        }

        @Override
        public void onWorkComplete(@NonNull RemoteWork work) {
            // The launcher reports from its worker thread; the guide is built on the UI thread.
            runOnUiThread(() -> {
                // Single-agent and all-agent WOL works get different guide dialogs; their OK ids
                // 92 and 93 both lead to refreshAgentInfo through eventDelivery.
                if (work == RemoteWork.WakeOnLanSingle) {
                    showWolGuide(R.string.agentlist_menu_wol, R.string.msg_wol_guide);
                } else if (work == RemoteWork.WakeOnLanAll) {
                    showWolGuideAll(R.string.agentlist_menu_all_wol, R.string.msg_all_wol_guide);
                }
            });
        }

        @Override
        public void onAgentInactive(@NonNull AgentInfo agentInfo) {
            String title = getString(R.string.license_activation);
            String content = getString(R.string.activate_license_on_this_devices);
            // Button action ids 7 and 6 come back through eventDelivery. Id 7 calls connect() on
            // remoteLauncher. Built on the UI thread, as the launcher reports from its worker.
            runOnUiThread(() -> showAlertDialog(title, content, 0, R.string.activate, 7, R.string.quickmenu_close, 6));
        }

        @Override
        public void onError(@NonNull RemoteWork work, @NonNull RsException e) {
            // Error code 61017 gets its message replaced, with the remote-control text for
            // RemoteControl and the explorer text for any other work; other codes keep the
            // launcher's message. The dialog also receives the agent type code.
            if (e.getErrorCode() == 61017) {
                if (work == RemoteWork.RemoteControl) {
                    e.setErrorMessage(getString(R.string.weberr_remote_agree_fail));
                } else {
                    e.setErrorMessage(getString(R.string.weberr_explorer_agree_fail));
                }
            }
            showErrorDialog(e, agentInfo.typeCode);
            hideProgressHandler();
        }

        @Override
        public void onAuthenticated() {
        }

        @Override
        public void startNextActivity(@NonNull Intent intent) {
            AppLogger.debug("START ACTIVITY: " + intent);
            // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's reply target on to the new one,
            // which matters because finish() follows and this screen will not be there to receive
            // results.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            AgentInfoActivity.this.startActivity(intent);
            finish();
        }

        @Override
        public void startAuthActivity(@NonNull Intent intent) {
            AppLogger.info("Starting auth activity: " + intent);
            // Request code 9999 is what onActivityResult uses to route the auth result back to
            // remoteLauncher, so the two values must stay equal.
            startActivityForResult(intent, 9999);
        }

        @NonNull
        @Override
        public AppCompatActivity getCurrentActivity() {
            return AgentInfoActivity.this;
        }
    };
    /**
     * Handles the first-group buttons; each case starts a launcher, reloads, or opens a dialog
     * whose button id returns through eventDelivery.
     */
    private View.OnClickListener primaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // License activation: the spinner is shown, RemoteConnector.startCheck runs, and
                // the handler waits by polling checkInProgress every 100 ms; an interrupt is
                // printed and the wait goes on.
                case R.id.btnLicenseActivate:
                    showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                    RemoteConnector.startCheck(agentInfo);
                    while (RemoteConnector.checkInProgress) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // On success the cached record is reloaded, then a worker fetches fresh agent
                    // data; only when that returns true is the record reloaded again and
                    // refreshHandler asked to redraw. On failure failHandler shows the license
                    // alert.
                    if (RemoteConnector.checkSucceeded) {
                        loadAgentInfo();
                        new Thread() {
                            @Override
                            public void run() {
                                if (connectToAgent(agentInfo)) {
                                    loadAgentInfo();
                                    refreshHandler.sendEmptyMessage(0);
                                }
                                hideProgressHandler();
                            }
                        }.start();
                    } else {
                        failHandler.sendEmptyMessage(0);
                    }
                    break;
                case R.id.btnPowerCheck:
                case R.id.btnConnectionCheck:
                    refreshAgentInfo();
                    break;
                case R.id.btnSessionClose:
                    showRemoteCloseDialog();
                    break;
                case R.id.btnRemoteExplorer:
                    AnalyticsTracker.INSTANCE.setLastEvent("remote_explorer");
                    startRemoteExplorer();
                    break;
                // VProPowerOn has its own handling of the 9999 auth result in onActivityResult,
                // which shows the returned message instead of handing the result to the launcher.
                case R.id.btnVProPower:
                    remoteLauncher = createLauncher(agentInfo, RemoteWork.VProPowerOn, launcherCallback);
                    break;
                // Capture needs storage access. With permission the launcher starts at once; from
                // Build.VERSION_CODES.R on a guide dialog is shown whose lambda starts the
                // launcher and returns null for the Kotlin Unit result; earlier versions request
                // the runtime permission and continue in onRequestPermissionsResult.
                case R.id.btnScreenShot: {
                    if (permExtStor.hasPermission(AgentInfoActivity.this)) {
                        remoteLauncher = createLauncher(agentInfo, RemoteWork.Capture, launcherCallback);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            showStorageGuideDialog(() -> {
                                remoteLauncher = createLauncher(agentInfo, RemoteWork.Capture, launcherCallback);
                                return null;
                            }, null);
                        } else {
                            permExtStor.requestPermission(AgentInfoActivity.this);
                        }
                    }

                    AnalyticsTracker.INSTANCE.setLastEvent("screen_capture");
                    break;
                }

                case R.id.btnProperties:
                    AnalyticsTracker.INSTANCE.logEvent("agent_property");
                    toggleSettingItem();
                    break;

            }
        }
    };
    /**
     * Second-group power buttons; each starts a launcher for its work with no confirmation dialog
     * here, and all but wake-on-LAN log an analytics event first.
     */
    private View.OnClickListener powerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnAgentLogoff:
                    AnalyticsTracker.INSTANCE.logEvent("log_off");
                    remoteLauncher = createLauncher(agentInfo, RemoteWork.Logoff, launcherCallback);
                    break;
                case R.id.btnSystemExit:
                    AnalyticsTracker.INSTANCE.logEvent("shutdown");
                    remoteLauncher = createLauncher(agentInfo, RemoteWork.SystemShutdown, launcherCallback);
                    break;
                case R.id.btnSystemRestart:
                    AnalyticsTracker.INSTANCE.logEvent("system_restart");
                    remoteLauncher = createLauncher(agentInfo, RemoteWork.SystemRestart, launcherCallback);
                    break;
                case R.id.btnWolSystemOn:
                    remoteLauncher = createLauncher(agentInfo, RemoteWork.WakeOnLanSingle, launcherCallback);
                    break;
            }
        }
    };
    /**
     * Deletion first asks for confirmation; the OK id 101 comes back to eventDelivery, which
     * creates the UninstallAgent launcher.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnAgentDelete:
                    showDeleteConfirmDialog();
                    break;
            }
        }
    };

    /**
     * OK id 103 makes eventDelivery run checkAgentConnection; the cancel id 0 only dismisses, as
     * eventDelivery has no case 0.
     */
    private void showRemoteCloseDialog() {
        String content = getResources().getString(R.string.msg_remotesessionclose);
        showAlertDialog(getResources().getString(R.string.remotecontrol_close), content, 0, R.string.computer_active_ok, 103, R.string.computer_active_cancel, 0);
    }

    private void showDeleteConfirmDialog() {

        String msg = getResources().getString(R.string.computer_uninstall_msg);
        AnalyticsTracker            .INSTANCE
                .trackScreen(this, "pop_delete_agent");
        this.showAlertDialog(null, msg, 0, R.string.computer_active_ok, 101, R.string.computer_active_cancel, 0);
    }

    /**
     * Chooses which agent list screen to return to from the viewer5x setting.
     */
    private void goToAgentList() {
        Intent intent = null;
        if (AppSession.getInstance().settings.isViewer5x()) {
            intent = AgentListActivity.popHistoryIntent(this);
        } else {
            intent = raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this);
        }

        // BACKPAGE goes in as the String "true", while startPowerActivity puts a boolean under the
        // same key; REFRESH is false here, unlike openAgentListRefresh.
        intent.putExtra("BACKPAGE", "true");
        intent.putExtra("REFRESH", false);
        this.startActivity(intent);
    }

    private void startLicensePurchase() {
        Intent licenseActivity = new Intent(this, LicensePurchaseActivity.class);
        startActivity(licenseActivity);
    }

    /**
     * Uses RemoteLauncher directly; createLauncher would pick the same class, because
     * usesRxLauncher is true only for RemoteControl.
     */
    private void startRemoteExplorer() {
        remoteLauncher = RemoteLauncher.newInstance(agentInfo, RemoteWork.RemoteExplorer, launcherCallback);
    }

    /**
     * Sends the agent's name, guid, status, local IP and group id and waits for a result under
     * request code 3, which onActivityResult here does not branch on. Called from eventDelivery
     * case 5 after a successful check.
     */
    private void startPowerActivity(AppCompatActivity activity, AgentInfo agentInfo) {
        Intent intent = new Intent(activity, AMTPowerActivity.class);
        intent.putExtra("name", agentInfo.agentName);
        intent.putExtra("guid", agentInfo.guid);
        intent.putExtra("status", agentInfo.status);
        intent.putExtra("localip", agentInfo.localIp);
        intent.putExtra("groupid", agentInfo.groupId);
        intent.putExtra("BACKPAGE", false);
        activity.startActivityForResult(intent, 3);
        this.startRightSlideAnimation();
    }

    private void toggleSettingItem() {
        setSettingItemVisible(null); // null = Toggle mode.
    }

    /**
     * A null argument toggles: VISIBLE becomes GONE and any other state becomes VISIBLE. A
     * non-null value overrides that, so FALSE hides the block even when it is already hidden. The
     * arrow follows the final state, and the first group's backgrounds are recomputed because
     * setting_item counts there.
     */
    private void setSettingItemVisible(Boolean visible) {
        View view = findViewById(R.id.setting_item);

        boolean showSettingItem;
        if (view.getVisibility() == View.VISIBLE) {
            showSettingItem = false;
        } else {
            showSettingItem = true;
        }
        if (visible != null) {
            showSettingItem = visible;
        }
        view.setVisibility(showSettingItem ? View.VISIBLE : View.GONE);

        ImageView imgArrow = findViewById(R.id.imgArrow);
        imgArrow.setImageResource(showSettingItem ? R.drawable.button_arrowup : R.drawable.button_arrowdown);
        updateGroupBackgrounds((ViewGroup) findViewById(R.id.layoutFirstGroup));
    }

    /**
     * Gives a column of row buttons rounded ends by choosing backgrounds for the first and last
     * visible children. setting_item is not counted as a button, but when visible it changes the
     * ends: the last button becomes a middle piece and a lone button a top piece. Buttons between
     * first and last keep their current background; with no visible button nothing changes.
     */
    private void updateGroupBackgrounds(ViewGroup groupLayout) {
        int count = groupLayout.getChildCount();
        View firstVisibleButton = null;
        View lastVisibleButton = null;
        boolean hasSettingItem = false;
        for (int i = 0; i < count; i++) {
            View button = groupLayout.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE) {
                if (button.getId() == R.id.setting_item) {
                    hasSettingItem = true;
                } else {
                    if (firstVisibleButton == null) {
                        firstVisibleButton = button;
                    }
                    lastVisibleButton = button;
                }
            }
        }

        if (firstVisibleButton != null) {
            // Example: only A visible gives listgroup_item_single, or listgroup_item_top when
            // setting_item is also visible. A and C visible give A top and C bottom, or C
            // listgroup_item when setting_item is visible.
            if (firstVisibleButton == lastVisibleButton) {
                int resId = R.drawable.listgroup_item_single;
                if (hasSettingItem) {
                    resId = R.drawable.listgroup_item_top;
                }
                firstVisibleButton.setBackgroundResource(resId);
            } else {
                firstVisibleButton.setBackgroundResource(R.drawable.listgroup_item_top);
                int resId = R.drawable.listgroup_item_bottom;
                if (hasSettingItem) {
                    resId = R.drawable.listgroup_item;
                }
                lastVisibleButton.setBackgroundResource(resId);
            }
        }
    }

    /**
     * Fetches fresh data for the agent from the server, on a worker thread in every shown caller.
     * Type code "52" uses the WOL lookup with the guid and session cid; other types use the
     * general lookup, which also needs the session user id. Returns false when the call fails.
     */
    private boolean connectToAgent(AgentInfo agentInfo) {
        boolean success = false;
        AgentApi agentApi = AgentApi.INSTANCE;
        String cid = AppSession.getInstance().settings.getCid();
        if (agentInfo.typeCode.equals("52")) {
            success = agentApi.loadWolAgentInfo(agentInfo, agentInfo.guid, cid);
        } else {
            try {
                success = agentApi.loadAgentInfo(agentInfo, AppSession.getInstance().userInfo.userId, agentInfo.guid, cid);
            } catch (final RsException e) {
                AppLogger.logException(e);
                final String errorMessage = e.getMessage();
                if (errorMessage != null
                        && (errorMessage.contains("position:END_TAG") || errorMessage.contains("No address associated with hostname"))) {
                    restartApplication();
                } else {
                    showErrorDialog(e);
                }
            }
        }
        return success;
    }

    /**
     * Unlicensed users get no server check: hideAllPanels runs and isAgentReachable keeps its
     * value. Licensed users get a worker that asks AgentApi whether agentGuid is reachable, with
     * any exception counted as unreachable. The field is written before MESSAGE_REFRESH is sent,
     * so the UI thread reads the new value.
     */
    private void refreshAgentStatus() {
        if (!isLicensedUser) {
            hideAllPanels();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                showProgressHandler();
                boolean isReachable = false;
                try {
                    AgentApi agentApi = AgentApi.INSTANCE;
                    isReachable = agentApi.checkAgentAccess(agentGuid);
                } catch (Exception e) {
                    AppLogger.error(e);
                }
                isAgentReachable = isReachable;
                wolRefreshHandler.sendEmptyMessage(MESSAGE_REFRESH);
                hideProgressHandler();
            }
        }.start();
    }

    /**
     * Closes the agent's session with reason argument "3", waits 1500 ms, then reloads; if closing
     * fails only the spinner is hidden. WOL agents report through checkResultHandler; other types
     * reload the cached record, fetch from the server, reload again and redraw through
     * refreshHandler.
     */
    private void checkAgentConnection() {
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
        new Thread() {
            @Override
            public void run() {
                AppSession mh = AppSession.getInstance();
                AgentApi agentApi = AgentApi.INSTANCE;
                boolean isResult = agentApi.closeSession(
                        agentInfo.guid,
                        mh.userInfo.userKey, mh.settings
                                .getCid(),
                        agentInfo.groupId, "3");
                if (isResult) {
                    try {
                        Thread.sleep(1500);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (isWolType()) {
                        if (connectToAgent(agentInfo)) {
                            checkResultHandler.sendMessage(createMessage(agentInfo));
                        } else {
                            hideProgressHandler();
                        }
                        return;
                    } else {
                        loadAgentInfo();
                        if (connectToAgent(agentInfo)) {
                            loadAgentInfo();
                            refreshHandler.sendEmptyMessage(0);
                        } else {
                            hideProgressHandler();
                            return;
                        }
                    }
                }
                hideProgressHandler();
            }
        }.start();
    }

    /**
     * Reload entry point for onCreate, the refresh button, both check buttons and the WOL guide
     * dialogs. A performance trace starts here and is stopped only after a successful reload.
     */
    private void refreshAgentInfo() {
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
        AnalyticsTracker.INSTANCE.startTrace("sc_refresh_agent_loading");
        Thread reloadTask;
        // WOL agents get the power-state dialog through checkResultHandler, which also ends the
        // spinner; other types redraw through refreshHandler.
        if (isWolType()) {
            reloadTask = new Thread() {
                @Override
                public void run() {
                    if (connectToAgent(agentInfo)) {
                        checkResultHandler.sendMessage(createMessage(agentInfo));
                        AnalyticsTracker.INSTANCE.stopTrace("sc_refresh_agent_loading");
                    } else {
                        hideProgressHandler();
                        return;
                    }
                }
            };
        } else {
            // The cached record is loaded on the calling thread before the worker starts, so
            // connectToAgent is given the current record.
            loadAgentInfo();
            reloadTask = new Thread() {
                @Override
                public void run() {
                    if (connectToAgent(agentInfo)) {
                        loadAgentInfo();
                        refreshHandler.sendEmptyMessage(0);
                        hideProgressHandler();
                        AnalyticsTracker.INSTANCE.stopTrace("sc_refresh_agent_loading");
                    } else {
                        hideProgressHandler();
                        return;
                    }
                }
            };
        }
        reloadTask.start();
    }

    /**
     * Message.obtain reuses a pooled Message; what stays 0 and only obj is set, which is all
     * checkResultHandler reads.
     */
    private Message createMessage(Object obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        return msg;
    }

    /**
     * Maps a numeric type code string to a display label. A string that does not parse logs an
     * error and yields ""; 0 and any code not listed also yield "". Callers trim first. Code 49,
     * which isLinuxType counts as Linux, has no label here.
     */
    private String getPcTypeName(String ptype) {
        String name = "";
        int type;
        try {
            type = Integer.parseInt(ptype);
        } catch (NumberFormatException ex) {
            Log.e("getPCType", ex.getLocalizedMessage());
            return name;
        }
        switch (type) {
            case 0:
                break;
            case 1:
                name = "vPro";
                break;
            case 2:
                name = "RWT";
                break;
            case 16:
                name = "HyperV Server";
                break;
            case 17:
                name = "HyperV Image";
                break;
            case 18:
                name = "VM Image";
                break;
            case 19:
                name = "VirtualPC Image";
                break;
            case 20:
                name = "VBox Image";
                break;
            case 21:
                name = "XGen Image";
                break;
            case 48:
                name = "Linux - Ubuntu";
                break;
            case 64:
                name = "MacOS X";
                break;
            case 70:
                name = "RV Box";
                break;
            case 71:
                name = "RV Box2";
                break;
            case 80:
                name = "Android";
                break;
            default:
                name = "";
                break;
        }

        return name;
    }

    /**
     * Only RemoteControl, and only while the session does not ask for the legacy launcher, goes to
     * RXRemoteLauncher; every other work uses RemoteLauncher.
     */
    private AbsRemoteLauncher createLauncher(AgentInfo agentInfo, RemoteWork work, LaunchCallback callback) {
        return usesRxLauncher(work) ? RXRemoteLauncher.newInstance(agentInfo, work, callback) : RemoteLauncher.newInstance(agentInfo, work, callback);
    }

    /**
     * delAgentDisabled "1" hides the third group, which holds the delete button.
     */
    private boolean hasRemoteFlag() {
        return agentInfo.delAgentDisabled.equals("1");
    }

    /**
     * Type codes 48 and 49 count as Linux after trimming; a non-numeric code counts as not Linux.
     * The result gates hideAllPanels.
     */
    private boolean isLinuxType() {
        boolean isLinux = false;
        try {
            int type = Integer.parseInt(agentInfo.typeCode.trim());
            isLinux = (type == 48 || type == 49);

        } catch (NumberFormatException ex) {
        }
        return isLinux;
    }

    private boolean isMacType() {
        boolean isMac = false;
        try {
            int type = Integer.parseInt(agentInfo.typeCode.trim());
            isMac = (type == 64);

        } catch (NumberFormatException ex) {
        }
        return isMac;
    }

    /**
     * Unlike isLinuxType and isMacType, this and the VPro and WOL tests compare the raw string
     * without trimming, so " 80" is not matched here.
     */
    private boolean isAndroidType() {
        return agentInfo.typeCode.equals("80");
    }

    private boolean usesRxLauncher(RemoteWork work) {
        return !AppSession.getInstance().useLegacyLauncher() && work == RemoteWork.RemoteControl;
    }

    private boolean isVproType() {
        if (agentInfo.typeCode.equals("51")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * RemoteConnector decides which agents are special; for them the OS name and global IP rows
     * and the logoff, restart and shutdown buttons are hidden, and the WOL guide links to a fixed
     * settings URL.
     */
    private boolean isSpecialType() {
        return RemoteConnector.isSpecialAgent(agentInfo);
    }

    private boolean isWolType() {
        if (agentInfo.typeCode.equals("52")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method-reference target for showRetryPermissionDialog; returns null under the kotlin.Unit
     * return type, as the capture lambda in primaryClickListener does.
     */
    private kotlin.Unit captureScreen() {
        remoteLauncher = createLauncher(agentInfo, RemoteWork.Capture, launcherCallback);

        return null;
    }

    private void onRefreshClicked(View view) {
        AnalyticsTracker.INSTANCE.logEvent("refresh_agent");
        refreshAgentInfo();
    }

    /**
     * Redraws header texts and the expiry message from agentInfo, starts a reachability check and
     * updates the three panels. The explain text is written several times and the last write wins:
     * an expiry text is replaced by the type label whenever typeCode is non-empty, and that by
     * "WOL PC" or "RemoteWOL" for those types.
     */
    private void updateInfoViews() {
        if (RemoteConnector.isExpiredStatus(agentInfo.expired)) {
            // 사용 기간 만료.
            computerExplainText.setVisibility(View.VISIBLE);
            if (agentInfo.expired.equals("1")) {
                computerExplainText.setText(getResources().getString(R.string.agent_expired));
            } else if (agentInfo.expired.equals("2")) {
                computerExplainText.setText(getResources().getString(R.string.agent_over));
            }
        }

        // Example: expired "1" with typeCode "64" first sets agent_expired, then this line
        // replaces it with the type label; an empty typeCode hides the view even after the expiry
        // text was set.
        if (!agentInfo.typeCode.equals("")) {
            computerExplainText.setVisibility(View.VISIBLE);
            computerExplainText.setText(getPcTypeName(agentInfo.typeCode.trim()));

        } else {
            computerExplainText.setVisibility(View.GONE);
        }

        if (isWolType()) {
            computerExplainText.setVisibility(View.VISIBLE);
            computerExplainText.setText("WOL PC");
        } else if (isVproType()) {
            computerExplainText.setVisibility(View.VISIBLE);
            computerExplainText.setText("RemoteWOL");
        }

        // The OS name row is hidden for special agents and when osName is null or empty.
        if (isSpecialType() || TextUtils.isEmpty(agentInfo.osName)) {
            computerOsNameText.setVisibility(View.GONE);
        } else {
            computerOsNameText.setVisibility(View.VISIBLE);
            computerOsNameText.setText(agentInfo.osName);
        }

        computerNameText.setText(agentInfo.agentName);

        AppSession mh = AppSession.getInstance();
        if (mh.settings.isIpVisible()) {
            computerIpText.setVisibility(View.VISIBLE);
            computerIpText.setText(agentInfo.localIp);
        } else {
            computerIpText.setVisibility(View.GONE);
        }

        // The reachability check starts here, and its Handler later recomputes the bottom button
        // through updateButtonStates, so the enabled state set below can be replaced once the
        // check ends.
        updateAgentIcon();
        refreshAgentStatus();

        // The bottom button is enabled when the agent is unexpired ("0") or activated ("1") and is
        // logged in (status 1) or is a VPro or WOL agent. Example: expired "0", status 0 and any
        // other type disables it and shows weberr_agent_not_login.
        if (FLAG_NO.equals(agentInfo.expired) || FLAG_YES.equals(agentInfo.activatedFlag)) {
            if (agentInfo.status == 1 || isVproType() || isWolType()) {
                expiredMessageText.setVisibility(View.GONE);
                BottomTitle.setEnabled(true);
            } else {
                BottomTitle.setEnabled(false);
                expiredMessageText.setVisibility(View.VISIBLE);
                expiredMessageText.setText(R.string.weberr_agent_not_login);
            }
        } else {
            BottomTitle.setEnabled(false);
            expiredMessageText.setVisibility(View.VISIBLE);
            // Example: expired "1" shows weberr_agent_expired; expired "2", or an agent
            // RemoteConnector does not count as expired but that is not activated, shows
            // weberr_active_fail.
            if (agentInfo.expired.equals("1")) {
                expiredMessageText.setText(R.string.weberr_agent_expired);
            } else if (agentInfo.expired.equals("2")
                    || !RemoteConnector.isExpiredStatus(agentInfo.expired) && !agentInfo.activatedFlag.equals("1")) {
                expiredMessageText.setText(R.string.weberr_active_fail);
            }
        }
        updateDetailViews();
        updateSecondaryPanel();
        updateThirdGroup();
    }

    /**
     * The bottom button is enabled only when the agent is reachable, is logged in or a VPro or WOL
     * agent, and allows remote control; every other combination disables it. The new-request
     * button follows the user's requestFormDisabled flag, then the three panels are recomputed.
     */
    private void updateButtonStates() {
        if (isAgentReachable) {
            if (agentInfo.status == 1 || isVproType() || isWolType()) {
                if (agentInfo.isRemoteAllowed()) {
                    BottomTitle.setEnabled(true);
                } else {
                    BottomTitle.setEnabled(false);
                }
            } else {
                BottomTitle.setEnabled(false);
            }
        } else {
            BottomTitle.setEnabled(false);
        }

        if (AppSession.getInstance().userInfo.requestFormDisabled) {
            newRequestFormButton.setVisibility(View.GONE);
        } else {
            newRequestFormButton.setVisibility(View.VISIBLE);
        }
        updateDetailViews();
        updateSecondaryPanel();
        updateThirdGroup();
    }

    /**
     * Looks up agentGuid in AgentListManager. With no entry the old record is kept; with no record
     * at all the screen goes back to the list through onBackPressed and returns before agentInfo
     * is read. The chosen record becomes the session's selected agent and sets the shared OTP
     * flag.
     */
    private void loadAgentInfo() {
        AppLogger.debug("setAgentInfo agentGuid : " + agentGuid);
        AgentInfo newInfo = AgentListManager.findAgent(agentGuid);
        if (newInfo == null) {
            if (agentInfo == null) {
                AppLogger.info("No agentinfo available. back to list.");
                onBackPressed();
                return;
            }
        } else {
            agentInfo = newInfo;
        }
        AppLogger.info("AgentInfo: " + agentInfo.agentName);
        AppSession.getInstance().setSelectedAgent(agentInfo);
        AgentHelper.otpRequired = agentInfo.isOtpRequired();
    }

    /**
     * The seven action buttons of the first group depend on reachability and are all hidden while
     * unreachable; the detail texts below are filled in either way.
     */
    private void updateDetailViews() {
        if (isAgentReachable) {
            if (RemoteConnector.isLicenseActivated(agentInfo) == false) {
                licenseActivateButton.setVisibility(View.VISIBLE);
            } else {
                licenseActivateButton.setVisibility(View.GONE);
            }
            // WOL agents get the power check button, all others the connection check; both call
            // refreshAgentInfo.
            if (isWolType()) {
                powerCheckButton.setVisibility(View.VISIBLE);
                connectionCheckButton.setVisibility(View.GONE);
            } else {
                powerCheckButton.setVisibility(View.GONE);
                connectionCheckButton.setVisibility(View.VISIBLE);
            }

            // equals is called on the literal, so a null isActive or isRemoteStop simply hides the
            // session close button.
            if ("1".equals(agentInfo.isActive) && "1".equals(agentInfo.isRemoteStop)) {
                sessionCloseButton.setVisibility(View.VISIBLE);
            } else {
                sessionCloseButton.setVisibility(View.GONE);
            }

            // && binds tighter than ||, so this reads as (not WOL, not VPro and expired "1") or
            // (not expired by RemoteConnector's rule and activated "1").
            if (!isWolType() && !isVproType() && FLAG_YES.equals(agentInfo.expired)
                    || (RemoteConnector.isExpiredStatus(agentInfo.expired) == false && FLAG_YES.equals(agentInfo.activatedFlag))) {
                // Explorer needs a non-special, logged-in agent that allows it; capture below
                // needs status 1, capture support and a type other than WOL or VPro.
                if (isSpecialType() || agentInfo.status != 1 || !agentInfo.isExplorerAllowed()) {
                    remoteExplorerButton.setVisibility(View.GONE);
                } else {
                    remoteExplorerButton.setVisibility(View.VISIBLE);
                }
                if (agentInfo.isVProPowerSupported()) {
                    vProPowerButton.setVisibility(View.VISIBLE);
                } else {
                    vProPowerButton.setVisibility(View.GONE);
                }

                if (agentInfo.status == 1 && agentInfo.isCaptureSupported() && !isWolType() && !isVproType()) {
                    screenShotButton.setVisibility(View.VISIBLE);
                } else {
                    screenShotButton.setVisibility(View.GONE);
                }
            } else {
                remoteExplorerButton.setVisibility(View.GONE);
                vProPowerButton.setVisibility(View.GONE);
                screenShotButton.setVisibility(View.GONE);
            }
        } else {
            licenseActivateButton.setVisibility(View.GONE);
            powerCheckButton.setVisibility(View.GONE);
            connectionCheckButton.setVisibility(View.GONE);
            sessionCloseButton.setVisibility(View.GONE);
            remoteExplorerButton.setVisibility(View.GONE);
            vProPowerButton.setVisibility(View.GONE);
            screenShotButton.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.text_localip)).setText(agentInfo.localIp);
        ((TextView) findViewById(R.id.text_macaddress)).setText(agentInfo.macAddress);
        ((TextView) findViewById(R.id.text_subnetmask)).setText(agentInfo.subnetMask);
        ((TextView) findViewById(R.id.text_regtime)).setText(agentInfo.regTime);
        ((TextView) findViewById(R.id.text_lastuser)).setText(agentInfo.usedId);
        // Special agents hide the whole global IP row; WOL and VPro agents hide only the global IP
        // and last-access texts; all other agents show both.
        if (isSpecialType()) {
            findViewById(R.id.globalip_layout).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.text_lastaccesstime)).setText(agentInfo.loginTime);
        } else if (isWolType() || isVproType()) {
            findViewById(R.id.text_globalip).setVisibility(View.GONE);
            findViewById(R.id.text_lastaccesstime).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.text_globalip)).setText(agentInfo.remoteIp);
            ((TextView) findViewById(R.id.text_lastaccesstime)).setText(agentInfo.loginTime);
        }
        // Runs after the visibility changes above, because the first and last visible buttons may
        // have moved.
        updateGroupBackgrounds((ViewGroup) findViewById(R.id.layoutFirstGroup));
    }

    /**
     * Returns at once unless the agent is Linux (48 or 49), so only those agents are affected. It
     * hides the security block, most first-group buttons, the second group and the bottom button,
     * leaving connectionCheckButton and propertiesButton alone. As wolRefreshHandler runs it after
     * updateButtonStates, these stay hidden for Linux agents after each check.
     */
    private void hideAllPanels() {
        if (!isLinuxType()) return;
        securityFeatureLayout.setVisibility(View.GONE);
        licenseActivateButton.setVisibility(View.GONE);

        powerCheckButton.setVisibility(View.GONE);
        sessionCloseButton.setVisibility(View.GONE);
        remoteExplorerButton.setVisibility(View.GONE);
        vProPowerButton.setVisibility(View.GONE);
        screenShotButton.setVisibility(View.GONE);

        secondGroupLayout.setVisibility(View.GONE);
        BottomTitle.setVisibility(View.GONE);
    }

    /**
     * Power panel. Unreachable, Android, WOL and VPro agents do not get it.
     */
    private void updateSecondaryPanel() {
        if (isAgentReachable) {
            if (isAndroidType() || isWolType() || isVproType()) {
                secondGroupLayout.setVisibility(View.GONE);
                return;
            }
            // The first test inside the parentheses is false whenever the outer negation passes,
            // so the condition reduces to: not expired by RemoteConnector's rule and activatedFlag
            // "1".
            if (!RemoteConnector.isExpiredStatus(agentInfo.expired)
                    && (RemoteConnector.isExpiredStatus(agentInfo.expired) || FLAG_YES.equals(agentInfo.activatedFlag))) {
                // A Mac agent that is not logged in gets no power panel.
                if (isMacType() && agentInfo.status != 1) {
                    secondGroupLayout.setVisibility(View.GONE);
                } else {
                    secondGroupLayout.setVisibility(View.VISIBLE);
                    if (isSpecialType()) {
                        agentLogoffButton.setVisibility(View.GONE);
                        systemRestartButton.setVisibility(View.GONE);
                        systemExitButton.setVisibility(View.GONE);
                        // Special agents only offer wake-on-LAN. Example: status 1 with isWol "1"
                        // shows it, disabled while isActive is "1"; status 0 or any even status
                        // with isWol "1" shows it disabled; any other case hides the whole group.
                        if (agentInfo.status == 1 && agentInfo.isWol.equals(FLAG_YES)) {
                            wolSystemOnButton.setVisibility(View.VISIBLE);
                            if (agentInfo.isActive.equals(FLAG_YES)) {
                                wolSystemOnText.setEnabled(false);
                                wolSystemOnButton.setEnabled(false);
                            } else {
                                wolSystemOnText.setEnabled(true);
                                wolSystemOnButton.setEnabled(true);
                            }
                        } else if (agentInfo.status % 2 == 0 && agentInfo.isWol.equals(FLAG_YES)) {
                            wolSystemOnButton.setVisibility(View.VISIBLE);
                            wolSystemOnText.setEnabled(false);
                            wolSystemOnButton.setEnabled(false);
                        } else {
                            wolSystemOnButton.setVisibility(View.GONE);
                            secondGroupLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Regular agents that are logged in get logoff, restart and shutdown;
                        // otherwise only wake-on-LAN, unless IntentFactory restricts it.
                        if (agentInfo.status == 1) {
                            agentLogoffButton.setVisibility(View.VISIBLE);
                            systemRestartButton.setVisibility(View.VISIBLE);
                            systemExitButton.setVisibility(View.VISIBLE);
                            wolSystemOnButton.setVisibility(View.GONE);

                        } else {
                            agentLogoffButton.setVisibility(View.GONE);
                            systemRestartButton.setVisibility(View.GONE);
                            systemExitButton.setVisibility(View.GONE);
                            if (!IntentFactory.isWolRestricted()) {
                                wolSystemOnButton.setVisibility(View.VISIBLE);
                            } else {
                                wolSystemOnButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Recomputed for this group so its rounded ends follow whichever power buttons
                    // are visible.
                    updateGroupBackgrounds(secondGroupLayout);
                }
            } else {
                secondGroupLayout.setVisibility(View.GONE);
            }
        } else {
            secondGroupLayout.setVisibility(View.GONE);
        }
    }

    private void updateAgentIcon() {
        int aicon_id = RemoteConnector.getAgentIcon(agentInfo);
        agentImage.setImageResource(aicon_id);
    }

    /**
     * The delete group shows only for reachable agents that are not WOL and whose delAgentDisabled
     * is not "1".
     */
    private void updateThirdGroup() {
        if (isAgentReachable) {
            if (isWolType() || hasRemoteFlag()) {
                thirdGroupLayout.setVisibility(View.GONE);
            } else {
                thirdGroupLayout.setVisibility(View.VISIBLE);
            }
        } else {
            thirdGroupLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The alert text comes from AgentHelper's last recorded error; the dialog is built through
     * mainHandler, so that Handler must already exist.
     */
    private void showLicenseAlert() {
        mainHandler.post(new Runnable() {
            public void run() {
                String message = AgentHelper.getErrorMessage(AgentInfoActivity.this);

                // Error code 413 gets a purchase button that opens LicensePurchaseActivity and a
                // close button that dismisses and clears the shared dialog field; any other code
                // gets a plain OK dialog.
                if (AgentHelper.errorCode == 413) {
                    showAlertDialog(getString(R.string.license_unavilable), message,
                            R.string.continue_purchase, R.string.quickmenu_close, new ActionCallback() {
                                @Override
                                public Object invoke() {
                                    startLicensePurchase();
                                    return null;
                                }
                            }, new ActionCallback() {
                                @Override
                                public Object invoke() {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                    return null;
                                }
                            });
                } else {
                    showAlertDialog(null, message, 0, R.string.common_ok, 0);
                }

            }
        });

    }

    /**
     * Like goToAgentList but sets REFRESH true, starts the list from the given context and plays
     * the left slide; this screen is not finished here.
     */
    public void openAgentListRefresh(final Context context) {
        Intent intent = null;
        if (AppSession.getInstance().settings.isViewer5x()) {
            intent = AgentListActivity.popHistoryIntent(this);
        } else {
            intent = raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this);
        }

        intent.putExtra("BACKPAGE", "true");
        intent.putExtra("REFRESH", true);
        context.startActivity(intent);
        this.startLeftSlideAnimation();
    }

    /**
     * OK sends id 93, which reloads the agent; the second button sends 201, which opens the
     * settings page built by AgentApi.
     */
    public void showWolGuideAll(int title, int message) {
        showAlertDialog(getResources().getString(title), getResources().getString(message), 0, R.string.computer_active_ok, 93, R.string.more_settings, 201);
    }

    /**
     * OK sends id 92, which reloads; the settings button sends 202 for special agents, opening a
     * URL taken as is from a string resource, and 201 otherwise.
     */
    public void showWolGuide(int title, int message) {
        showAlertDialog(getResources().getString(title), getResources().getString(message), 0, R.string.computer_active_ok, 92, R.string.more_settings, isSpecialType() ? 202 : 201);
    }

    /**
     * Returns to the list with RELOAD true and the left slide; this screen is not finished here.
     */
    public void openAgentListReload() {
        Intent intent = null;


        if (AppSession.getInstance().settings.isViewer5x()) {
            intent = AgentListActivity.popHistoryIntent(this);
        } else {
            intent = raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this);
        }

        intent.putExtra("BACKPAGE", "true");
        intent.putExtra("RELOAD", true);
        this.startActivity(intent);
        this.startLeftSlideAnimation();
    }

    /**
     * isConnecting is set on the calling thread before the worker starts; prepareConnection runs
     * on the worker, and either connectHandler or failHandler clears the flag on the UI thread.
     * Called from eventDelivery case 21.
     */
    public void startConnectionAsync(final AgentInfo aInfo) {
        RemoteConnector.isConnecting = true;

        new Thread() {
            public void run() {
                if (RemoteConnector.prepareConnection(selfActivity, aInfo)) {
                    connectHandler.sendMessage(RemoteConnector.obtainMessage(aInfo));
                } else {
                    failHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Handles a click on the bottom title button.
     */
    public void Click_ButtomTitle(View view) {
        // Matches the label chosen in onCreate: VPro agents wake all agents (id 91), WOL agents
        // wake this one and show the guide (id 90), and other agents start remote control, which
        // createLauncher may route to RXRemoteLauncher.
        if (isVproType()) {
            eventDelivery(91);
        } else if (isWolType()) {
            eventDelivery(90);
        } else {
            AnalyticsTracker.INSTANCE.setLastEvent("start_remote");
            remoteLauncher = createLauncher(agentInfo, RemoteWork.RemoteControl, launcherCallback);
        }
    }

    /**
     * Receives button ids from dialogs built in this class and from Click_ButtomTitle. The open
     * dialog is dismissed first; ids with no case, such as 0 and 6, do nothing more.
     */
    @Override
    public void eventDelivery(final int eventId) {
        if (dialog != null) {
            dialog.dismiss();
        }

        switch (eventId) {
            // Waits on the license check like the activation button, then opens the power screen
            // on success or shows the license alert on failure.
            case 5: {
                RemoteConnector.startCheck(agentInfo);
                while (RemoteConnector.checkInProgress) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (RemoteConnector.checkSucceeded) {
                    startPowerActivity(this, agentInfo);
                    break;
                } else {
                    failHandler.sendEmptyMessage(0);
                    break;
                }

            }
            // Id 7 comes from the activation dialog raised by onAgentInactive and calls connect()
            // on the launcher that raised it, so remoteLauncher must still hold that one.
            case 7: {
                remoteLauncher.connect();
                break;
            }
            // Runs the license check, then shows the spinner and prepares the connection on a
            // worker through startConnectionAsync.
            case 21: {
                RemoteConnector.startCheck(agentInfo);
                while (RemoteConnector.checkInProgress) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (RemoteConnector.checkSucceeded) {
                    showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                    startConnectionAsync(agentInfo);
                } else {
                    failHandler.sendEmptyMessage(0);
                }
                break;
            }
            // The guide opens here at once, and onWorkComplete opens it again for WakeOnLanSingle
            // when the launcher finishes.
            case 90: {
                remoteLauncher = createLauncher(agentInfo, RemoteWork.WakeOnLanSingle, launcherCallback);
                showWolGuide(R.string.agentlist_menu_wol, R.string.msg_wol_guide);
                break;
            }
            // No guide here; onWorkComplete shows it when WakeOnLanAll finishes.
            case 91: {
                remoteLauncher = createLauncher(agentInfo, RemoteWork.WakeOnLanAll, launcherCallback);
                break;
            }
            case 93:
            case 92: {
                refreshAgentInfo();
                break;
            }
            case 101: {
                AnalyticsTracker.INSTANCE.setLastEvent("agent_delete");
                remoteLauncher = createLauncher(agentInfo, RemoteWork.UninstallAgent, launcherCallback);
                break;
            }
            case 103: {
                checkAgentConnection();
                break;
            }
            // Runs the license check; on success the agent goes to otpHandler and this screen
            // finishes.
            case 200: {
                RemoteConnector.startCheck(agentInfo);
                while (RemoteConnector.checkInProgress) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (RemoteConnector.checkSucceeded) {
                    // sendMessage only queues the message, so otpHandler runs after finish() has
                    // been requested and still uses this instance's fields.
                    otpHandler.sendMessage(RemoteConnector.obtainMessage(agentInfo));
                    finish();
                } else {
                    failHandler.sendEmptyMessage(0);
                }
                break;
            }
            // Opens the page that AgentApi.buildUrl builds from more_settings_remotewol_url
            // through ACTION_VIEW.
            case 201: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                AgentApi api = AgentApi.INSTANCE;
                String web = api.buildUrl(getString(R.string.more_settings_remotewol_url));
                intent.setData(Uri.parse(web));
                startActivity(intent);
                break;
            }
            case 202: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.url_remotewol_setting)));
                startActivity(intent);
                break;
            }
            case 9001: {
                hideProgressHandler();
                break;
            }

        }

    }

    @Override
    protected String getScreenName() {
        return "enter_agent_info";
    }

    /**
     * Request 9999 is the auth screen started by startAuthActivity: for VProPowerOn a RESULT_OK
     * (-1) shows the returned "message" text, other works pass the result to remoteLauncher.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppLogger.info("onActivityResult requestCode : " + requestCode);
        AppLogger.info("onActivityResult resultCode : " + resultCode);
        if (requestCode == 9999) {
            if (remoteLauncher.work == RemoteWork.VProPowerOn) {
                if (resultCode == -1) {
                    String message = intent.getStringExtra("message");
                    showAlertDialog(null, message, 0, R.string.common_ok, 0);
                }
            } else {
                remoteLauncher.handleActivityResult(resultCode, intent);
            }

        } else if (requestCode == 1678) {
            // Request 1678 is decided by Environment.isExternalStorageManager, available from
            // VERSION_CODES.R: with all-files access the capture starts, otherwise a retry dialog
            // offers captureScreen.
            if (Environment.isExternalStorageManager()) {
                remoteLauncher = createLauncher(agentInfo, RemoteWork.Capture, launcherCallback);
            } else {
                showRetryPermissionDialog(this::captureScreen);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the list screen is started explicitly with the left
        // slide and finish() is called.
        super.onBackPressed();
        this.goToAgentList();
        this.startLeftSlideAnimation();
        finish();
    }

    /**
     * Order matters: guid and saved state are read first, loadAgentInfo needs the guid, the layout
     * is set, and only with a record does binding go on. Listeners are attached, the security
     * section is set up for licensed users, and refreshAgentInfo loads fresh data; onResume then
     * redraws from the cached record.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchIntent = new Intent();

        // A fresh start reads guid, group name and parent position from extras; recreation
        // restores the saved record, guid, group name and launcher instead, so parentPosition
        // stays 0 then.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    agentGuid = (String) extras.get("agentguid");
                    groupName = (String) extras.get("groupname");
                    parentPosition = extras.getInt("PARENT_POSITION");
                }
            }
        } else {
            agentInfo = (AgentInfo) savedInstanceState.getParcelable(KEY_AGENT_INFO);
            agentGuid = savedInstanceState.getString(KEY_AGENT_GUID);
            groupName = savedInstanceState.getString(KEY_GROUP_NAME);
            remoteLauncher = savedInstanceState.getParcelable(KEY_REMOTE_LAUNCHER);
        }

        this.loadAgentInfo();

        setContentView(R.layout.agentinfo, R.layout.layout_common_bg_margin);
        // With no record from extras, saved state or the list manager, the screen closes without
        // binding views.
        if (agentInfo == null) {
            finish();
            return;
        }

        AppState.getInstance().setActivity(this);

        try {

            this.setTitle(agentInfo.agentName, true, true);
            this.setLeftButtonBackground(R.drawable.button_headerback);
            View view = findViewById(R.id.main_layout);
            view.setBackgroundResource(R.color.color07);

            // Bottom button label by type; Click_ButtomTitle branches on the same tests.
            if (isVproType()) {
                this.setBottomTitle(R.string.agentlist_menu_all_wol, null);
            } else if (isWolType()) {
                this.setBottomTitle(R.string.agentlist_menu_wol, null);
            } else {
                this.setBottomTitle(R.string.remotecontrol, null);
            }

            // The header's left button returns to the list like onBackPressed, but without calling
            // super.onBackPressed.
            ImageButton right_btn = this.findViewById(R.id.left_button);
            right_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    goToAgentList();
                    startLeftSlideAnimation();
                    finish();
                }
            });

            ImageButton reflash_btn = this.findViewById(R.id.right_button);
            reflash_btn.setOnClickListener(v -> AgentInfoActivity.this.onRefreshClicked(v));

            AppSession mh = AppSession.getInstance();
            if (mh.settings.isIpVisible()) {
                LinearLayout ipItem = findViewById(R.id.ll_infoItem_ip);
                if (ipItem != null) {
                    ipItem.setVisibility(View.VISIBLE);
                }
            }
            firstGroupLayout = findViewById(R.id.layoutFirstGroup);
            licenseActivateButton = findViewById(R.id.btnLicenseActivate);
            powerCheckButton = findViewById(R.id.btnPowerCheck);
            connectionCheckButton = findViewById(R.id.btnConnectionCheck);
            sessionCloseButton = findViewById(R.id.btnSessionClose);
            remoteExplorerButton = findViewById(R.id.btnRemoteExplorer);
            vProPowerButton = findViewById(R.id.btnVProPower);
            screenShotButton = findViewById(R.id.btnScreenShot);
            propertiesButton = findViewById(R.id.btnProperties);
            // Starts with the setting block collapsed; this also sets the first group's
            // backgrounds, so it runs after that group's buttons are found.
            setSettingItemVisible(Boolean.FALSE);

            licenseActivateButton.setOnClickListener(primaryClickListener);
            powerCheckButton.setOnClickListener(primaryClickListener);
            connectionCheckButton.setOnClickListener(primaryClickListener);
            sessionCloseButton.setOnClickListener(primaryClickListener);
            remoteExplorerButton.setOnClickListener(primaryClickListener);
            vProPowerButton.setOnClickListener(primaryClickListener);
            screenShotButton.setOnClickListener(primaryClickListener);
            propertiesButton.setOnClickListener(primaryClickListener);

            secondGroupLayout = findViewById(R.id.layoutSecondGroup);
            agentLogoffButton = findViewById(R.id.btnAgentLogoff);
            systemRestartButton = findViewById(R.id.btnSystemRestart);
            systemExitButton = findViewById(R.id.btnSystemExit);
            wolSystemOnButton = findViewById(R.id.btnWolSystemOn);
            wolSystemOnText = findViewById(R.id.tvWolSystemOn);

            agentLogoffButton.setOnClickListener(powerClickListener);
            systemRestartButton.setOnClickListener(powerClickListener);
            systemExitButton.setOnClickListener(powerClickListener);
            wolSystemOnButton.setOnClickListener(powerClickListener);

            thirdGroupLayout = findViewById(R.id.layoutThirdGroup);
            agentDeleteButton = findViewById(R.id.btnAgentDelete);
            securityFeatureLayout = findViewById(R.id.layoutSecurityFeature);
            requestFormListButton = findViewById(R.id.btnRequestFormList);
            newRequestFormButton = findViewById(R.id.btnNewRequestForm);
            agentDeleteButton.setOnClickListener(deleteClickListener);

            agentImage = this.findViewById(R.id.imgagent);
            computerNameText = this.findViewById(R.id.tvcomputername);
            computerExplainText = this.findViewById(R.id.tvcomputerexplain);
            computerOsNameText = this.findViewById(R.id.tvcomputerosname);
            computerIpText = this.findViewById(R.id.tvcomputerip);
            expiredMessageText = (TextView) this.findViewById(R.id.txt_expired_message);

            // Created on the main thread here; showLicenseAlert posts to it.
            mainHandler = new Handler();
            selfActivity = this;

        } catch (NullPointerException e) {
        }

        UserInfoVO userInfo = AppSession.getInstance().userInfo;
        // Licensed users get the request-form section and start as unreachable until
        // refreshAgentStatus confirms access; other users skip the check and count as reachable,
        // so their panels show from the first redraw.
        if (isLicensedUser) {
            securityFeatureLayout.setVisibility(View.VISIBLE);
            newRequestFormButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AgentInfoActivity.this, RemoteRequestFormActivity.class);
                    // The request-form screen takes arrays, here holding one guid and the matching
                    // agent name.
                    intent.putExtra("extra_target_agent_ids", new String[]{agentGuid});
                    intent.putExtra("extra_target_agent_names", new String[]{agentInfo.agentName});
                    startActivity(intent);
                }

            });
            requestFormListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AgentInfoActivity.this, RemoteRequestHistoryActivity.class);
                    intent.putExtra("extra_agent_id", agentGuid);
                    intent.putExtra("extra_group_id", agentInfo.groupId);
                    startActivity(intent);
                }
            });
            isAgentReachable = false;
        } else {
            securityFeatureLayout.setVisibility(View.GONE);
            isAgentReachable = true;
        }
        // First server reload; onResume follows and also redraws from the cached record and checks
        // reachability.
        refreshAgentInfo();
    }

    @Override
    protected void onDestroy() {
        try {
            // Releases what ViewCleaner holds for the view tree before the activity is torn down.
            ViewCleaner.release(getWindow().getDecorView());
        } catch (NullPointerException e) {
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so nothing is done; a granted
        // storage permission starts the capture that primaryClickListener was waiting on.
        if (grantResults.length == 0) return;
        if (permExtStor.isGrantedResult(requestCode, permissions, grantResults)) {
            remoteLauncher = createLauncher(agentInfo, RemoteWork.Capture, launcherCallback);
        }
    }

    /**
     * Each return to the screen reloads the cached record, redraws it and checks reachability
     * again, so changes made on other screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAgentInfo();
        updateInfoViews();
        refreshAgentStatus();
    }

    /**
     * Saves what onCreate's restore branch reads back under the same keys; agentInfo and
     * remoteLauncher go in as Parcelables.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_AGENT_GUID, agentGuid);
        outState.putString(KEY_GROUP_NAME, groupName);
        outState.putParcelable(KEY_AGENT_INFO, agentInfo);
        outState.putParcelable(KEY_REMOTE_LAUNCHER, remoteLauncher);
    }
}
