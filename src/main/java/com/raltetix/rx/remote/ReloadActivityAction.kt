package com.raltetix.rx.remote

/**
 * activity close action
 * 액티비티를 닫는 액션
 */
internal class ReloadActivityAction(private val activity: ViewerForPcActivity): () -> Unit {
    override fun invoke() {
        // Has the same effect as CloseActivityAction: the activity is closed and nothing is
        // restarted here.
        activity.close()
    }
}
