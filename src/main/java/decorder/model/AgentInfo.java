package decorder.model;

/**
 * One agent computer as the agent list answer describes it (the LISTn entries of
 * AgentListResponse).
 */
public class AgentInfo {
    public String key;
    public String guid = "";
    public int status;
    public String agentName;
    public String osName;
    public String remoteIp;
    public String localIp;
    public String macAddress;
    public String subnetMask;
    /** PCTYPE: "1" vPro, "48"/"49" Linux, "50" KVM, "51" RemoteWOL (vPro), "52" WOL device, "64" Mac, "80" Android. */
    public String typeCode = "";
    /** Power state of a WOL device from the last WOL check: "1" on. */
    public String powerFlag = "";
    /** 0: a tap on the list's info icon opens the agent info screen; other values the agent view. */
    public int launchType;

    /** Remote explorer goes with the user's remote permission. */
    public boolean isExplorerAllowed() {
        return "1".equals(isRemote);
    }

    /** Retry state of a phone-number agent ("3" may retry); read only where IntentFactory.needsRetryCheck. */
    public String retryState = "";

    /** The agent's licence is in force: not expired ("1") nor over the licence count ("2"). */
    public boolean isAvailable() {
        return !"1".equals(expired) && !"2".equals(expired);
    }

    /** vPro (AMT) power control: PC type "1". */
    public boolean isVProPowerSupported() {
        return "1".equals(typeCode.trim());
    }
    public String expired = "";
    public String extend;
    public String pFlags;
    public String rvCfgs2;
    public String groupId;
    public String loginTime;
    public String regTime;
    public String usedId;
    public String isActive;
    public String deviceType;
    public String isWol = "";
    public String useWol;
    public String isRemote;
    public String delAgentDisabled = "";
    public String isRemoteStop;
    public String version = "";
    public String accessAuthType;
    public String useAccessAuth;
    public int noAuthAgentDelete;
    public String viewerMode;
    /** 0 when the entry came from the agent list answer. */
    public int sourceType;
}
