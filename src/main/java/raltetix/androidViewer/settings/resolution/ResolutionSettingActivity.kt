package raltetix.androidViewer.settings.resolution

import android.os.Bundle
import android.widget.ListView
import app.core.AppState
import app.core.ListAdapter
import app.core.ListItem
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.cn.R

/** Resolution of the classic viewer's agent screen (menu pane, tools page): the size the agent sends. */
class ResolutionSettingActivity : RVCommonActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.systeminfo, R.layout.layout_common_bg_margin)
        setTitle(R.string.menu_setting_resolution, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        findViewById<android.view.View>(R.id.left_button).setOnClickListener { finish() }
        val screen = AppState.getInstance().screenBitmap
        val size = if (screen == null) "" else "${screen.width} x ${screen.height}"
        val list = findViewById<ListView>(R.id.systeminfo_list)
        list.adapter = ListAdapter(this, arrayListOf(ListItem(1, getString(R.string.menu_setting_resolution), size)))
        ListAdapter.resizeListView(list)
    }

    override fun getScreenName() = "sc_resolution_setting"
}
