package com.raltetix.rx.remote

/**
 * CloseActivity action
 * 액티비티 종료 액션
 */
internal class CloseActivityAction(private val activity: ViewerForPcActivity): () -> Unit {
    /**
     * Closes the viewer activity and does nothing else, so it can be passed wherever a no-argument
     * callback is expected.
     */
    override fun invoke() {
        activity.close()
    }
}
