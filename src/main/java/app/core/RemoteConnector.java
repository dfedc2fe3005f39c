package app.core;

import android.os.Build;

import decorder.model.AgentInfo;

/**
 * Checks and command bodies the remote launchers share, and where the agent screens return to.
 */
public final class RemoteConnector {
    /** Set when the remote work started from the agent info screen, so going back returns there. */
    public static boolean returnToAgentInfo;

    private RemoteConnector() {
    }

    /** Body of an agent command addressed by IP and MAC (5025 wake-on-LAN), for the session's logkey. */
    public static String buildCommand(int command, String ip, String mac) {
        return CommandBuilder.INSTANCE.build(command, ip + "," + mac, AppSession.getInstance().getSession().getLogkey());
    }

    /** An active state other than empty or "0" marks an agent whose licence is not active. */
    public static boolean isInactive(String activeState) {
        return activeState != null && !activeState.isEmpty() && !"0".equals(activeState);
    }

    /** The agent's licence is active, or this device activated it. */
    public static boolean isActivatable(AgentInfo agent) {
        return !isInactive(agent.activeState) || "1".equals(agent.activatedFlag);
    }

    /** Viewing an Android agent needs the asynchronous H.264 decoder of Android 5. */
    public static boolean isAndroidSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
