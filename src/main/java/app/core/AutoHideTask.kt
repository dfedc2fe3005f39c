/*
 * Keeps at most one hide call pending on the main thread: restart drops the pending run before it
 * schedules a new one, and cancel only drops it.
 */
package app.core

import android.os.Handler
import android.os.Looper

/**
 * Runs [onHide] once the viewer's menus have been left alone for [DELAY_MS]; any use restarts the
 * wait. A visible menu bar restarts it, a hidden one cancels it.
 */
class AutoHideTask(private val onHide: () -> Unit) : VisibleChangeRunnable {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One Runnable instance is reused because removeCallbacks matches by identity; a fresh lambda
     * on each restart would leave the old one pending.
     */
    private val task = Runnable { onHide() }

    fun restart() {
        handler.removeCallbacks(task)
        handler.postDelayed(task, DELAY_MS)
    }

    fun cancel() {
        handler.removeCallbacks(task)
    }

    override fun onActive() = restart()
    override fun onInactive() = cancel()

    companion object {
        const val DELAY_MS = 5000L
    }
}
