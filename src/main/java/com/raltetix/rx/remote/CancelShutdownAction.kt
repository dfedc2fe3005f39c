package com.raltetix.rx.remote

/**
 * Cancel system shutdown
 * 시스템 종료 취소
 */
internal class CancelShutdownAction(private val activity: ViewerForPcActivity): () -> Unit {
    /**
     * Only dismisses the dialog and sends no command to the remote system.
     */
    override fun invoke() {
        activity.dialog?.dismiss()
    }

}
