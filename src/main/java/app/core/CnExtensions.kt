/*
 * Small Kotlin extensions: string logging through AppLogger, Gson serialisation of any value, and
 * click listeners, one of which drops repeated taps.
 */
package app.core

import android.view.View
import com.google.gson.Gson

fun String.log() = AppLogger.log(this)

fun String.logDebug() = AppLogger.debug(this)

fun Any?.toJson(): String = Gson().toJson(this)

fun View.setOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }

/** Ignores clicks that come within [interval] ms of the last handled one. */
fun View.setOnClickWithThrottle(interval: Long = 1000L, action: (View) -> Unit) {
    // Each listener captures its own last time, so each view throttles on its own, and starting at
    // 0 lets the first click through.
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= interval) {
            last = now
            action(it)
        }
    }
}
