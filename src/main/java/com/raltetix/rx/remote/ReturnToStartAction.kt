package com.raltetix.rx.remote

/**
 * return to start activity
 * 시작 액티비티로 돌아가는 액션
 */
internal class ReturnToStartAction(private val activity: ViewerForPcActivity): () -> Unit {
    override fun invoke() {
        // Only closes this activity and launches no start activity here.
        activity.close()
    }

}
