package app.core;

/**
 * One agent group as the group list answer describes it (GroupListResponse.parseGroup).
 */
public class AgentListResult {
    public String groupId;
    public String groupName;
    public String parentGroupId;
    public String pParentGroupId;
    public String agentCount;
    public String agentOnlineCount;
}
