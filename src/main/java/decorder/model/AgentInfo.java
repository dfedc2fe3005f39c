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
    public String expired;
    public String extend;
    public String pFlags;
    public String rvCfgs2;
    public String groupId;
    public String loginTime;
    public String regTime;
    public String usedId;
    public String isActive;
    public String deviceType;
    public String isWol;
    public String useWol;
    public String isRemote;
    public String delAgentDisabled;
    public String isRemoteStop;
    public String version = "";
    public String accessAuthType;
    public String useAccessAuth;
    public int noAuthAgentDelete;
    public String viewerMode;
    /** 0 when the entry came from the agent list answer. */
    public int sourceType;
}
