package com.raltetix.rx.remote

/**
 * start back activity coroutine
 * 백 액티비티 시작 코루틴
 */
internal class StartBackActivityCoroutine(private val activity: ViewerForPcActivity) {
    suspend fun invoke() {
        // Same body as OnDestroyCleanupCoroutine: it releases the session and starts nothing.
        activity.releaseRemoteSession()
    }

}
