/*
 * Shows the agents of one group as a searchable list and starts remote sessions, power pages and
 * computer pages for the agent the user picks. AgentListLoadTask reloads the pane whenever the
 * screen resumes, the search text changes or a refresh is asked for. A static history list of
 * group id and name pairs acts as a back stack across instances: pushHistory adds the current
 * group before leaving, and popHistoryIntent or navigateBack take the last entry off again. Worker
 * threads do the agent checks and report back through Handler fields that run on the main thread.
 * The shared RemoteConnector flags (isConnecting, screenMode, checkInProgress, checkSucceeded)
 * carry state between selectAgent, eventDelivery and those handlers.
 */
package raltetix.androidViewer5x.agentList;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltetix.data.agentlist.ListStateHolder;
import com.raltetix.remoteview.RemoteWork;
import com.raltetix.remoteview.RemoteLauncher;

import decorder.model.AgentInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.AgentApi;
import app.core.AgentHelper;
import app.core.AgentListManager;
import app.core.AgentListResult;
import app.core.AppEnvironment;
import app.core.AppLogger;
import app.core.AppSession;
import app.core.ConnectionHelper;
import app.core.IntentFactory;
import app.core.LaunchCallback;
import app.core.RemoteConnector;
import androidx.annotation.NonNull;
import app.core.AuthType;
import app.core.RsException;
import app.core.StringUtils;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.about.AboutActivity;
import raltetix.androidViewer.agent.ComputerActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.AMTPowerActivity;

public class AgentListActivity extends RVCommonActivity {

    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    public static final String LIST_HISTORY = "listHistory";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_GROUP_NAME = "extra_group_name";
    /**
     * Static, so every AgentListActivity instance shares one back stack; entries are appended at
     * the end and removed from the end, and onCreate can replace the whole list with the copy
     * saved in the instance state.
     */
    private static List<ListStateHolder> historyList = new ArrayList<>();
    /**
     * Read from the PARENT_POSITION extra in readIntentExtras; defaults to 0 when the extra is
     * absent.
     */
    public int parentPosition;
    private ScrollView scrollView;
    private EditText searchEdit;
    private boolean refresh;
    /**
     * Set and cleared on the worker thread in connectWhenReady and cleared again by failHandler;
     * while it is true, connectWhenReady returns at once.
     */
    private boolean busy;
    private ImageButton leftButton;
    private ImageButton rightButton;
    /**
     * Empty strings stand for "no group chosen": readIntentExtras falls back to "" and
     * AgentListLoadTask only adopts the current manager's group when groupId has text.
     */
    private String groupId = "";
    private String groupName = "";
    private AgentListPane agentListPane;
    private final int LEFT_MODE = 1;
    private final int MENU_MODE = 2;
    /**
     * Created while the activity is built on the main thread, so runnables posted from worker
     * threads (alertRunnable, showErrorMessage) run on the UI thread.
     */
    public Handler mainHandler = new Handler();
    /**
     * Set to this in onCreate and read through getActiveActivity by connectAgent and
     * connectHandler; before onCreate it is null.
     */
    private AgentListActivity activeActivity = null;
    private AgentListManager agentListManager = null;
    private RemoteLauncher remoteLauncher = null;
    /**
     * The agent that the dialog events in eventDelivery and the results in onActivityResult act
     * on; it is set before the activation dialog is shown and when a result carries AGENTINFO.
     */
    private AgentInfo selectedAgent = null;


    /**
     * These static forwarders let the anonymous listeners and the load task call private members
     * of a given outer instance.
     */
    static void openAboutFromStatic(AgentListActivity outer, Context context) {
        outer.openAboutPage(context);
    }


    static void navigateBackFromStatic(AgentListActivity outer, Context context) {
        outer.navigateBack(context);
    }


    static void openUrlFromStatic(AgentListActivity outer, String url) {
        outer.openUrl(url);
    }


    static void setLeftButtonFromStatic(AgentListActivity outer, int mode) {
        outer.setLeftButtonMode(mode);
    }


    /**
     * Compares the agent with its own guid and the session's license key; on a mismatch it posts
     * alertRunnable, which picks its dialog from AgentHelper.errorCode, and still returns false
     * for the caller to act on.
     */
    private boolean canAccessAgent(AgentInfo agentInfo) {
        boolean isAgentMatch = AgentApi.INSTANCE.isAgentMatch(agentInfo, agentInfo.guid, AppSession.getInstance().license.getLicenseKey());
        if (!isAgentMatch)
            postAlertRunnable();
        return isAgentMatch;
    }


    /**
     * Empties the shared back stack; the null check matters because onCreate may assign the list
     * from a saved bundle.
     */
    public static void clearHistory() {
        if (historyList != null)
            historyList.clear();
    }


    /**
     * Pops the newest history entry into the intent's group extras; with history [A, B] the intent
     * targets group B and A stays. With an empty history the intent has no group extras, so
     * readIntentExtras falls back to "" for both.
     */
    public static Intent popHistoryIntent(Context context) {
        Intent intent = new Intent(context, AgentListActivity.class);
        int historyCount = historyList.size();
        if (historyCount > 0) {
            --historyCount;
            ListStateHolder listStateHolder = historyList.get(historyCount);
            historyList.remove(historyCount);
            intent.putExtra(EXTRA_GROUP_ID, listStateHolder.groupId);
            intent.putExtra(EXTRA_GROUP_NAME, listStateHolder.groupName);
        }
        intent.addFlags(67174400);
        return intent;
    }


    /**
     * Called from both onStart and onResume, so each time the screen returns the group comes from
     * the launching intent again; keys missing from the extras give 0, false or "".
     */
    private void readIntentExtras() {

        Intent intent = getIntent();
        if (intent != null) {

            Bundle receivedExtras = intent.getExtras();
            if (receivedExtras != null) {
                parentPosition = receivedExtras.getInt("PARENT_POSITION");
                refresh = receivedExtras.getBoolean("REFRESH");
                groupId = receivedExtras.getString(EXTRA_GROUP_ID, "");
                groupName = receivedExtras.getString(EXTRA_GROUP_NAME, "");
            }
        }
    }


    /**
     * Registers the agent for the logged-in user and license key; an RsException is logged and
     * shown as an error dialog, and the method then returns false.
     */
    public boolean checkAgentAvailable(AgentInfo agentInfo) {
        boolean result = false;
        try {
            result = AgentApi.INSTANCE.registerAgentInfo(agentInfo, AppSession.getInstance().userInfo.userId, agentInfo.guid, AppSession.getInstance().license.getLicenseKey());
        } catch (RsException exception) {
            AppLogger.logException(exception);
            showErrorDialog(exception);
        }

        return result;
    }


    /**
     * RemoteConnector.isConnecting is raised before the thread starts, so selectAgent ignores taps until
     * finishHandler lowers it after the connect call returns.
     */
    public void connectAgent(AgentInfo agentInfo) {
        RemoteConnector.isConnecting = true;
        new Thread() {
            @Override
            public void run() {
                // Runs off the UI thread; the result goes back through finishHandler so that
                // launchRemote, finish and the progress hiding happen on the main thread.
                ConnectionHelper.getInstance(AgentListActivity.getActiveActivity(AgentListActivity.this)).register(agentInfo.agentName, agentInfo.groupId);
                finishHandler.sendMessage(RemoteConnector.obtainMessage(agentInfo));
            }

        }.start();
    }


    /**
     * Exposes the list's scroll container and bottom title bar to other classes such as the pane.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }


    public LinearLayout getBottomTitle() {
        return (LinearLayout) BottomTitle;
    }


    /**
     * Keeps the launcher returned for this remote control run; its progress, errors and next
     * screens are reported through launchCallback.
     */
    public void launchRemoteControl(AgentInfo agentInfo) {
        remoteLauncher = RemoteLauncher.launch(agentInfo, RemoteWork.RemoteControl, launchCallback);
    }


    /**
     * osType "3" passes. "0" or "2" and "1" each post a retry message to errorHandler and fail,
     * and any other value fails with no message; for example osType "2" shows computer_retry_pc
     * and returns false.
     */
    private boolean checkAgentType(AgentInfo agentInfo) {
        Handler handler;
        Resources resources;
        int messageId;
        if (agentInfo.osType.equals("3")) {
            return true;
        } else {
            if (agentInfo.osType.equals("0") || agentInfo.osType.equals("2")) {
                handler = errorHandler;
                resources = getResources();
                messageId = R.string.computer_retry_pc;
            } else {
                if (!agentInfo.osType.equals("1"))
                    return false;
                handler = errorHandler;
                resources = getResources();
                messageId = R.string.computer_retry_iphone;
            }
            handler.sendMessage(RemoteConnector.obtainMessage(resources.getString(messageId)));
            return false;
        }
    }


    /**
     * Attaches the back_right_in animation to the agent list layout; the context parameter is not
     * used.
     */
    private void playEnterAnimation(Context context) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_right_in);
        View targetView = findViewById(R.id.agentlistlayout);
        targetView.setAnimation(animation);
    }


    /**
     * Posted to mainHandler so that it can be called from hideProgressHandler or other threads and
     * still open the dialog on the UI thread.
     */
    private void showErrorMessage() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String stringMessage = AgentHelper.getErrorMessage(AgentListActivity.this);
                showAlertDialog(null, stringMessage, 0, R.string.common_ok, 0);
            }
        });
    }


    private void showCloseDialog() {

        String title = getResources().getString(R.string.remotecontrol_close);
        String message = getResources().getString(R.string.msg_remotesessionclose);

        // The 103 passed here matches the case in eventDelivery that checks the selected agent and
        // then calls connectWhenReady.
        showAlertDialog(title, message, 0, R.string.computer_active_ok, 103, R.string.computer_active_cancel, 0);
    }


    private void postAlertRunnable() {
        mainHandler.post(alertRunnable);
    }


    /**
     * The about page gets BACKPAGE "false" and is opened with the right slide transition.
     */
    private void openAboutPage(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("BACKPAGE", "false");
        intent.addFlags(65536);
        ((AppCompatActivity) context).startActivity(intent);
        startRightSlideAnimation();
    }


    /**
     * The second argument to startActivityForResult is a request code: typeCode "51" uses 12, "52"
     * uses 2, and any other type starts the page with no result expected. onActivityResult handles
     * request code 2 by calling launchRemote; it has no branch for 12.
     */
    private void openComputerPage(Context context, AgentInfo agentInfo) {
        Intent intent = new Intent(context, ComputerActivity.class);
        intent.putExtra("AGENTINFO", agentInfo);
        intent.putExtra("BACKPAGE", "false");
        int flags;
        if (agentInfo.typeCode.equals("51")) {
            flags = 12;
        } else {
            if (!agentInfo.typeCode.equals("52")) {
                context.startActivity(intent);
                return;
            }
            flags = 2;
        }
        startActivityForResult(intent, flags);
    }


    /**
     * screenMode 6 is set before the page opens. Only types other than "51" and "52" close this
     * screen, because those two were started for a result that must come back here.
     */
    private void openComputerAndFinish(AgentInfo agentInfo) {
        RemoteConnector.screenMode = 6;
        openComputerPage(this, agentInfo);
        if (!agentInfo.typeCode.equals("51") && !agentInfo.typeCode.equals("52"))
            finish();
    }


    /**
     * With no history the main screen is opened; otherwise the previous group is opened through
     * popHistoryIntent, which also removes that entry.
     */
    private void navigateBack(Context context) {
        Intent intent;
        if (historyList.size() == 0) {
            intent = IntentFactory.createMainIntent(context);
            intent.addFlags(67174400);
        } else {
            intent = popHistoryIntent(this);
        }
        startActivity(intent);
        startLeftSlideAnimation();
    }


    /**
     * Opens the power page only when RemoteConnector reports the agent as activatable; otherwise
     * the activation dialog is shown, and its 5 matches the eventDelivery case that checks and
     * then calls openPowerActivity.
     */
    private void openPowerIfLicensed(AppCompatActivity activity, AgentInfo agentInfo) {
        if (RemoteConnector.isActivatable(agentInfo)) {
            openPowerActivity(activity, agentInfo);
            return;
        }
        showAlertDialog(getResources().getString(R.string.license_activation), getResources().getString(R.string.activate_license_on_this_devices), 0, R.string.activate, 5, R.string.quickmenu_close, 0);
    }


    /**
     * The current group is pushed first so the back stack can return here after the power page.
     */
    private void openPowerActivity(AppCompatActivity activity, AgentInfo agentInfo) {
        pushHistory();
        Intent intent = new Intent(activity, AMTPowerActivity.class);
        intent.putExtra("name", agentInfo.agentName);
        intent.putExtra("guid", agentInfo.guid);
        intent.putExtra("status", agentInfo.status);
        intent.putExtra("localip", agentInfo.localIp);
        intent.putExtra("groupid", agentInfo.groupId);
        intent.putExtra("BACKPAGE", false);
        // Request code 3 makes onActivityResult send the returned "message" extra to errorHandler
        // when the result is -1.
        activity.startActivityForResult(intent, 3);
        startRightSlideAnimation();
    }


    /**
     * Opens the URL with the system VIEW action and does not catch a missing handler.
     */
    private void openUrl(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    private void setLeftButtonMode(int mode) {
        ImageButton targetButton;
        View.OnClickListener onClickListener;
        // Mode 1 turns the left header button into a back button, which navigates and finishes
        // this screen; any other mode shows the menu icon, which opens the about page without
        // finishing.
        if (mode == LEFT_MODE) {
            setLeftButtonBackground(R.drawable.button_headerback);
            targetButton = leftButton;
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AgentListActivity.navigateBackFromStatic(AgentListActivity.this, AgentListActivity.this);
                    finish();
                }
            };
        } else {
            setLeftButtonBackground(R.drawable.button_headermenu);
            targetButton = leftButton;
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AgentListActivity.openAboutFromStatic(AgentListActivity.this, AgentListActivity.this);
                }
            };
        }

        targetButton.setOnClickListener(onClickListener);
    }

    /**
     * Launches the agent from the message with screenMode as both action and mode; isConnecting is
     * only held true for this synchronous call.
     */
    public Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RemoteConnector.isConnecting = true;
            AgentListActivity activeActivity = AgentListActivity.getActiveActivity(AgentListActivity.this);
            int actionType = RemoteConnector.screenMode;
            RemoteConnector.launchRemote(activeActivity, actionType, (AgentInfo) msg.obj, actionType, null);
            RemoteConnector.isConnecting = false;
        }
    };
    
    /**
     * Sent by eventDelivery when a license check fails; it hides progress, shows AgentHelper's
     * error text and lets selectAgent accept taps again.
     */
    public Handler hideProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressHandler();
            showErrorAlert(AgentListActivity.this);
            RemoteConnector.isConnecting = false;
        }
    };
    
    /**
     * Receives the agent sent by connectAgent's thread: it clears the connecting flag, launches
     * with action -1, hides progress, records the current group and closes this screen.
     */
    public Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RemoteConnector.isConnecting = false;
            RemoteConnector.launchRemote(AgentListActivity.this, -1, (AgentInfo) msg.obj, RemoteConnector.screenMode, null);
            hideProgressHandler();
            pushHistory();
            finish();
        }
    };

    /**
     * Posted by canAccessAgent when an agent fails the license match; error codes 147 and 146 get
     * their own titled dialogs, and any other code shows AgentHelper's generic message.
     */
    private Runnable alertRunnable = new Runnable() {
        @Override
        public void run() {

            // Both special dialogs pass 201 with their second button, which is the eventDelivery
            // case that opens the remote wake settings web page.
            if (AgentHelper.errorCode == 147) {
                String title = getResources().getString(R.string.agentlist_menu_connectcheck1);
                String message = getResources().getString(R.string.weberr_arp_not_found_woldevice);

                showAlertDialog(title, message, 0, R.string.computer_active_ok, 0, R.string.more_settings, 201);
                return;
            }
            if (AgentHelper.errorCode == 146) {
                String title = getResources().getString(R.string.agentlist_menu_wol);
                String message = getResources().getString(R.string.weberr_wol_not_found_woldevice);

                showAlertDialog(title, message, 0, R.string.computer_active_ok, 0, R.string.computer_active_cancel, 201);
                return;
            }

            String stringMessage = AgentHelper.getErrorMessage(AgentListActivity.this);
            showAlertDialog(null, stringMessage, 0, R.string.common_ok, 0);
        }
    };

    /**
     * Shows the String carried in message.obj; checkAgentType, successHandler and onActivityResult
     * all send text here.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            showAlertDialog(null, (String) message.obj, 0, R.string.common_ok, 0);
        }

    };

    /**
     * Sent by connectWhenReady and onAgentSelected when an agent check fails; it hides progress
     * and clears busy.
     */
    public Handler failHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressHandler();
            setBusy(AgentListActivity.this, false);
        }

    };
    /**
     * Always reloads the list with refresh and progress, even when the message carries no agent.
     */
    public Handler successHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new AgentListLoadTask(true, true).execute();

            Object msgObject = msg.obj;
            if (msgObject == null)
                return;

            AgentInfo agentInfo = (AgentInfo) msgObject;
            // For typeCode "52" the msg_connectcheck pattern is filled with "ON" when powerFlag is
            // "1" and with "OFF" otherwise, then shown through errorHandler.
            if (agentInfo.typeCode.equals("52")) {
                String pattern = getResources().getString(R.string.msg_connectcheck);
                String status = agentInfo.powerFlag.equals("1") ? "ON" : "OFF";
                pattern = String.format(pattern, status);
                getErrorHandler(AgentListActivity.this).sendMessage(RemoteConnector.obtainMessage(pattern));
            } else if (agentInfo.typeCode.equals("51")) {
            }
        }

    };

    /**
     * Receives the events of a RemoteLauncher run started by launchRemoteControl and turns them
     * into screen changes, dialogs, toasts and progress updates.
     */
    private LaunchCallback launchCallback = new LaunchCallback() {
        @Override
        public void startNextActivity(@NonNull Intent intent) {
            pushHistory();
            AppLogger.logDebug(new StringBuilder().append("START ACTIVITY: ").append(intent).toString());
            // Pushes the current group before the next screen opens and uses request code 13;
            // onActivityResult has no branch for 13, so only its result codes 99 and 98 are acted
            // on.
            intent.addFlags(603979776);
            startRightSlideAnimation();
            AgentListActivity.this.startActivityForResult(intent, 13);
        }

        @Override
        public void onError(@NonNull RemoteWork work, @NonNull RsException rsException) {
            // For error code 61017 the message is replaced with the agreement failure text for
            // remote control or for the explorer before the dialog is shown.
            if (rsException.getErrorCode() == 61017) {
                if (work == RemoteWork.RemoteControl)
                    rsException.setErrorMessage(AgentListActivity.this.getString(R.string.weberr_remote_agree_fail));
                else
                    rsException.setErrorMessage(AgentListActivity.this.getString(R.string.weberr_explorer_agree_fail));
            }
            showErrorDialog(rsException);
        }

        @Override
        public void hideProgress() {
            hideProgressHandler();
        }

        // The 5 passed here matches the eventDelivery case that checks the agent and opens the
        // power page; eventDelivery has no case for the 6.
        @Override
        public void onAgentInactive(@NonNull AgentInfo agentInfo) {
            String title = AgentListActivity.this.getResources().getString(R.string.license_activation);
            String message = AgentListActivity.this.getString(R.string.activate_license_on_this_devices);
            showAlertDialog(title, message, 0, R.string.activate, 5, R.string.quickmenu_close, 6);
        }

        @Override
        public void startAuthActivity(@NonNull Intent intent) {
            AgentListActivity.this.startActivityForResult(intent, 9999);
        }

        @Override
        public void showProgress() {
            showProgressHandler();
        }

        @Override
        public void onWorkComplete(@NonNull RemoteWork work) {
        }

        // RemoteControl and RemoteExplorer get their own waiting toast; any other work is only
        // logged as a warning.
        @Override
        public void onWaitAgreement(@NonNull RemoteWork work) {
            if (work == RemoteWork.RemoteControl)
                showToast(AgentListActivity.this.getString(R.string.msg_remote_agree_request));
            else if (work == RemoteWork.RemoteExplorer)
                showToast(AgentListActivity.this.getString(R.string.msg_explorer_agree_request));
            else
                AppLogger.logWarning(new StringBuilder().append("Unknown work: ").append(work).toString());
        }

        @Override
        @NonNull
        public AppCompatActivity getCurrentActivity() {
            return AgentListActivity.this;
        }

        public void onCancelled() {
        }
    };

    /**
     * Static accessors used by the anonymous handlers, listeners and AgentListLoadTask to reach
     * fields and private methods of a given outer instance.
     */
    static Handler getErrorHandler(AgentListActivity agentListActivity) {
        return agentListActivity.errorHandler;
    }

    static AgentListActivity getActiveActivity(AgentListActivity agentListActivity) {
        return agentListActivity.activeActivity;
    }

    static void showErrorAlert(AgentListActivity activity) {
        activity.showErrorMessage();
    }

    static void setBusy(AgentListActivity activity, boolean busy) {
        activity.busy = busy;
    }

    static AgentListPane getAgentListPane(AgentListActivity activity) {
        return activity.agentListPane;
    }

    static AgentListManager getAgentListManager(AgentListActivity activity) {
        return activity.agentListManager;
    }

    static String getGroupName(AgentListActivity activity) {
        return activity.groupName;
    }

    static void setGroupName(AgentListActivity activity, String str) {
        activity.groupName = str;
    }

    static void setAgentListManager2(AgentListActivity activity, AgentListManager result) {
        activity.agentListManager = result;
    }

    static EditText getSearchEdit(AgentListActivity activity) {
        return activity.searchEdit;
    }

    static String getGroupId(AgentListActivity activity) {
        return activity.groupId;
    }

    static void setGroupId(AgentListActivity activity, String str) {
        activity.groupId = str;
    }

    static boolean checkAgentAccess(AgentListActivity activity, AgentInfo info) {
        return activity.canAccessAgent(info);
    }


    /**
     * The check runs on a new thread. Type "52" agents need the license match from canAccessAgent
     * and all others need checkAgentAvailable; a pass goes to successHandler with the agent and a
     * failure to failHandler. The imageView argument is not used.
     */
    public void connectWhenReady(final AgentInfo agentInfo, ImageView imageView) {
        if (busy)
            return;
        new Thread() {
            @Override
            public void run() {
                setBusy(AgentListActivity.this, true);

                // The ternary picks which check applies, and the outer negation makes the branch
                // below the failure path for both.
                if (agentInfo.typeCode.equals("52")
                        ? !AgentListActivity.checkAgentAccess(AgentListActivity.this, agentInfo)
                        : !checkAgentAvailable(agentInfo)) {
                    failHandler.sendEmptyMessage(0);
                } else {
                    successHandler.sendMessage(RemoteConnector.obtainMessage(agentInfo));
                }
                setBusy(AgentListActivity.this, false);
            }

        }.start();
    }


    /**
     * Runs the same checks as connectWhenReady but on the calling thread. A failed "52" check
     * sends to failHandler and still updates the pane, while any other type returns before the
     * update.
     */
    public void onAgentSelected(AgentInfo agentInfo, ImageView imageView) {
        if (agentInfo.typeCode.equals("52")) {
            if (!canAccessAgent(agentInfo))
                failHandler.sendEmptyMessage(0);
        } else {
            if (!checkAgentAvailable(agentInfo)) {
                failHandler.sendEmptyMessage(0);
                return;
            }
        }
        agentListPane.updateAgent(agentInfo);

    }


    public void onPaneShown() {
    }


    public void onPaneHidden() {
    }


    /**
     * Records the current group only after a list has loaded, since agentListManager stays null
     * until then; the scroll fields of the entry are stored as "" and 0.
     */
    public void pushHistory() {
        if (agentListManager != null) {
            ListStateHolder listStateHolder = new ListStateHolder(groupId, groupName, "", 0, 0);
            historyList.add(listStateHolder);

        }
    }


    /**
     * Values above 10 show the search layout and the rest hide it; for example 11 shows it and 10
     * hides it.
     */
    public void setSearchVisible(int searchVisible) {
        View searchLayout = findViewById(R.id.searchagentlayout);
        searchLayout.setVisibility(searchVisible > 10 ? View.VISIBLE : View.GONE);
    }


    /**
     * Where the app serves only some agent types (the launcher's isSupportedDevice check), agents
     * whose platform fails checkAgentType are rejected before the busy check is reached.
     */
    void selectAgent(AgentInfo selectedAgent) {
        if (IntentFactory.isSupportedDevice() && !checkAgentType(selectedAgent))
            return;
        if (RemoteConnector.isConnecting)
            return;
        // Mode 0 is what connectAgent, connectHandler and finishHandler later read from screenMode
        // for this launch.
        RemoteConnector.screenMode = 0;
        // An activatable agent connects at once with the waiting message; otherwise the agent is
        // kept in selectedAgent for the activation dialog, whose 3 is the eventDelivery case that
        // checks and then connects.
        if (RemoteConnector.isActivatable(selectedAgent)) {
            showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
            connectAgent(selectedAgent);
            return;
        }

        this.selectedAgent = selectedAgent;
        String title = getResources().getString(R.string.license_activation);
        String message = getResources().getString(R.string.activate_license_on_this_devices);

        showAlertDialog(title, message, 0, R.string.activate, 3, R.string.quickmenu_close, 0);
    }

    public void Click_ButtomTitle(View v) {
    }


    public void showCloseRequest() {
        showCloseDialog();
    }

    /**
     * Runs the action chosen in a dialog; most cases run RemoteConnector.startCheck on
     * selectedAgent and poll checkInProgress every 100 ms before acting on checkSucceeded.
     */
    @Override
    public void eventDelivery(int eventKind) {
        if (dialog != null)
            dialog.dismiss();
        // Each license step is polled until MessageFactory reports it is no longer waiting
        switch (eventKind) {
            case 3:
                RemoteConnector.startCheck(selectedAgent);
                while (RemoteConnector.checkInProgress) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
                if (RemoteConnector.checkSucceeded) {
                    showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                    connectAgent(selectedAgent);
                    return;
                }
                break;
            case 5:
                RemoteConnector.startCheck(selectedAgent);
                while (RemoteConnector.checkInProgress) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
                if (RemoteConnector.checkSucceeded) {
                    openPowerActivity(this, selectedAgent);
                    return;
                }
                break;

            // Unlike the other checks, 103 shows progress first and calls connectWhenReady
            // whatever the check returned.
            case 103:
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                RemoteConnector.startCheck(selectedAgent);
                while (RemoteConnector.checkInProgress) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
                connectWhenReady(selectedAgent, null);
                return;
            // On success the agent goes to connectHandler and this screen finishes before that
            // message is handled.
            case 200:
                RemoteConnector.startCheck(selectedAgent);
                while (RemoteConnector.checkInProgress) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
                if (RemoteConnector.checkSucceeded) {
                    connectHandler.sendMessage(RemoteConnector.obtainMessage(selectedAgent));
                    finish();
                    return;
                }
                break;

            // Opens the remote wake settings page built from the more_settings_remotewol_url
            // string.
            case 201:
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(AgentApi.INSTANCE.buildUrl(getString(R.string.more_settings_remotewol_url))));
                startActivity(intent);
                return;
            default:
                return;
        }
        // Reached only when prepareAccess ends with isAllowed false in cases 3, 5 and 200; the
        // hide message then shows the error alert and clears RemoteConnector.isConnecting.
        hideProgressHandler.sendEmptyMessage(0);
    }

    @Override
    protected String getScreenName() {
        return "enter_agent_list";
    }

    /**
     * Result codes 99 and 98 are handled first for any request: 99 reloads the list and 98 shows
     * msg_success. After that the request code chooses the branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 99) {
            new AgentListLoadTask(true, true).execute();
            return;
        }
        if (resultCode == 98) {
            showAlertDialog(null, getString(R.string.msg_success), 0, R.string.common_ok, 0);
            return;
        }
        // Request 100 requires the AGENTINFO extra, marks returnToAgentInfo and registers the
        // agent. Result 0 selects it, 6 opens its computer page, 10 asks to close the session, 2
        // falls through to launchRemote and 3 opens the power page.
        if (requestCode == 100) {
            if (data == null)
                return;

            RemoteConnector.returnToAgentInfo = true;

            this.selectedAgent = (AgentInfo) data.getExtras().get("AGENTINFO");
            ConnectionHelper.getInstance(this).register(this.selectedAgent.agentName, this.selectedAgent.groupId);
            if (resultCode == 0) {
                this.selectAgent(this.selectedAgent);
                return;
            }
            if (resultCode == 6) {
                this.openComputerAndFinish(this.selectedAgent);
                return;
            }
            if (resultCode == 10) {
                this.showCloseRequest();
                return;
            }

            if (resultCode != 2) {
                if (resultCode == 3) {
                    this.openPowerIfLicensed(this, this.selectedAgent);
                    return;
                }
                return;
            }
        } else {
            if (data != null && data.getExtras() != null)
                this.selectedAgent = (AgentInfo) data.getExtras().get("AGENTINFO");

            // Outside request 100 the agent is taken from the data when present. Request 2 falls
            // through to launchRemote, request 3 with result -1 shows the returned message, and
            // requests 4, 7, 8 or 9 with result -1 only hide the progress.
            if (requestCode != 2) {
                if (requestCode != 3) {
                    if ((requestCode == 4 || requestCode == 7 || requestCode == 8 || requestCode == 9) && resultCode == -1) {
                        hideProgressHandler();
                        Log.d("remoteview", "RESULT_OK - successfully System Command executed");
                        return;
                    }
                    return;
                }
                if (resultCode == -1)
                    errorHandler.sendMessage(RemoteConnector.obtainMessage(data.getStringExtra("message")));

                return;
            }
        }
        // Reached for request 100 with result 2 and for request 2 with any result, using action 2
        // with the current screenMode.
        RemoteConnector.launchRemote(this, 2, this.selectedAgent, RemoteConnector.screenMode, null);
    }


    /**
     * Back opens the previous group or the main screen; unlike the header back button and
     * onKeyDown, it does not call finish.
     */
    @Override
    public void onBackPressed() {
        navigateBack(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logDebug("AgentList-onCreate --------- ");

        // Group and history come from the saved state only when the bundle has a group id; the
        // saved history replaces the static list.
        if (savedInstanceState != null && savedInstanceState.containsKey(GROUP_ID)) {
            this.groupId = savedInstanceState.getString(GROUP_ID);
            this.groupName = savedInstanceState.getString(GROUP_NAME);
            historyList = savedInstanceState.getParcelableArrayList(LIST_HISTORY);
        }

        setContentViewBinding(R.layout.agentlist_5x, R.layout.layout_common_bg_ns_no_margin);

        setTitle(R.string.agentlist_title, true, true);

        leftButton = (ImageButton) findViewById(R.id.left_button);
        rightButton = (ImageButton) findViewById(R.id.right_button);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AgentListLoadTask(true, true).execute();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.agentlistscroll);

        // Cleared on each creation; onActivityResult sets it again when a request 100 result comes
        // back.
        RemoteConnector.returnToAgentInfo = false;

        activeActivity = this;
    }


    /**
     * The back key navigates and finishes here and is then still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.logDebug("AgentList-onResume --------- "+AgentApi.INSTANCE.isUrlReady());
        // When AgentApi reports its URL as ready, restartApplication is called before the list is
        // loaded.
        if (AgentApi.INSTANCE.isUrlReady()) {
            restartApplication();
        }

        // The extras are read again before each load, so a new intent's group is used at once; the
        // load runs without refresh or progress.
        readIntentExtras();

        new AgentListLoadTask(false, false).execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(GROUP_ID, this.groupId);
        outState.putString(GROUP_NAME, this.groupName);
        // The cast relies on historyList being an ArrayList, which holds for both the field
        // initializer and the list restored in onCreate.
        outState.putParcelableArrayList(LIST_HISTORY, (ArrayList<? extends Parcelable>) historyList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.logDebug("AgentList-onStart --------- ");

        // The views and listeners below are set up again on every start; agentListPane gets
        // groupId and groupName from the freshly read extras.
        readIntentExtras();

        final ImageButton cancelBtn = (ImageButton) findViewById(R.id.cancelbtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // With text present, clearing it triggers a reload through the text watcher; with
                // no text the button forces a refresh with progress.
                if (AgentListActivity.this.getSearchEdit(AgentListActivity.this).getText().length()>0)
                   getSearchEdit(AgentListActivity.this).setText("");
                else
                    new AgentListLoadTask(true,true).execute();
            }

        });

        searchEdit = (EditText) findViewById(R.id.searchedit);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change starts a new load task, and that task captures the search text when
                // it is created, so every keystroke reloads with the text entered so far.
                new AgentListLoadTask(false, false).execute();

                if (s.length()>0)
                    cancelBtn.setBackgroundResource(R.drawable.button_search_cancel);
                else
                    cancelBtn.setBackgroundResource(R.drawable.button_search_agent);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Returns true, and so consumes the event, for the Next and Done actions and for
                // the Enter key; nothing else is done with them.
                return (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });

        agentListPane = (AgentListPane) findViewById(R.id.agentlistpane);
        agentListPane.setGroup(groupId, groupName);
        agentListPane.setParent(this);

        TextView tutorialLink = (TextView) findViewById(R.id.web_link_tutorial);
        tutorialLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(AgentApi.INSTANCE.buildUrl(getString(R.string.no_agent_weblink_url)));
            }
        });

        TextView guideTextView = findViewById(R.id.no_agent_install_guide);
        // STANDARD and SERVER products each get their own install guide text; any other product
        // type uses the comp guide.
        AuthType.ProductType2 productType = AppEnvironment.getInstance().productType;
        int id = productType == AuthType.ProductType2.STANDARD ? R.string.no_agent_install_people_guide
                : productType == AuthType.ProductType2.SERVER ? R.string.no_agent_install_server_guide
                : R.string.no_agent_install_comp_guide;
        guideTextView.setText(id);
    }

    @Override
    protected void onStop() {
        // The progress display is hidden before the screen stops, so it does not remain open while
        // this screen is out of view.
        hideProgressHandler();
        super.onStop();
    }

    /**
     * Loads the agents for the current group and search text off the UI thread and puts them into
     * the pane; any RsException is returned to onPostExecute rather than thrown.
     */
    private class AgentListLoadTask extends AsyncTask<Void, Void, RsException> {

        private boolean refresh;
        private boolean showProgress;
        private String searchText = "";

        public AgentListLoadTask(boolean refresh, boolean showProgress) {
            this.refresh = refresh;
            this.showProgress = showProgress;
            // Built on the UI thread, so the search text is read once here and doInBackground
            // never reads the view.
            this.searchText = AgentListActivity.getSearchEdit(AgentListActivity.this).getText().toString();
        }


        @Override
        protected void onPreExecute() {
            // The pane is emptied before loading starts, so it stays empty while the background
            // work runs.
            AgentListActivity.getAgentListPane(AgentListActivity.this).removeAllViewsInLayout();
            AgentListActivity.getAgentListPane(AgentListActivity.this).invalidate();
        }

        @Override
        protected RsException doInBackground(Void[] voidArr) {
            AgentListResult result;

            try {
                // When a group is set and AgentListManager has a current result, that result's id
                // and name replace the screen's own values before loading.
                if (StringUtils.hasText(AgentListActivity.getGroupId(AgentListActivity.this)) &&
                        (result = AgentListManager.getCurrent()) != null) {
                    AgentListActivity.setGroupId(AgentListActivity.this, result.groupId);
                    AgentListActivity.setGroupName(AgentListActivity.this, result.groupName);
                }

                // Either flag forces AgentListManager.refresh and shows the waiting message; with
                // both false, as in onResume and the text watcher, load is called without a
                // refresh.
                if (this.showProgress || this.refresh) {
                    AgentListActivity.this.showProgressHandler(AgentListActivity.this.getString(R.string.remotepc_loading_waiting_message));
                    AgentListManager.refresh();
                }

                AgentListActivity.setAgentListManager2(AgentListActivity.this,
                        AgentListManager.load(AgentListActivity.getGroupId(AgentListActivity.this), searchText));

            } catch (RsException rsException) {
                AppLogger.logError(rsException);
                // The failure is logged here and again in onPostExecute; agentListManager keeps
                // its previous value.
                return rsException;
            }

            return null;
        }

        @Override
        protected void onPostExecute(RsException rsException) {

            // Progress is hidden on every outcome, including when no progress was shown.
            AgentListActivity.this.hideProgressHandler();

            if (rsException == null) {
                if (AgentListActivity.getAgentListManager(AgentListActivity.this) != null) {

                    AgentListActivity.getAgentListPane(AgentListActivity.this).setAgentListManager(AgentListActivity.getAgentListManager(AgentListActivity.this));
                    AgentListActivity.getAgentListPane(AgentListActivity.this).applyFilter(searchText);
                    AppLogger.logDebug("rootgroup=" + AgentListActivity.getAgentListManager(AgentListActivity.this).isRootGroup() + "groupname = " + AgentListActivity.getGroupName(AgentListActivity.this));

                    // The root group gets the menu button (mode 2) and the app title; any other
                    // group gets the back button (mode 1) and its group name as the title.
                    if (AgentListActivity.getAgentListManager(AgentListActivity.this).isRootGroup()) {
                        AgentListActivity.setLeftButtonFromStatic(AgentListActivity.this, 2);
                        AgentListActivity.this.setTitleOnly(AgentListActivity.this.getString(R.string.agentlist_title));
                    } else {
                        AgentListActivity.setLeftButtonFromStatic(AgentListActivity.this, 1);
                        AgentListActivity.this.setTitleOnly(AgentListActivity.getGroupName(AgentListActivity.this));
                    }
                } else {
                    AppLogger.logWarning("AgentListManager is null (v5)");
                }
            } else {
                AppLogger.logError(rsException);
            }

        }

    }
}
