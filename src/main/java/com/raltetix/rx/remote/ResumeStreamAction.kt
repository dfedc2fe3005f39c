package com.raltetix.rx.remote

/**
 * Runs the screen capture
 * 화면 캡처를 실행한다.
 */
internal class ResumeStreamAction(private val activity: ViewerForPcActivity): () -> Unit {
    override fun invoke() {
        // Passed as the first callback to the storage guide dialog and starts the capture that the
        // menu asked for.
        activity.remoteViewModel.captureScreen()
    }
}
