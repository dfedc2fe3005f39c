/*
 * Shows dialogs that lead the user to grant all-files storage access, and runs a given capture
 * action once that access exists. Both dialogs route their confirming callback through
 * requestStorageAccess. That method either opens the system all-files-access settings screen or,
 * when access is already held, calls the capture action at once. Every dismiss path clears the
 * shared dialog field after dismissing, so the activity never keeps a reference to a closed
 * dialog.
 */
package raltetix.androidViewer

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import app.core.StoragePermission
import raltetix.androidViewer.cn.R

open class RVCommonStorageActivity : RVCommonActivity() {
    @JvmField
    val permExtStor = StoragePermission()

    override fun getScreenName(): String = ""

    fun showStorageGuideDialog(
        captureFunc: () -> Unit,
        onCancel: (() -> Unit)? = null
    ) {
        val title = getString(R.string.file_access_permission)
        val content = getString(R.string.msg_file_access_permission)
        
        // Button labels and callbacks are passed in matching order: setting goes with
        // GrantStorageAccess, and rv_cancel goes with DismissDialogCallback, which also runs
        // onCancel.
        showAlertDialog(
            title, content,
            R.string.setting, R.string.rv_cancel,
            GrantStorageAccess(this, captureFunc),
            DismissDialogCallback(onCancel, this)
        )
    }

    fun showRetryPermissionDialog(captureFunc: () -> Unit) {
        val content = getString(R.string.msg_file_access_permission_retry)

        // The order is reversed from the guide dialog: rv_cancel only dismisses, and common_ok
        // retries the access request.
        showAlertDialog(
            null, content,
            R.string.rv_cancel, R.string.common_ok,
            DismissDialogAction(this),
            RetryStorageAccess(this, captureFunc)
        )
    }

    private fun requestStorageAccess(captureFunc: () -> Unit) {
        // When all-files access is already granted, the settings screen is skipped and the capture
        // runs immediately.
        if (!Environment.isExternalStorageManager()) {
            // The package: URI makes the settings screen open directly on this named package's
            // entry rather than on the full app list.
            val intent = Uri.parse("package:raltetix.androidViewer.cn").let { packageUri ->
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri)
            }

            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // On this path captureFunc is not called; the outcome arrives later as an activity
            // result tagged with PERMISSION_REQUEST_STORAGE.
            startActivityForResult(intent, PERMISSION_REQUEST_STORAGE)
        }
        else {
            captureFunc()
        }
    }

    private class GrantStorageAccess(private val activity: RVCommonStorageActivity, private val captureFunc: () -> Unit) : () -> Unit {
        override fun invoke() {
            activity.requestStorageAccess(captureFunc)
        }
    }

    /**
     * Same dismissal as DismissDialogCallback, but with no cancel action to run.
     */
    private class DismissDialogAction(private val activity: RVCommonStorageActivity) : () -> Unit {
        override fun invoke() {
            activity.dialog?.dismiss()
            activity.dialog = null
        }
    }

    private class RetryStorageAccess(private val activity: RVCommonStorageActivity, private val captureFunc: () -> Unit) : () -> Unit {
        override fun invoke() {
            activity.requestStorageAccess(captureFunc)
        }
    }
}
