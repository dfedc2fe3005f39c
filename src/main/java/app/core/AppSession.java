package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.raltetix.data.AppProperty;
import com.raltetix.data.UserInfoVO;

import decorder.model.AgentInfo;

/**
 * The running login session: the user, what the login answer said (appProperty, which also holds
 * the access and refresh tokens), the agent in use, and device facts found at start.
 */
public class AppSession {
    private static AppSession instance;

    private final Context context;
    private boolean arc;
    private boolean loggedIn;
    private AgentInfo selectedAgent;

    public AppProperty appProperty = new AppProperty();
    public UserInfoVO userInfo = new UserInfoVO();
    public final Settings settings = new Settings();
    public final Account account = new Account();
    private final Session session = new Session();

    /** The remote session the web service opened for the agent in use. */
    public static class Session {
        private String logkey = "";

        public String getLogkey() {
            return logkey;
        }

        public void setLogkey(String logkey) {
            this.logkey = logkey;
        }

        private String roomId = "";
        private String viewerId = "";
        private java.util.List<com.raltetix.data.response.rx.ServerInfo> multiGatewayServers;

        /** Relay room of the session; its channels are "<roomId>_Screen0", "_Control", "_Audio". */
        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        /** This viewer's id in the room. */
        public String getViewerId() {
            return viewerId;
        }

        public void setViewerId(String viewerId) {
            this.viewerId = viewerId;
        }

        /** Gateways (relays) the session may run through. */
        public java.util.List<com.raltetix.data.response.rx.ServerInfo> getMultiGatewayServers() {
            return multiGatewayServers;
        }

        public void setMultiGatewayServers(java.util.List<com.raltetix.data.response.rx.ServerInfo> servers) {
            this.multiGatewayServers = servers;
        }

        private com.raltetix.data.response.rx.ViewersWaitResponse settings = new com.raltetix.data.response.rx.ViewersWaitResponse();

        /** The viewer settings the service gave for this session (timeouts, screen lock, RV box...). */
        public com.raltetix.data.response.rx.ViewersWaitResponse getSettings() {
            return settings;
        }

        public void setSettings(com.raltetix.data.response.rx.ViewersWaitResponse settings) {
            this.settings = settings;
        }
    }

    public final License license = new License();

    /** The account's licence as the agent list reads it; the expiry notice is given once. */
    public static class License {
        public String licenseKey = "";
        public String expireDate = "";
        public boolean expired;
        public boolean requestFormEnabled;
        private boolean expiredNotified;

        public String getLicenseKey() {
            return licenseKey;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public boolean shouldNotifyExpired() {
            return expired && !expiredNotified;
        }

        public void setExpiredNotified() {
            expiredNotified = true;
        }

        public boolean isRequestFormEnabled() {
            return requestFormEnabled;
        }
    }

    /** The selected agent speaks the legacy protocol. */
    public boolean isLegacy() {
        return AgentHelper.isLegacyAgent;
    }

    public Session getSession() {
        return session;
    }

    private final SessionConfig sessionConfig = new SessionConfig();

    public SessionConfig getSessionConfig() {
        return sessionConfig;
    }
    public final TeamInfo teamInfo = new TeamInfo();

    /** The signed-in user's team: its code ("" outside a team) and whether the user leads it. */
    public static class TeamInfo {
        public String teamCode = "";
        public boolean leader;

        public boolean isTeamMember() {
            return !teamCode.isEmpty();
        }

        public String getTeamCode() {
            return teamCode;
        }
    }

    public final Config config = new Config();

    /** The service's settings for this account, as the login answer (appProperty) gave them. */
    public class Config {
        public boolean isAgreementRequired() {
            return appProperty.isAgreementRequired();
        }

        public boolean useSignatureHint() {
            return appProperty.useSignatureHint();
        }

        public int getMaxDurationHours() {
            return appProperty.getMaxDurationHours();
        }

        public boolean isAdminAsApproverEnabled() {
            return appProperty.isAdminAsApproverEnabled();
        }

        public boolean isAddressVisible() {
            return appProperty.isAddressVisible();
        }

        /** Seconds the agent user has to agree (0: no agreement step), and seconds between checks. */
        public int getRemoteAgreeTime() {
            return appProperty.remoteAgreeTime;
        }

        public int getRemoteAgreeCheckTime() {
            return appProperty.remoteAgreeCheckTime;
        }
    }

    /** The signed-in account as About sees it. */
    public class Account {
        /** Licences the account holds. */
        public int count;

        public boolean isLoggedIn() {
            return loggedIn;
        }
    }

    /** Session options from the login answer. */
    public class Settings {
        /** Requests go through RemoteApi instead of LocalApi. */
        public boolean remote;

        public boolean isRemote() {
            return remote;
        }

        public boolean isViewer5x() {
            return appProperty.isAgentList5x();
        }

        /** The account works with remote-access requests and approvals (login answer). */
        public boolean isSecurityFeatureEnabled() {
            return appProperty.useApplyForm;
        }

        /** Agents' addresses are shown (login answer). */
        public boolean isIpVisible() {
            return appProperty.isAddressVisible();
        }

        /** The client id sent with agent calls: this device's id. */
        public String getCid() {
            return DeviceIdProvider.getDeviceId();
        }
    }

    private AppSession(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppSession init(Context context, boolean reset) {
        if (instance == null || reset) {
            instance = new AppSession(context);
        }
        return instance;
    }

    public static AppSession getInstance() {
        return instance;
    }

    public static AppSession get() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** Running on a ChromeOS device (set at start by RoutingActivity). */
    public boolean isArc() {
        return arc;
    }

    public void setArc(boolean arc) {
        this.arc = arc;
    }

    /** The agent picked in the agent list, which the login and remote screens work on. */
    public AgentInfo getSelectedAgent() {
        return selectedAgent;
    }

    public void setSelectedAgent(AgentInfo agent) {
        selectedAgent = agent;
        // The list gives each agent's viewer mode; any other than the vrvd viewer is legacy.
        AgentHelper.isLegacyAgent = agent != null && agent.viewerMode != null && !agent.viewerMode.isEmpty()
                && !"vrvd".equalsIgnoreCase(agent.viewerMode);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Takes the user and the login answer as the current session. */
    public void login(UserInfoVO user, AppProperty property) {
        userInfo = user;
        appProperty = property;
        loggedIn = true;
    }

    /** Forgets the user, keys and tokens. */
    public void clear() {
        userInfo = new UserInfoVO();
        appProperty = new AppProperty();
        loggedIn = false;
    }

    public final Device device = new Device();
    /** Remote control goes through the classic launcher instead of the RX one (the list answer's USE_VRVD_VIEWER_MODE is not "true"). */
    public boolean legacyLauncher;

    public boolean useLegacyLauncher() {
        return legacyLauncher;
    }

    /** Facts of this device. */
    public class Device {
        /** The SIM's phone number, or "" when the system gives none (or no permission). */
        @SuppressLint({"MissingPermission", "HardwareIds"})
        public String getPhoneNumber() {
            try {
                String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
                return number == null ? "" : number;
            } catch (RuntimeException e) {
                return "";
            }
        }
    }
}
