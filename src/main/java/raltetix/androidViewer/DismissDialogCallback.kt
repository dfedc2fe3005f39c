/*
 * Runs the optional cancel action first, then dismisses the activity's open dialog and clears its
 * reference.
 */
package raltetix.androidViewer

class DismissDialogCallback(
    private val onCancel: (() -> Unit)?,
    private val activity: RVCommonStorageActivity
) : () -> Unit {
    override fun invoke() {
        onCancel?.invoke()
        activity.dialog?.dismiss()
        activity.dialog = null
    }
}
