/*
 * Shows one flat list whose first rows are groups and whose remaining rows are agents. refresh
 * copies both lists out of an AgentListManager into this view. Row clicks, check-box taps and info
 * taps become Listener calls with the group or agent behind the row. The scroll listener reports
 * when the list top enters or leaves view. It also asks for more agents once the last row shows
 * and the manager reports more. setListManager must be called before refresh, or the list stays
 * empty.
 */
package com.raltetix.remoteview.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.core.AgentListManager
import app.core.AgentListResult
import decorder.model.AgentInfo
import raltetix.androidViewer.cn.R

/**
 * The agent list: the groups of the current group first, then its agents. A row tap opens a
 * group or selects an agent; an agent row also has a check box and an info button. Scrolling to
 * the end asks for more agents while the manager has more.
 */
class AgentListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {

    interface Listener {
        fun onGroupSelected(x: AgentListResult)
        fun onAgentInfoSelected(info: AgentInfo)
        fun onAgentSelected(info: AgentInfo)
        fun onAgentCheckSelected(info: AgentInfo)
        fun onLoadMore()
        fun onSearchVisibilityChanged(headerPullDown: Boolean)
    }

    private var listener: Listener? = null
    private var manager: AgentListManager? = null
    /**
     * Rows 0 until groups.size are groups and the rest are agents; with 2 groups and 3 agents, row
     * 3 is agents[1].
     */
    private var groups: List<AgentListResult> = emptyList()
    private var agents: List<AgentInfo> = emptyList()
    /**
     * Holds the last top state reported, so onSearchVisibilityChanged fires only on a change; it
     * starts true to match an unscrolled list.
     */
    private var atTop = true
    private val listAdapter = RowAdapter()

    init {
        adapter = listAdapter
        setOnItemClickListener { _, _, position, _ ->
            if (position < groups.size) listener?.onGroupSelected(groups[position])
            else listener?.onAgentSelected(agents[position - groups.size])
        }
        setOnScrollListener(object : OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
                // The list is at the top only when row 0 is the first visible row and its top edge
                // is not scrolled above the list; an empty list has no child and counts as at top.
                val top = first == 0 && (getChildAt(0)?.top ?: 0) >= 0
                if (top != atTop) {
                    atTop = top
                    listener?.onSearchVisibilityChanged(top)
                }
                // True once the last row is visible. This runs on every scroll callback, so
                // onLoadMore can come again until new rows arrive or hasMore() turns false.
                // Without a manager, nothing is requested.
                if (total > 0 && first + visible >= total && manager?.hasMore() == true) listener?.onLoadMore()
            }
        })
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setListManager(manager: AgentListManager) {
        this.manager = manager
    }

    /** Shows the manager's current groups and agents. */
    fun refresh() {
        // The adapter reads only these fields, so a change in the manager shows only after the
        // next refresh.
        groups = manager?.groups.orEmpty()
        agents = manager?.agents.orEmpty()
        listAdapter.notifyDataSetChanged()
    }

    fun setListScroll(position: Int) {
        setSelection(position)
    }

    fun getGroupPosition(group: AgentListResult) = groups.indexOf(group)

    fun getAgentPosition(agent: AgentInfo) = groups.size + agents.indexOf(agent)

    /**
     * Converts dp to pixels with the screen density and truncates, so 56 dp at density 2.0 gives
     * 112 px.
     */
    private fun dp(value: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private inner class RowAdapter : BaseAdapter() {
        override fun getCount() = groups.size + agents.size
        override fun getItem(position: Int): Any = if (position < groups.size) groups[position] else agents[position - groups.size]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                minimumHeight = dp(56)
                setPadding(dp(16), 0, dp(8), 0)
            }
            val title = TextView(context).apply { textSize = 16f }
            if (position < groups.size) {
                val group = groups[position]
                // Null counts show as 0, so a group with 3 of 10 agents online reads "Sales
                // (3/10)"; group rows get no check box or info button.
                title.text = "${group.groupName} (${group.agentOnlineCount ?: 0}/${group.agentCount ?: 0})"
                row.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                return row
            }
            val agent = agents[position - groups.size]
            val check = CheckBox(context).apply {
                id = View.generateViewId()
                // The check box and the info button are not focusable, so the row still receives
                // ListView item clicks; a focusable child would take them.
                isFocusable = false
                setOnClickListener { listener?.onAgentCheckSelected(agent) }
            }
            row.addView(check)
            title.text = agent.agentName
            // Lets accessibility services read the agent name as the check box's label; the
            // generated id exists for this link.
            title.labelFor = check.id
            row.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val info = TextView(context).apply {
                setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_menu_info_details, 0, 0)
                setText(R.string.quickmenu_info)
                gravity = Gravity.CENTER
                isFocusable = false
                setOnClickListener { listener?.onAgentInfoSelected(agent) }
            }
            row.addView(info, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return row
        }
    }
}
