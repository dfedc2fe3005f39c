/*
 * Same screen and session handling, registered in AppState's mobile slot, which onDestroy clears.
 */
package raltetix.androidViewer.remoteview

import app.core.AppState

/** The classic remote-control screen for a mobile (Android) agent. */
class ScreenCanvasMobileActivity : ScreenCanvasActivity() {
    override fun register() {
        AppState.getInstance().screenCanvasMobileActivity = this
    }
}
