/*
 * Static helpers and shared flags for reaching an agent: licence checks on an AgentInfo, an
 * activation call made inline or on a background thread, the status icon, and ConnectThread.
 * launchRemote and openAgentView record the agent in AppSession and start a ConnectThread. That
 * thread either opens the viewer and finishes the calling screen, or leaves an error code and
 * message in AgentHelper for that screen's error dialog. startCheck reports through the volatile
 * check flags; the other public fields are plain statics shared by every caller.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import java.util.Collections;

import decorder.model.AgentInfo;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

/**
 * Checks and command bodies the remote launchers share, and where the agent screens return to.
 */
public final class RemoteConnector {
    /** Set when the remote work started from the agent info screen, so going back returns there. */
    public static boolean returnToAgentInfo;
    /** Request code of the screens a connection opens for a result. */
    public static int requestCode = 3;
    /** Screen mode the list opens the remote view in (0 remote control). */
    public static int screenMode;
    /** A licence check started by startCheck runs; checkSucceeded holds its answer once it ends. */
    public static volatile boolean checkInProgress;
    public static volatile boolean checkSucceeded;
    /** A connection is being opened; a direct one skips the agent list. */
    public static boolean isConnecting;
    public static boolean isDirectConnect;
    /** A launch waits for the list screen to come back. */
    public static boolean launchPending;

    private RemoteConnector() {
    }

    /** Body of an agent command addressed by IP and MAC (5025 wake-on-LAN), for the session's logkey. */
    public static String buildCommand(int command, String ip, String mac) {
        return CommandBuilder.INSTANCE.build(command, ip + "," + mac, AppSession.getInstance().getSession().getLogkey());
    }

    /** A handler message carrying obj. */
    public static Message obtainMessage(Object obj) {
        Message message = Message.obtain();
        message.obj = obj;
        return message;
    }

    /**
     * Activates the agent's licence for this device, as the launcher does: the service confirms
     * the user's access and the agent counts as activated. Blocks; false when it stays inactive.
     */
    public static boolean prepareConnection(Activity activity, AgentInfo agent) {
        // Any failure of the service call is logged and swallowed, and the answer then rests on
        // the agent's existing state.
        try {
            if (RsNetApi.INSTANCE.verifyAgentAccess(AppSession.getInstance().userInfo.userId, agent.guid,
                    AppSession.getInstance().userInfo.userName, AppSession.getInstance().appProperty.userKey)) {
                // Marks the passed AgentInfo itself, so every holder of this object sees it as
                // activated from now on.
                agent.activatedFlag = "1";
            }
        } catch (Exception e) {
            AppLogger.exception(e);
        }
        // For example, expired "1" with confirmed access gives true through the flag; if the call
        // throws, it stays false.
        return isActivatable(agent);
    }

    /** prepareConnection on a worker thread; callers poll checkInProgress, then read checkSucceeded. */
    public static void startCheck(final AgentInfo agent) {
        // Both flags are set before the thread starts, so a poller sees the check running at once
        // and can't read a previous success.
        checkInProgress = true;
        checkSucceeded = false;
        new Thread() {
            @Override
            public void run() {
                // checkSucceeded is written before checkInProgress clears, and both are volatile.
                // So a poller that sees the check ended reads its final answer.
                checkSucceeded = prepareConnection(null, agent);
                checkInProgress = false;
            }
        }.start();
    }

    /** A KVM switch ("50") or an Android device ("80"): no OS name, explorer or logoff of its own. */
    public static boolean isSpecialAgent(AgentInfo agent) {
        return "50".equals(agent.typeCode) || "80".equals(agent.typeCode);
    }

    /** A KVM switch ("50") takes key codes only, no typed text. */
    public static boolean isRestricted(AgentInfo agent) {
        return "50".equals(agent.typeCode);
    }

    /** The agent's OS icon, lit when it is online (status 1). */
    public static int getAgentIcon(AgentInfo agent) {
        boolean on = agent.status == 1;
        // Type "64" picks the Apple icons, "80" the Android ones, and anything else the PC ones;
        // for example, type "80" with status 0 gives status_android_off.
        if ("64".equals(agent.typeCode)) {
            return on ? R.drawable.status_apple_on : R.drawable.status_apple_off;
        }
        if ("80".equals(agent.typeCode)) {
            return on ? R.drawable.status_android_on : R.drawable.status_android_off;
        }
        return on ? R.drawable.status_pc_on : R.drawable.status_pc_off;
    }

    /** A licence state ("1" expired, "2" over the licence count) other than empty or "0". */
    public static boolean isExpiredStatus(String expired) {
        // null, "" and "0" all give false, while "1" or "2" give true.
        return expired != null && !expired.isEmpty() && !"0".equals(expired);
    }

    /** This device activated the agent's licence (the details screen offers activation until it did). */
    public static boolean isLicenseActivated(AgentInfo agent) {
        return "1".equals(agent.activatedFlag);
    }

    /** The agent's licence is active, or this device activated it. */
    public static boolean isActivatable(AgentInfo agent) {
        // For example, expired "0" gives true whatever the flag, while expired "1" gives true only
        // with activatedFlag "1".
        return !isExpiredStatus(agent.expired) || "1".equals(agent.activatedFlag);
    }

    /**
     * Connects to an agent with the given agent account (type 0 remote control, 1 explorer; otp
     * when the account passed a second factor) and opens the viewer. A refusal goes to the error
     * dialog of the calling screen.
     */
    public static class ConnectThread extends Thread {
        private final Activity activity;
        private final int type;
        private final AgentInfo agent;
        private final String id;
        private final String password;
        private final boolean otp;

        public ConnectThread(Activity activity, int type, AgentInfo agent, String id, String password, boolean otp) {
            this.activity = activity;
            this.type = type;
            this.agent = agent;
            this.id = id;
            this.password = password;
            this.otp = otp;
        }

        @Override
        public void run() {
            // Any type other than 0 counts as explorer. For example, type 0 with otp gives
            // REMOTECONTROLOTP, and type 1 without it gives REMOTEEXPLORER.
            String command = (type == 0 ? "REMOTECONTROL" : "REMOTEEXPLORER") + (otp ? "OTP" : "");
            try {
                // Asks the service for a session with this device's id and the environment's id,
                // each as a one-item list, plus the agent's login type.
                RsNetApi.INSTANCE.connectAgent(agent.guid, AppSession.getInstance().appProperty.userKey, id, password,
                        Collections.singletonList(DeviceIdProvider.getDeviceId()),
                        Collections.singletonList(AppEnvironment.get().getDeviceID("-")), command, agent.loginType, null);
            } catch (Exception e) {
                // Only RsException carries a service error code; anything else leaves 0. The
                // message is kept for the dialog.
                AgentHelper.errorCode = e instanceof RsException ? ((RsException) e).getErrorCode() : 0;
                AgentHelper.errorMessage = e.getMessage();
                // Any other activity gets no dialog, and the thread just ends.
                if (activity instanceof RVCommonActivity) {
                    ((RVCommonActivity) activity).showErrorDialogHandler();
                }
                return;
            }
            // The viewer is named by a class string. A non-zero type opens the explorer standby
            // screen; otherwise AgentHelper.isMobile picks the mobile or PC viewer.
            String viewer = type != 0 ? "raltetix.explorer.ui.REStandByActivity"
                    : AgentHelper.isMobile() ? "com.raltetix.rx.remote.ViewerForMobileActivity"
                    : "com.raltetix.rx.remote.ViewerForPcActivity";
            activity.startActivity(new Intent().setClassName(activity, viewer));
            activity.finish();
        }
    }

    /** Viewing an Android agent needs the asynchronous H.264 decoder of Android 5. */
    public static boolean isAndroidSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Opens remote control of the agent with its own (empty) account: the session is asked for, then the viewer. */
    public static void launchRemote(Activity activity, int requestCode, AgentInfo agent, int screenMode, String groupName) {
        // The agent is recorded before the thread starts, so the session names it while the
        // connection is made; QuickMenuSupport.isAvailable reads this agent's OS type.
        AppSession.getInstance().setSelectedAgent(agent);
        // Runs off the calling thread. The result shows only as the viewer opening or as the error
        // dialog.
        new ConnectThread(activity, 0, agent, "", "", false).start();
    }

    /** launchRemote for the listed agent with this guid. */
    public static void openAgentView(Activity activity, String guid) {
        launchRemote(activity, requestCode, AgentListManager.findAgent(guid), screenMode, null);
    }
}
