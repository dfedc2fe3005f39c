/*
 * Each dialog builds its entries in init: item turns an (id, label, checked) triple into an entry,
 * and fill adds the entries and hooks one click listener for the whole menu. A null checked makes
 * a plain entry, and a Boolean makes a switch starting in that state. The listener gets the
 * entry's fixed id and its isEnabled flag, which for a switch holds its state.
 */
package app.core

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import decorder.model.AgentInfo
import raltetix.androidViewer.cn.R

/**
 * The PC viewer's tool bar menus. Each item reports (id, checked) to the screen's listener; plain
 * items close the menu, switches stay open and flip their state.
 */
private fun BalloonMenu.fill(activity: Activity, listener: (Int, Boolean) -> Unit, vararg items: Triple<Int, String, Boolean?>) {
    // Plain entries get no drawable and have isExpanded, isEnabled and isVisible false; a switch
    // gets the toggle drawable chosen by its state, with isEnabled equal to that state.
    items.forEach { (id, label, checked) ->
        addAction(ListEntry(id, label, checked?.let {
            ContextCompat.getDrawable(activity, if (it) R.drawable.toggle_frame_off else R.drawable.toggle_frame_on)
        }).apply {
            isExpanded = checked != null
            isEnabled = checked == true
            isVisible = checked != null
        })
    }
    setOnItemClickListener(object : BalloonMenu.OnItemClickListener {
        // The id comes from the menu, and the flag from the entry at that position at click time;
        // plain entries were created with false.
        override fun onItemClicked(menu: BalloonMenu, position: Int, id: Int) = listener(id, menu.getAction(position).isEnabled)
    })
}

/**
 * Resolves the label from resources at once; leaving checked null makes a plain entry.
 */
private fun Activity.item(id: Int, label: Int, checked: Boolean? = null) = Triple(id, getString(label), checked)

/** Monitor switch, command speed, screen stop, input block, capture, fit and fill (1001-1007); the stop
 *  and block switches show whether the screen is stopped and the input blocked now. */
class ScreenMenuDialog(activity: Activity, agentInfo: AgentInfo, showChangeScreen: Boolean, listener: (Int, Boolean) -> Unit,
                       screenStopped: Boolean = false, inputBlocked: Boolean = false) : BalloonMenu(activity) {
    init {
        // listOfNotNull drops the monitor switch when showChangeScreen is false, so positions
        // shift by one while ids stay fixed; match clicks on id.
        val items = listOfNotNull(
            if (showChangeScreen) activity.item(1001, R.string.menu_monitor_switch) else null,
            activity.item(1002, R.string.menu_command_speed, false),
            activity.item(1003, R.string.menu_screen_stop, screenStopped),
            activity.item(1004, R.string.menu_input_block, inputBlocked),
            activity.item(1005, R.string.menu_capture),
            activity.item(1006, R.string.menu_fit_screen),
            activity.item(1007, R.string.menu_full_screen))
        fill(activity, listener, *items.toTypedArray())
    }

    fun show(anchor: View) = showAtAnchor(anchor)
}

/** Close, minimize, maximize, switch window and show desktop (2001-2005). */
class WindowsMenuDialog(activity: Activity, listener: (Int, Boolean) -> Unit) : BalloonMenu(activity) {
    init {
        fill(activity, listener, activity.item(2001, R.string.menu_window_close), activity.item(2002, R.string.menu_window_minimize),
            activity.item(2003, R.string.menu_window_maximize), activity.item(2004, R.string.menu_window_switch),
            activity.item(2005, R.string.menu_desktop))
    }

    fun show(anchor: View) = showAtAnchor(anchor)
}

/** Gateway, system information, system lock, log off, restart and shut down (3001, 3003-3007). */
class ToolsMenuDialog(activity: Activity, listener: (Int, Boolean) -> Unit) : BalloonMenu(activity) {
    init {
        fill(activity, listener, activity.item(3001, R.string.menu_gateway), activity.item(3003, R.string.menu_system_info),
            activity.item(3004, R.string.menu_system_lock), activity.item(3005, R.string.menu_logoff),
            activity.item(3006, R.string.menu_restart), activity.item(3007, R.string.menu_shutdown))
    }

    fun show(anchor: View) = showAtAnchor(anchor)
}

/** Shortcut keys (4001-4011). */
class ShortcutMenuDialog(activity: Activity, listener: (Int, Boolean) -> Unit) : BalloonMenu(activity) {
    init {
        // The labels are the key names themselves, not string resources, so they are not
        // translated.
        val keys = listOf("Ctrl+Alt+Del", "Ctrl+C", "Ctrl+X", "Ctrl+V", "Ctrl+A", "Win+L", "Alt+F4", "Win+D", "Win+R", "Win+E")
        // Ids run from 4001 by list index, e.g. "Win+L" at index 5 gets 4006 and "Win+E" gets
        // 4010; the execution entry is 4011.
        val items = keys.mapIndexed { i, key -> Triple(4001 + i, key, null as Boolean?) } +
            activity.item(4011, R.string.re_popup_execution)
        fill(activity, listener, *items.toTypedArray())
    }

    fun show(anchor: View) = showAtAnchor(anchor)
}

/** Data protection notice, sound share, scroll control and control mode (5001-5004). */
class SettingMenuDialog(activity: Activity, listener: (Int, Boolean) -> Unit) : BalloonMenu(activity) {
    init {
        // The switches take the stored sound-share and scroll-control options when the menu is
        // built.
        val option = RemoteOption.getInstance(activity)
        fill(activity, listener, activity.item(5001, R.string.menu_dlp), activity.item(5002, R.string.menu_sound_share, option.isSoundShare),
            activity.item(5003, R.string.menu_scroll_control, option.isScrollControl), activity.item(5004, R.string.menu_view_mode))
    }

    fun show(anchor: View) = showAtAnchor(anchor)
}
