/*
 * Base activity that shows the subclass view model's errors as alert dialogs and handles dialog
 * events. onCreate collects errorFlow, each error picks a message and an event key, and
 * eventDelivery dismisses any open dialog and restarts the app for key 0.
 */
package raltetix.androidViewer.cn.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.about.AboutActivity
import raltetix.androidViewer.cn.R

abstract class RVCNCommonActivity : RVCommonActivity() {

    /**
     * Accessed only once the activity reaches STARTED, not during onCreate itself.
     */
    protected abstract val viewModel: CommonViewModel

    /**
     * 开启[AboutActivity]
     */
    fun startAboutActivity(context: Context) {
        val intent = Intent(context, AboutActivity::class.java)
        intent.putExtra("BACKPAGE", "false")
        // Reuses an AboutActivity already in the task and closes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    override fun eventDelivery(eventKey: Int) {
        val dialog: Dialog? = this.dialog
        if (dialog != null) {
            dialog.dismiss()
        }
        // Event 0 asks for an application restart
        if (eventKey == 0) {
            restartApplication()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection pauses below STARTED and resumes on each return, so no dialog is shown while
        // the activity is in the background.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.errorFlow.collect { showAlertDialog(it) } } }
    }

    private fun showAlertDialog(error: CommonViewModel.UiState.Error) {
        // Any other code, e.g. 500, falls back to the generic system-error text.
        val errorText: String = when (error.errorCode) {
            881 -> resources.getString(R.string.weberr_expired_api_access_token_time)
            else -> resources.getString(R.string.system_error_occurred)
        }
        // Only an expired token restarts the app (to log in again); OK on any other error only closes it.
        showAlertDialog(null, errorText, 0, R.string.common_ok, if (error.errorCode == 881) 0 else -1)
    }
}
