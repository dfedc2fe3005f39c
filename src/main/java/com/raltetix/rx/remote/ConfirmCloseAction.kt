package com.raltetix.rx.remote

import app.core.RemoteManager

/**
 * Confirm close activity action
 * 오류 동작을 처리한 뒤 액티비티를 닫는 액션
 */
internal class ConfirmCloseAction(private val errorAction: RemoteManager.RemoteState.ErrorAction,
                                  private val activity: ViewerForPcActivity
): () -> Unit {
    override fun invoke() {
        // Runs the error action's confirm handler first, while the activity is still open.
        errorAction.onConfirm()
        activity.closeActivity()
    }
}
