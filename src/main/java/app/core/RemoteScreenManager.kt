/*
 * Main-thread idle timer: start arms it, resetTimer pushes the deadline a full timeout away, and
 * stop disarms it; resetTimer while not running only cancels.
 */
package app.core

import android.os.Handler
import android.os.Looper

/** Idle timer of the viewer screen: runs the timeout action after [TIMEOUT_MS] without a touch. */
object RemoteScreenManager {
    private const val TIMEOUT_MS = 3000L
    private val handler = Handler(Looper.getMainLooper())
    private var onTimeout: () -> Unit = {}
    private var running = false
    /**
     * One shared Runnable, so removeCallbacks finds the pending run.
     */
    private val task = Runnable { onTimeout() }

    fun setOnTimeout(action: () -> Unit) {
        onTimeout = action
    }

    fun start() {
        running = true
        resetTimer()
    }

    fun stop() {
        running = false
        handler.removeCallbacks(task)
    }

    fun resetTimer() {
        handler.removeCallbacks(task)
        if (running) handler.postDelayed(task, TIMEOUT_MS)
    }
}
