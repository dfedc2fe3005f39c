/*
 * On create it registers itself as instance, shows a progress view and asks the agent for its
 * resolutions; the viewer's reply listener calls showResolutions with the answer, which fills the
 * list. A tap comes back to eventDelivery as a row id, which picks the resolution to send through
 * InputInjector before the screen closes.
 */
package raltetix.androidViewer.settings.resolution

import android.os.Bundle
import android.view.View
import android.widget.ListView
import app.core.InputInjector
import app.core.ListAdapter
import app.core.ListItem
import com.raltetix.protocol.data.MessageDataResolutionList
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.cn.R

/**
 * Screen resolution of the classic viewer's agent (menu pane, tools page): lists the resolutions the
 * agent offers, its current one marked; a tap sets the agent's screen to it.
 */
class ResolutionSettingActivity : RVCommonActivity() {
    /**
     * Null until the answer arrives; taps before that are ignored.
     */
    private var resolutions: MessageDataResolutionList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.systeminfo, R.layout.layout_common_bg_margin)
        setTitle(R.string.menu_setting_resolution, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        findViewById<View>(R.id.left_button).setOnClickListener { finish() }
        instance = this
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
        InputInjector.getInstance().requestResolutions()
    }

    /** The agent's answer: one row a resolution, ids from 1000. */
    fun showResolutions(list: MessageDataResolutionList) {
        resolutions = list
        hideProgressHandler()
        val rows = ArrayList<ListItem>()
        // Three resolutions with selected 1 give ids 1000, 1001, 1002, and only the second row is
        // marked current.
        list.resolutions.forEachIndexed { i, size ->
            rows.add(ListItem(1000 + i, "${size.width} x ${size.height}", if (i == list.selected) getString(R.string.resolution_current) else ""))
        }
        val view = findViewById<ListView>(R.id.systeminfo_list)
        view.adapter = ListAdapter(this, rows)
        ListAdapter.resizeListView(view)
    }

    override fun eventDelivery(event: Int) {
        // An id outside the list, or no answer yet, gives null and the event is dropped.
        val size = resolutions?.resolutions?.getOrNull(event - 1000) ?: return
        InputInjector.getInstance().selectResolution(size.width, size.height)
        finish()
    }

    override fun onDestroy() {
        // Cleared only if a newer screen has not replaced it.
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun getScreenName() = "sc_resolution_setting"

    companion object {
        /** The open screen, which the viewer hands the agent's answer to. */
        @JvmField
        var instance: ResolutionSettingActivity? = null
    }
}
