package com.raltetix.rx.remote

/**
 * Cancel system log off action
 */
internal class CancelLogoffAction(private val activity: ViewerForPcActivity): () -> Unit {
    /**
     * Only dismisses the dialog and sends no command to the remote system.
     */
    override fun invoke() {
        activity.dialog?.dismiss()
    }

}
