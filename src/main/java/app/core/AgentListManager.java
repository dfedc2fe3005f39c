/*
 * Keeps one manager per group id and search text in a static cache, each holding that group's
 * subgroups and the agents fetched so far. The static load creates a manager, replacing any cached
 * one for the key, fetches subgroups and a first batch, then publishes it through updateItems,
 * which sets the shared rootGroup and current. loadNext appends pages; findAgent and getAllAgents
 * search every cached list; refresh keeps rootGroup and current, clear drops them.
 */
package app.core;

import com.raltetix.data.response.AgentListResponse;
import com.raltetix.data.response.GroupListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decorder.model.AgentInfo;

/**
 * The agent list of one group (and search text), fetched page by page from the web service.
 * Lists are cached per group and search, so going back through the history shows them again
 * without a request; the root group of the account is kept from the last answer.
 */
public class AgentListManager {
    private static final int PAGE_SIZE = 30;
    private static final Map<String, AgentListManager> cache = new HashMap<>();
    private static AgentListResult rootGroup;
    private static AgentListResult current;
    private static String lastAgentGuid = "";
    private static String lastAgentName = "";

    private final String groupId;
    private final String searchText;
    private final List<AgentInfo> agents = new ArrayList<>();
    private List<AgentListResult> groups = new ArrayList<>();
    private int loadCount = PAGE_SIZE;
    private int totalCount;
    private AgentListResponse lastResponse;

    private AgentListManager(String groupId, String searchText) {
        this.groupId = groupId == null ? "" : groupId;
        this.searchText = searchText == null ? "" : searchText;
    }

    private static String keyOf(String groupId, String searchText) {
        // Null and empty both map to "", so a null search and an empty one share an entry:
        // keyOf("g1", null) and keyOf("g1", "") are both "g1\n".
        return (groupId == null ? "" : groupId) + "\n" + (searchText == null ? "" : searchText);
    }

    /** The cached list of the group and search, or null. */
    public static synchronized AgentListManager fromCache(String groupId, String searchText) {
        return cache.get(keyOf(groupId, searchText));
    }

    /**
     * Always builds a new manager and replaces whatever the cache held for that key.
     */
    public static synchronized AgentListManager create(String groupId, String searchText) {
        AgentListManager manager = new AgentListManager(groupId, searchText);
        cache.put(keyOf(groupId, searchText), manager);
        return manager;
    }

    /** Fetches the group afresh and publishes it (5x list). */
    public static AgentListManager load(String groupId, String searchText) throws RsException {
        AgentListManager manager = create(groupId, searchText);
        manager.load();
        manager.updateItems();
        return manager;
    }

    /** Fetches a list into the cache, for screens that then look agents up by id. */
    public static void requestAgentList(String groupId, String searchText) throws RsException {
        load(groupId, searchText);
    }

    /** Forgets every cached list, so the next load asks the server. */
    public static synchronized void refresh() {
        cache.clear();
    }

    /** Forgets all lists of the session (logout). */
    public static synchronized void clear() {
        cache.clear();
        rootGroup = null;
        current = null;
    }

    public static AgentListResult getRootGroup() {
        return rootGroup;
    }

    /** The group the last published list belongs to. */
    public static AgentListResult getCurrent() {
        return current;
    }

    public static boolean isRootGroup(String groupId) {
        return rootGroup != null && groupId != null && groupId.equals(rootGroup.groupId);
    }

    /** Every agent of the loaded lists. */
    public static synchronized java.util.Vector<AgentInfo> getAllAgents() {
        java.util.Vector<AgentInfo> all = new java.util.Vector<>();
        // An agent held by two cached lists is added twice; the Vector is new, but the agents in
        // it are shared.
        for (AgentListManager manager : cache.values()) {
            all.addAll(manager.agents);
        }
        return all;
    }

    /** The agent with this guid in any loaded list, or null. */
    public static synchronized AgentInfo findAgent(String guid) {
        // Search order follows HashMap iteration, which is unspecified, so with the same guid in
        // two lists either may be returned; a null guid never matches.
        for (AgentListManager manager : cache.values()) {
            for (AgentInfo info : manager.agents) {
                if (info.guid != null && info.guid.equals(guid)) {
                    return info;
                }
            }
        }
        return null;
    }

    /** The agent last connected to (kept for the next start; cleared with empty values). */
    public static void setLastAgent(String guid, String name) {
        lastAgentGuid = guid;
        lastAgentName = name;
    }

    private static String userKey() {
        return AppSession.getInstance().appProperty.userKey;
    }

    /** Fetches the subgroups and the first loadCount agents. */
    public void load() throws RsException {
        GroupListResponse groupResponse = RsNetApi.INSTANCE.fetchGroupList(userKey(), groupId, searchText, "");
        groups = groupResponse.getGroups();
        agents.clear();
        fetch(0, loadCount);
    }

    /** Appends the next page of agents. */
    public void loadNext() throws RsException {
        // Starts where the loaded rows end: with 30 loaded, this asks for 30 rows starting at 30.
        fetch(agents.size(), PAGE_SIZE);
    }

    private void fetch(int start, int count) throws RsException {
        lastResponse = RsNetApi.INSTANCE.fetchAgentList(userKey(), groupId, searchText, "", start, count);
        agents.addAll(lastResponse.buildAgentInfoList());
        totalCount = StringUtils.parseInt(lastResponse.fullListSize, agents.size());
        // legacyLauncher is true unless useVrvdViewerMode equals "true" ignoring case: "TRUE"
        // gives false, while null or any other text gives true.
        AppSession.getInstance().legacyLauncher = !"true".equalsIgnoreCase(lastResponse.useVrvdViewerMode);
    }

    /** Publishes this list: root group and current group come from its last answer. */
    public synchronized void updateItems() {
        // rootGroup is replaced only when StringUtils.hasText accepts the answer's rootGroup;
        // otherwise the earlier root stays.
        if (lastResponse != null && StringUtils.hasText(lastResponse.rootGroup)) {
            rootGroup = GroupListResponse.parseGroup(lastResponse.rootGroup);
        }
        if (groupId.isEmpty() || isRootGroup(groupId)) {
            current = rootGroup;
        } else {
            // The loop does not stop at a match, so the last group with this id wins; if none
            // matches, current keeps its earlier value.
            for (AgentListResult group : groups) {
                if (groupId.equals(group.groupId)) {
                    current = group;
                }
            }
        }
        // Putting itself back means a list published after refresh() is cached again.
        cache.put(keyOf(groupId, searchText), this);
    }

    public boolean isRootGroup() {
        // An empty group id counts as root even before any rootGroup is known.
        return groupId.isEmpty() || isRootGroup(groupId);
    }

    public boolean hasMore() {
        // Example: totalCount 75 gives true at 30 and 60 loaded rows and false at 75.
        return agents.size() < totalCount;
    }

    /** Rows the next load fetches at once (at least one page). */
    public void setLoadCount(int count) {
        // setLoadCount(10) stores 30 and setLoadCount(90) stores 90; only load() uses it, loadNext
        // always takes one page.
        loadCount = Math.max(count, PAGE_SIZE);
    }

    /** Agents of the group and search on the server, loaded or not. */
    public int getTotalCount() {
        return totalCount;
    }

    public int getLoadedCount() {
        return agents.size();
    }

    public String getSearchText() {
        return searchText;
    }

    public List<AgentInfo> getAgents() {
        // Returns the live list, so changes by the caller show in the cache, getAllAgents and
        // findAgent.
        return agents;
    }

    public List<AgentListResult> getGroups() {
        return groups;
    }
}
