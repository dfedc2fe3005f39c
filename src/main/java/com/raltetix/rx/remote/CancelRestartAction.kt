package com.raltetix.rx.remote

/**
 * Cancel system restart action
 * 시스템 Restart 취소 액션
 */
internal class CancelRestartAction(private val activity: ViewerForPcActivity): () -> Unit {
    /**
     * Only dismisses the dialog and sends no command to the remote system.
     */
    override fun invoke() {
        activity.dialog?.dismiss()
    }

}
