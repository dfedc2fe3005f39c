package com.raltetix.rx.remote

/**
 * close dialog action
 * 다이얼로그 창을 닫는 동작
 */
internal class CloseDialogAction(private val activity: ViewerForPcActivity): () -> Unit {
    override fun invoke() {
        // Does nothing when no dialog is set.
        activity.dialog?.dismiss()
    }

}
