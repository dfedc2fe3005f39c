package com.raltetix.rx.remote

/**
 * Dismiss dialog action
 * 다이얼로그 창을 닫는 동작
 */
internal class DismissDialogAction(private val activity: ViewerForPcActivity): () -> Unit {
    override fun invoke() {
        // Does nothing when mDialog is null, so calling it again only dismisses whichever dialog
        // is current.
        activity.dialog?.dismiss()
    }
}
