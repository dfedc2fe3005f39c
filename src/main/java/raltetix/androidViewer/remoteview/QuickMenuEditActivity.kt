/*
 * Edits the list of quick-menu items stored for the guid passed in the intent. initUi sets up a
 * toolbar with back and save buttons, then fills the adapter with the default items before
 * loadQuickMenuItems adds each stored key. The adapter consults actionListener before each add or
 * remove, which enforces the 1 to 8 item range with toasts. The save button stores the list and
 * closes. Back closes at once when nothing changed and otherwise asks in a dialog. eventDelivery
 * handles the answer and stores the list only for ACTION_SAVE.
 */
package raltetix.androidViewer.remoteview

import dagger.hilt.android.AndroidEntryPoint
import app.core.QuickMenuAdapter
import app.core.QuickMenuApp
import app.core.QuickMenuDefaults
import app.core.QuickMenuPreferences
import app.core.QuickmenuEditActivityBinding
import raltetix.androidViewer.base.ViewMode
import raltetix.androidViewer.cn.R

@AndroidEntryPoint
class QuickMenuEditActivity : Hilt_QuickMenuEditActivity<QuickmenuEditActivityBinding>() {

    private val quickMenuAdapter: QuickMenuAdapter by lazy {
        QuickMenuAdapter()
    }

    private val actionListener = object : QuickMenuAdapter.ActionListener {
        override fun onRemove(count: Int): Boolean {
            // With MIN_MENU_COUNT at 1, a count of 1 or less refuses the removal and shows an
            // error toast.
            if (count <= MIN_MENU_COUNT) {
                showToast(R.string.msg_quickmenu_err_onemore)
                return false
            } else {
                showToast(R.string.msg_quickmenu_removed)
                return true
            }
        }

        override fun onAdd(count: Int): Boolean {
            // A count of 8 or more refuses the addition.
            if (count >= MAX_MENU_COUNT) {
                showToast(R.string.msg_quickmenu_err_exceed)
                return false
            }
            showToast(R.string.msg_quickmenu_added)
            return true
        }
    }

    private var guid: String? = null

    override fun getLayoutResId(): Int = R.layout.quickmenu_edit_activity

    override fun getScreenName(): String = "sc_edit_quick_menu"

    override fun initUi() {
        initToolbar(
            getString(R.string.quickmenu_edit_title),
            true to true,
            R.drawable.button_headerback to R.drawable.button_headersave,
        ) {
            when (it) {
                ViewMode.DefaultMode.INSTANCE -> onBackPressed();
                ViewMode.AlternateMode.INSTANCE -> {
                    persistQuickMenu()
                    finish()
                }
            }
        }

        // A missing extra becomes an empty string, so guid is non-null from here on.
        guid = intent.getStringExtra(EXTRA_GUID) ?: ""
        QuickMenuApp.loadLabels(this)
        binding.recyclerView.adapter = quickMenuAdapter
        quickMenuAdapter.attach(binding.recyclerView)
        quickMenuAdapter.setListener(actionListener)
        quickMenuAdapter.setItems(QuickMenuDefaults.defaultItems())
        loadQuickMenuItems()
    }

    override fun onBackPressed() {
        // If the stored list matches the adapter's items, the activity leaves without prompting.
        if (QuickMenuPreferences[this, guid].isSaved(quickMenuAdapter.items)) {
            finish()
        } else {
            val message = getString(R.string.msg_quickmenu_issave)
            showAlertDialog(
                null,
                message,
                0,
                R.string.save,
                ACTION_SAVE,
                R.string.notsave,
                ACTION_NOT_SAVE
            )
        }
    }

    private fun loadQuickMenuItems() {
        val prefs = QuickMenuPreferences[this, guid]
        prefs.keys.forEach {
            quickMenuAdapter.addItem(it)
        }
    }

    private fun persistQuickMenu() {
        val prefs = QuickMenuPreferences[this, guid]
        prefs.save(quickMenuAdapter.items)
    }

    override fun eventDelivery(nType: Int) {
        when (nType) {
            ACTION_SAVE -> {
                persistQuickMenu()
            }

        }
        // Both dialog choices end here. ACTION_NOT_SAVE simply falls through to finish without
        // saving.
        finish()
    }

    companion object {
        const val EXTRA_GUID: String = "extra_guid"
        private const val ACTION_SAVE = 1
        private const val ACTION_NOT_SAVE = 2
        private const val MIN_MENU_COUNT = 1
        private const val MAX_MENU_COUNT = 8
    }
}
