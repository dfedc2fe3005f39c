/*
 * Plain holder for one group row; every field keeps the raw string text of the entry, with no
 * parsing or checks.
 */
package app.core;

/**
 * One agent group of the list: GroupListResponse fills it from a GROUPn entry
 * ("GRPID;PGRPID;GRPNAME;AGENT_COUNT;AGENT_ONLINE_COUNT").
 */
public class AgentListResult {
    public String groupId;
    public String groupName;
    public String parentGroupId;
    public String agentCount;
    public String agentOnlineCount;
}
