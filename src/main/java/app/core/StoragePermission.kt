/*
 * The three calls form one round: hasPermission checks, requestPermission shows the system prompt
 * under the storage request code, and the activity's result callback passes its arguments to
 * isGrantedResult.
 */
package app.core

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import raltetix.androidViewer.RVCommonActivity

/** Write access to shared storage for screen captures: checking, asking, reading the answer. */
class StoragePermission {
    private val permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

    /**
     * On API 30 and later the answer is the all-files access state; below it, both read and write
     * must be granted.
     */
    fun hasPermission(activity: Activity): Boolean =
        if (Build.VERSION.SDK_INT >= 30) Environment.isExternalStorageManager()
        else permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    fun requestPermission(activity: Activity) {
        activity.requestPermissions(permissions, RVCommonActivity.PERMISSION_REQUEST_STORAGE)
    }

    /**
     * The result counts only for the storage request code; an empty grantResults array or any
     * single denial counts as refused.
     */
    fun isGrantedResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean =
        requestCode == RVCommonActivity.PERMISSION_REQUEST_STORAGE && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
