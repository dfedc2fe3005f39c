package com.raltetix.rx.remote

/**
 * before activity destroyed cleanness.
 * 액티비티가 종료될 때 원격 세션 정리 작업을 수행한다.
 */
internal class OnDestroyCleanupCoroutine(private val activity: ViewerForPcActivity) {
    suspend fun invoke() {
        // Must be called from a coroutine. It only releases the remote session.
        activity.releaseRemoteSession()
    }
}
