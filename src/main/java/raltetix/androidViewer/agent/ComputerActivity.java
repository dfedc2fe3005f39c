/*
 * Shows the user's agents as pages of a ViewFlipper, lets the user swipe between them, and acts on
 * the selected agent from a per-page button. The button either hands the agent back to the caller
 * as an activity result (type codes "52" and "51"), or runs a worker thread that checks, wakes and
 * approves the agent and then opens AgentLoginActivity. Worker threads never touch views directly:
 * they post to the Handler fields, which run on the main thread, hide the progress bar, clear the
 * busy flags and show dialogs. The fields selectedAgent, selectedIndex, remoteControlButton, busy
 * and actionInProgress are shared between these paths. refreshFlipperView must run before the
 * button is wired, because it is what locates the current page's button.
 */
package raltetix.androidViewer.agent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.data.UserInfoVO;

import decorder.model.AgentInfo;

import java.util.Vector;

import app.core.AgentApi;
import app.core.AgentHelper;
import app.core.AgentListManager;
import app.core.AppLogger;
import app.core.AppSession;
import app.core.ComputerListAdapter;
import app.core.ConnectionHelper;
import app.core.IntentFactory;
import app.core.RsException;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.agentLogin.AgentLoginActivity;
import raltetix.androidViewer.common.TitleBarSubCustom;

public class ComputerActivity extends RVCommonActivity {
    /**
     * Static, so it is shared by every instance of the screen. onCreate resets it to 0, and
     * refreshFlipperView uses it as the index of the page to bind.
     */
    private static int selectedIndex;
    private Button remoteControlButton;
    /**
     * selectAgent indexes this list with the flipper's displayed child position, so the list order
     * must match the page order.
     */
    public Vector<AgentInfo> agentList = new Vector();
    private AgentInfo selectedAgent;
    private TitleBarSubCustom subTitleBar;
    private ComputerViewFlipper viewFlipper;
    private TextView titleText;
    private View expandableLayout;
    /**
     * Stops startConnectThread from starting a second worker. It is cleared either through
     * progressHideHandler or directly on the success path.
     */
    private boolean busy;
    private float downX;
    private float downY;
    /**
     * Created once in onCreate; the AGENTINFO extra is overwritten before each setResult.
     */
    private Intent resultIntent;
    /**
     * Runs after a successful connect check. It always refreshes the list first. Then, only for
     * type "52", it formats msg_connectcheck with "ON" when powerFlag is "1" and "OFF" otherwise,
     * and shows the result through messageHandler.
     */
    public Handler connectCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ComputerActivity.this.postRefresh();
            if (msg.obj != null) {
                AgentInfo agentInfo = (AgentInfo) msg.obj;
                if (agentInfo.typeCode.equals("52")) {
                    String noti = ComputerActivity.this.getResources().getString(raltetix.androidViewer.cn.R.string.msg_connectcheck);
                    if (agentInfo.powerFlag.equals("1")) {
                        noti = String.format(noti, new Object[]{"ON"});
                    } else {
                        noti = String.format(noti, new Object[]{"OFF"});
                    }
                    ComputerActivity.this.messageHandler.sendMessage(ComputerActivity.this.obtainMessage(noti));
                } else if (agentInfo.typeCode.equals("51")) {
                }
            }
        }
    };
    private boolean listLoaded;
    public Handler progressHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ComputerActivity.this.hideProgress();
            ComputerActivity.this.busy = false;
        }
    };
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ComputerActivity.this.loadAgentList(false);
        }
    };
    /**
     * Reads AgentHelper's error message when it runs, so it shows whatever error was last stored,
     * for example by wakeAndConnect.
     */
    private Runnable errorDialogRunnable = new Runnable() {
        @Override
        public void run() {
            ComputerActivity.this.showAlertDialog(null, AgentHelper.getErrorMessage(ComputerActivity.this), 0, raltetix.androidViewer.cn.R.string.common_ok, 0);
        }
    };
    public Handler uiHandler = new Handler();
    /**
     * Chooses its title and message from the stored AgentHelper.errorCode: 147 gives the
     * connect-check wording, 146 gives the wake-on-LAN wording. For any other code it returns
     * without showing anything.
     */
    private Runnable wolErrorRunnable = new Runnable() {
        @Override
        public void run() {
            String title;
            String message;
            if (AgentHelper.errorCode == 147) {
                title = ComputerActivity.this.getResources().getString(raltetix.androidViewer.cn.R.string.agentlist_menu_connectcheck1);
                message = ComputerActivity.this.getResources().getString(raltetix.androidViewer.cn.R.string.weberr_arp_not_found_woldevice);
            } else if (AgentHelper.errorCode == 146) {
                title = ComputerActivity.this.getResources().getString(raltetix.androidViewer.cn.R.string.agentlist_menu_wol);
                message = ComputerActivity.this.getResources().getString(raltetix.androidViewer.cn.R.string.weberr_wol_not_found_woldevice);
            } else {
                return;
            }
            // The event id 2 paired with more_settings matches the branch in eventDelivery that
            // opens the remote wake-on-LAN settings page.
            ComputerActivity.this.showAlertDialog(title, message, 0, raltetix.androidViewer.cn.R.string.computer_active_ok, 0, raltetix.androidViewer.cn.R.string.more_settings, 2);
        }
    };
    /**
     * Set when startBackgroundConnect begins and cleared by both result handlers. While it is
     * true, taps on the connect button do nothing.
     */
    private boolean actionInProgress = false;
    public Handler connectFailedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ComputerActivity.this.hideProgress();
            ComputerActivity.this.postErrorDialog();
            ComputerActivity.this.actionInProgress = false;
        }
    };
    public Handler connectSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ComputerActivity.this.actionInProgress = false;
            // A requestCode of -1 makes startAgentLogin use a plain startActivity. This screen
            // then finishes instead of waiting for a result.
            ComputerActivity.this.startAgentLogin(ComputerActivity.this, -1);
            ComputerActivity.this.hideProgress();
            ComputerActivity.this.finish();
        }
    };
    /**
     * Expects msg.obj to be a String. It is used to show dialogs from code that may run off the
     * main thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;
            ComputerActivity.this.showAlertDialog(null, message, 0, raltetix.androidViewer.cn.R.string.common_ok, 0);
        }
    };
    private float upX;
    private float upY;

    @Override
    protected String getScreenName() {
        return "enter_agent_info";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(raltetix.androidViewer.cn.R.layout.computer);
        selectedIndex = 0;
        this.resultIntent = new Intent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideProgress();
        Intent i = getIntent();
        boolean bBackpage = false;
        if (i != null) {
            Bundle b = i.getExtras();
            if (b.getString("BACKPAGE").equals("true")) {
                bBackpage = true;
            }
            this.selectedAgent = (AgentInfo) b.get("AGENTINFO");
            if (bBackpage) {
                showBackAnimation(this);
            }
        }
        findViewById(raltetix.androidViewer.cn.R.id.btnTitleRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComputerActivity.this.showProgress();
                ComputerActivity.this.startConnectThread();
            }
        });
        // Views are looked up only once; later onStart calls reuse them.
        if (this.titleText == null) {
            this.titleText = findViewById(raltetix.androidViewer.cn.R.id.tvTitle);
        }
        if (this.subTitleBar == null) {
            this.subTitleBar = findViewById(raltetix.androidViewer.cn.R.id.computerTitlebarSub);
        }
        if (this.viewFlipper == null) {
            this.viewFlipper = findViewById(raltetix.androidViewer.cn.R.id.computerflipper);
        }
        if (this.viewFlipper != null) {
            // The first start loads the list. Later starts rebind the current page, and the button
            // is wired only if that page was found.
            if (!this.listLoaded) {
                loadAgentList(true);
                Log.d("remoteview", "finished loadComputerOnList()");
            } else if (refreshFlipperView()) {
                updateButtons();
                setupConnectButton();
            }
        }
    }

    /**
     * Wires whichever button the last refreshFlipperView stored, so it must run after it. A tap
     * first passes the retry check when one is needed, then the actionInProgress guard. After
     * that, type "52" returns result 2, type "51" returns result 12, and an agent with
     * activatedFlag "1" connects in the background. Any other agent gets the activation dialog.
     */
    private void setupConnectButton() {
        if (this.remoteControlButton != null) {
            this.remoteControlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!IntentFactory.needsRetryCheck(ComputerActivity.this) || ComputerActivity.this.isRetryAllowed()) {
                        if (!ComputerActivity.this.actionInProgress) {
                            // type "52" powers on one agent, "51" powers on all
                            if (ComputerActivity.this.selectedAgent.typeCode.equals("52")) {
                                ComputerActivity.this.setResult(2, ComputerActivity.this.resultIntent.putExtra("AGENTINFO", ComputerActivity.this.selectedAgent));
                                ComputerActivity.this.finish();
                            } else if (ComputerActivity.this.selectedAgent.typeCode.equals("51")) {
                                ComputerActivity.this.setResult(12, ComputerActivity.this.resultIntent.putExtra("AGENTINFO", ComputerActivity.this.selectedAgent));
                                ComputerActivity.this.finish();
                            } else if (ComputerActivity.this.selectedAgent.activatedFlag.equals("1")) {
                                ComputerActivity.this.showProgress();
                                ComputerActivity.this.startBackgroundConnect();
                            } else {
                                ComputerActivity.this.showActivationDialog();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void eventDelivery(int eventId) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (eventId == 1) {
            showProgress();
            startBackgroundConnect();
        } else if (eventId == 2) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(AgentApi.INSTANCE.buildUrl(getString(raltetix.androidViewer.cn.R.string.more_settings_remotewol_url))));
            startActivity(intent);
        }
    }

    /**
     * On release, a horizontal move over 38 px with under 100 px of vertical drift flips the page:
     * a rightward swipe shows the previous agent, a leftward one the next. Example: down at
     * (100, 50), up at (150, 80) gives dx 50 and dy 30, so showPrevious. Shorter moves are not
     * consumed.
     */
    private void setupFlipperSwipe(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ComputerActivity.this.downX = event.getX();
                    ComputerActivity.this.downY = event.getY();
                } else if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() == MotionEvent.ACTION_UP) {
                    ComputerActivity.this.upX = event.getX();
                    ComputerActivity.this.upY = event.getY();
                    if (ComputerActivity.this.upX - ComputerActivity.this.downX > 38.0f && Math.abs(ComputerActivity.this.downY - ComputerActivity.this.upY) < 100.0f) {
                        ComputerActivity.this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(ComputerActivity.this, raltetix.androidViewer.cn.R.anim.push_right_in));
                        ComputerActivity.this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(ComputerActivity.this, raltetix.androidViewer.cn.R.anim.push_right_out));
                        AppLogger.debug("showPrevious");
                        ComputerActivity.this.viewFlipper.showPrevious();
                    } else if (ComputerActivity.this.downX - ComputerActivity.this.upX <= 38.0f || Math.abs(ComputerActivity.this.downY - ComputerActivity.this.upY) >= 100.0f) {
                        return false;
                    } else {
                        ComputerActivity.this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(ComputerActivity.this, raltetix.androidViewer.cn.R.anim.push_left_in));
                        ComputerActivity.this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(ComputerActivity.this, raltetix.androidViewer.cn.R.anim.push_left_out));
                        AppLogger.debug("showNext");
                        ComputerActivity.this.viewFlipper.showNext();
                    }
                    // Resyncs the title, tab, selection and button with whichever page the flipper
                    // now shows.
                    ComputerActivity.this.selectAgent(ComputerActivity.this.viewFlipper.getDisplayedChild());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * True only when expired is "0" or empty and status is 1. For example, expired "1" with status
     * 1 gives false.
     */
    private boolean isWakeable(AgentInfo oai) {
        return (oai.expired.equals("0") || oai.expired.equals("")) && oai.status == 1;
    }

    /**
     * Type "52" only checks that the agent matches this device's phone number. Other types
     * register the agent for the session user, and an RsException there is shown and counts as a
     * failure. Every failure also posts the wake-on-LAN dialog, which shows only for error codes
     * 146 and 147.
     */
    private boolean connectToAgent() {
        boolean connected = false;
        String phoneNumber = AppSession.getInstance().device.getPhoneNumber();
        if (this.selectedAgent.typeCode.equals("52")) {
            if (AgentApi.INSTANCE.isAgentMatch(this.selectedAgent, this.selectedAgent.guid, phoneNumber)) {
                connected = true;
            }
        } else {
            try {
                if (AgentApi.INSTANCE.registerAgentInfo(this.selectedAgent, AppSession.getInstance().userInfo.userId, this.selectedAgent.guid, phoneNumber)) {
                    connected = true;
                }
            } catch (RsException e) {
                AppLogger.error(e);
                showErrorDialog(e);
            }
        }
        if (!connected) {
            postWolErrorDialog();
        }
        return connected;
    }

    private void clearFlipper() {
        this.viewFlipper.removeAllViews();
    }

    private void setConnectButtonEnabled(boolean b) {
        // A missing button is logged and the call does nothing, so callers need not check for it.
        if (this.remoteControlButton == null) {
            Log.e("remoteview", "buttons are null");
        }
        if (this.remoteControlButton != null) {
            this.remoteControlButton.setEnabled(b);
        }
    }

    /**
     * Returns an empty string when no agent matches.
     */
    private String getAgentName(String _agentInfo) {
        AgentInfo info = AgentListManager.findAgent(_agentInfo);
        if (info != null) {
            return info.agentName;
        }
        return "";
    }

    private Message obtainMessage(Object obj) {
        // Takes the Message from Android's pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = obj;
        return msg;
    }

    private boolean isRetryAllowed() {
        // retryState "3" allows the action. "0" and "2" show the PC retry message, "1" shows the
        // phone retry message, and any other value refuses silently.
        if (this.selectedAgent.retryState.equals("3")) {
            return true;
        }
        if (this.selectedAgent.retryState.equals("0") || this.selectedAgent.retryState.equals("2")) {
            this.messageHandler.sendMessage(obtainMessage(getResources().getString(raltetix.androidViewer.cn.R.string.computer_retry_pc)));
            return false;
        } else if (!this.selectedAgent.retryState.equals("1")) {
            return false;
        } else {
            this.messageHandler.sendMessage(obtainMessage(getResources().getString(raltetix.androidViewer.cn.R.string.computer_retry_iphone)));
            return false;
        }
    }

    private void postRefresh() {
        this.uiHandler.post(this.refreshRunnable);
    }

    private void startConnectThread() {
        // The guard is checked here but busy is only set inside the new thread. Every exit path
        // either clears it directly or clears it through progressHideHandler.
        if (!this.busy) {
            new Thread() {
                @Override
                public void run() {
                    ComputerActivity.this.busy = true;
                    if (!ComputerActivity.this.prepareSession()) {
                        ComputerActivity.this.progressHideHandler.sendEmptyMessage(0);
                    } else if (!ComputerActivity.this.connectToAgent()) {
                        ComputerActivity.this.progressHideHandler.sendEmptyMessage(0);
                    } else {
                        // Passes the selected agent to connectCheckHandler, which reads its
                        // typeCode and powerFlag on the main thread.
                        ComputerActivity.this.connectCheckHandler.sendMessage(ComputerActivity.this.obtainMessage(ComputerActivity.this.selectedAgent));
                        ComputerActivity.this.busy = false;
                    }
                }
            }.start();
        }
    }

    public void loadAgentList(boolean firstLoad) {
    }

    private void selectAgent(int index) {
        // selectedAgent and selectedIndex are set before refreshFlipperView, because it reads both
        // to choose the page and the button text.
        this.selectedAgent = this.agentList.elementAt(index);
        this.titleText.setText(this.selectedAgent.agentName);
        this.subTitleBar.setSelectItem(index);
        selectedIndex = index;
        refreshFlipperView();
        updateButtons();
        setupConnectButton();
    }

    private void updateButtons() {
        // Checks in this order. An unavailable agent disables the button. Types "52" and "51"
        // enable it. A non-empty expired value other than "0" disables it. Otherwise status 1
        // enables it. For example, an available type "10" agent with expired "" and status 1 gets
        // an enabled button.
        if (this.selectedAgent != null) {
            if (!this.selectedAgent.isAvailable()) {
                setConnectButtonEnabled(false);
            } else if (this.selectedAgent.typeCode.equals("52") || this.selectedAgent.typeCode.equals("51")) {
                setConnectButtonEnabled(true);
            } else if (!this.selectedAgent.expired.equals("0") && !this.selectedAgent.expired.equals("")) {
                if (!this.selectedAgent.expired.equals("1")) {
                    this.selectedAgent.expired.equals("2");
                }
                setConnectButtonEnabled(false);
            } else if (this.selectedAgent.status == 1) {
                setConnectButtonEnabled(true);
            } else {
                setConnectButtonEnabled(false);
            }
        }
    }

    private void showBackAnimation(Context context) {
        findViewById(raltetix.androidViewer.cn.R.id.computerlayout).setAnimation(AnimationUtils.loadAnimation(this, raltetix.androidViewer.cn.R.anim.back_right_in));
    }

    /**
     * Uses INVISIBLE, so the bar keeps its layout space.
     */
    public void hideProgress() {
        findViewById(raltetix.androidViewer.cn.R.id.progresslarge).setVisibility(View.INVISIBLE);
    }

    public void showProgress() {
        // Shows both the layout's own progress view and the window progress bar.
        findViewById(raltetix.androidViewer.cn.R.id.progresslarge).setVisibility(View.VISIBLE);
        setProgressBarVisibility(true);
    }

    private void showActivationDialog() {
        // activate carries event 1 and close carries event 0, so only activate reaches
        // eventDelivery's connect branch.
        showAlertDialog(getResources().getString(raltetix.androidViewer.cn.R.string.license_activation), getResources().getString(raltetix.androidViewer.cn.R.string.activate_license_on_this_devices), 0, raltetix.androidViewer.cn.R.string.activate, 1, raltetix.androidViewer.cn.R.string.quickmenu_close, 0);
    }

    private void postErrorDialog() {
        this.uiHandler.post(this.errorDialogRunnable);
    }

    private void postWolErrorDialog() {
        this.uiHandler.post(this.wolErrorRunnable);
    }

    private void startAgentLogin(Context context, int requestCode) {
        // BACKPAGE "false" and FUNCTION_MODE 0 are the extras the login screen receives from this
        // path. A negative requestCode starts it on the given context without a result.
        Intent intent = new Intent(context, AgentLoginActivity.class);
        intent.putExtra("COMPUTERNAME", this.selectedAgent.agentName);
        intent.putExtra("GUID", this.selectedAgent.guid);
        intent.putExtra("BACKPAGE", "false");
        intent.putExtra("FUNCTION_MODE", 0);
        if (requestCode < 0) {
            context.startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    private void openAgentList() {
        startActivity(AgentListActivity.createReturnIntent(this));
    }

    /**
     * Requests the agent list with empty arguments. An RsException is shown through
     * showErrorDialog.
     */
    public boolean prepareSession() {
        try {
            AgentListManager.requestAgentList("", "");
        } catch (RsException e) {
            showErrorDialog(e);
        }
        return false;
    }

    public boolean checkAgentStatus() {
        UserInfoVO _user = AppSession.getInstance().userInfo;
        // Verifies access for the session user's id and key, the selected agent's guid and this
        // device's phone number.
        return AgentApi.INSTANCE.verifyAgentAccess(_user.userId, this.selectedAgent.guid, _user.userKey, AppSession.getInstance().device.getPhoneNumber());
    }

    /**
     * The agent must exist in AgentListManager, because info is used without a null check. Its
     * name and local IP are registered with ConnectionHelper before the approval request. On
     * RsException the code and detail are stored in AgentHelper, where errorDialogRunnable later
     * reads them.
     */
    public boolean wakeAndConnect(String _agentInfo) {
        AgentInfo info = AgentListManager.findAgent(_agentInfo);
        ConnectionHelper.getInstance(this).register(info.agentName, info.localIp);
        boolean ret = false;
        UserInfoVO _user = AppSession.getInstance().userInfo;
        try {
            ret = AgentApi.INSTANCE.sendAgentApproval(_user.userId, _user.password, info.guid, _user.userKey, AppSession.getInstance().device.getPhoneNumber(), false);
        } catch (RsException e) {
            AgentHelper.errorCode = e.getErrorCode();
            AgentHelper.errorMessage = e.getErrorDetail();
        }
        return ret;
    }

    public void startBackgroundConnect() {
        this.actionInProgress = true;
        new Thread() {
            @Override
            public void run() {
                boolean connected = false;
                // An agent with activatedFlag "0" must pass checkAgentStatus before it is woken.
                // If it fails, the thread reports failure without calling wakeAndConnect.
                if (ComputerActivity.this.selectedAgent.activatedFlag.equals("0") && !ComputerActivity.this.checkAgentStatus()) {
                    connected = false;
                } else if (ComputerActivity.this.wakeAndConnect(ComputerActivity.this.selectedAgent.guid)) {
                    connected = true;
                }
                // The result is posted to a handler, because this code runs off the main thread
                // and the handlers touch views.
                if (connected) {
                    ComputerActivity.this.connectSuccessHandler.sendEmptyMessage(0);
                } else {
                    ComputerActivity.this.connectFailedHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Binds the page at selectedIndex. It stores that page's connect button and detail layout, and
     * sets the button text by type code ("52" power on, "51" power on all, otherwise remote
     * control). It returns false when the flipper or the page is missing, so callers skip wiring
     * the button.
     */
    public boolean refreshFlipperView() {
        if (this.viewFlipper == null) {
            Log.e("remoteview", "mflipper is null");
            return false;
        }
        Log.i("remoteview", "mflipper index:" + selectedIndex);
        View page = this.viewFlipper.getChildAt(selectedIndex);
        if (page == null) {
            Log.e("remoteview", "view is null");
            return false;
        }
        page.setVisibility(View.VISIBLE);
        this.remoteControlButton = page.findViewById(raltetix.androidViewer.cn.R.id.btnRemoteControl);
        this.expandableLayout = page.findViewById(raltetix.androidViewer.cn.R.id.computerinfo_expandable_layout);
        // The detail section is only ever made visible here; it is never hidden.
        if (!IntentFactory.isDetailHidden(this) && this.expandableLayout != null) {
            this.expandableLayout.setVisibility(View.VISIBLE);
        }
        if (this.selectedAgent.typeCode.equals("52")) {
            this.remoteControlButton.setText(getString(raltetix.androidViewer.cn.R.string.power_on));
        } else if (this.selectedAgent.typeCode.equals("51")) {
            this.remoteControlButton.setText(getString(raltetix.androidViewer.cn.R.string.power_on_all));
        } else {
            this.remoteControlButton.setText(getString(raltetix.androidViewer.cn.R.string.remotecontrol));
        }
        ((ComputerListAdapter) page.getTag()).bindAll(page);
        // Each page's tag must be the ComputerListAdapter that fills it.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the back key. It reopens the agent list and finishes, but the event is still passed
        // to super.
        if (keyCode == 4) {
            AppLogger.debug("onKeyDown back");
            openAgentList();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that reach the activity are always reported as consumed.
        return true;
    }
}
