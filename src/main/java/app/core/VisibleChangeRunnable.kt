/*
 * Callback pair that a menu bar calls when its visibility changes.
 */
package app.core

/** Told when a menu bar becomes visible (active) or hidden (inactive). */
interface VisibleChangeRunnable {
    fun onActive()
    fun onInactive()
}
