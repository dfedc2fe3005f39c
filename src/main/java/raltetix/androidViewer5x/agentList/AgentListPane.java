/*
 * Renders the agents of an AgentListManager as child rows of a vertical LinearLayout, and rebuilds
 * every row on each filter or update call instead of recycling views. applyFilter remembers the
 * text, matches names case-insensitively, picks a status icon for each agent and lets
 * AgentListAdapter build each row, which is added directly to this layout. updateAgent puts a
 * fresher AgentInfo into the manager's list and redraws with the same filter. connectAgent looks
 * the agent up by guid and registers a connection under the current group id. No rows appear until
 * a manager has been set.
 */
package raltetix.androidViewer5x.agentList;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.AgentListManager;
import app.core.ConnectionHelper;
import decorder.model.AgentInfo;
import raltetix.androidViewer.cn.R;

/**
 * The 5x agent list: the computers of the shown group as rows (AgentListAdapter), narrowed by
 * the search text. A row either opens the agent's details or connects to it.
 */
public class AgentListPane extends LinearLayout {
    /**
     * Static, so the value is shared by every pane and outlives any single view.
     */
    private static String selectedGuid = "";

    AgentListActivity activity;
    private String groupId = "";
    private String groupName = "";
    private AgentListManager manager;
    private String filter = "";
    /**
     * Stored here only; the pane itself never changes it.
     */
    private boolean menuVisible;

    public AgentListPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The agent last opened from the list. */
    public static void setSelectedGuid(String guid) {
        selectedGuid = guid;
    }

    public void setGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public void setParent(AgentListActivity activity) {
        this.activity = activity;
    }

    /** True while a row's detail screen is being opened, so further taps wait. */
    public boolean getMenuVisibleState() {
        return menuVisible;
    }

    public void setMenuVisibleState(boolean visible) {
        menuVisible = visible;
    }

    public void setAgentListManager(AgentListManager manager) {
        this.manager = manager;
    }

    /** Shows the agents whose name contains text (all for an empty text). */
    public void applyFilter(String text) {
        // Null counts as an empty filter, which shows every agent.
        filter = text == null ? "" : text;
        // Old rows are removed before the manager check, so with no manager the pane ends up
        // empty.
        removeAllViews();
        if (manager == null) {
            return;
        }
        ArrayList<AgentItem> items = new ArrayList<>();
        List<AgentInfo> agents = manager.getAgents();
        for (AgentInfo info : agents) {
            // Agents with no name are always kept. Example: filter "PC" matches "office-pc",
            // because both sides are lower-cased.
            if (info.agentName == null || info.agentName.toLowerCase().contains(filter.toLowerCase())) {
                // The position is the index within the filtered list: if the fifth agent is the
                // third match, it gets 2.
                items.add(new AgentItem(iconFor(info), info, items.size()));
            }
        }
        // The adapter only acts as a row factory; it never backs a ListView here.
        AgentListAdapter adapter = new AgentListAdapter(getContext(), this, R.layout.agentlist_5x_item, items);
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so each row is a new view.
            addView(adapter.getView(i, null, this));
        }
    }

    /** Licence expired ("1") or over the count ("2"), else by the online status (1). */
    private static int iconFor(AgentInfo info) {
        // Expired "1" wins whatever the status; "2" selects the over-count icons by status; any
        // other value gets the ordinary icons.
        if ("1".equals(info.expired)) {
            return R.drawable.pcexpired;
        }
        if ("2".equals(info.expired)) {
            return info.status == 1 ? R.drawable.pcover : R.drawable.pcoveroff;
        }
        return info.status == 1 ? R.drawable.pc : R.drawable.pcoff;
    }

    /** Takes a fresher copy of an agent into the list and redraws it. */
    public void updateAgent(AgentInfo agentInfo) {
        if (manager != null) {
            List<AgentInfo> agents = manager.getAgents();
            for (int i = 0; i < agents.size(); i++) {
                // The loop runs to the end, so every entry with the same guid is replaced, not
                // only the first.
                if (agents.get(i).guid.equals(agentInfo.guid)) {
                    agents.set(i, agentInfo);
                }
            }
        }
        // The redraw happens even when there is no manager or no matching guid.
        applyFilter(filter);
    }

    /** Starts the connection to the agent of the shown group. */
    public void connectAgent(Context context, String guid) {
        // The agent is found through AgentListManager's static look-up, not through this pane's
        // manager; an unknown guid does nothing.
        AgentInfo info = AgentListManager.findAgent(guid);
        if (info != null) {
            // The group id stays "" until setGroup has been called.
            ConnectionHelper.getInstance(context).register(info.agentName, groupId);
        }
    }
}
