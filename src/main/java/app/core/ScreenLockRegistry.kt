/*
 * Keeps the last lock notice and tells registered listeners of each change; reset stores None
 * without telling anyone.
 */
package app.core

/** Screen-lock state of the session and the screens that follow it. */
class ScreenLockRegistry {
    private val listeners = mutableSetOf<RemoteManager.ScreenLockListener>()
    /**
     * Starts as ScreenLockNone; adding a listener replays nothing, so a late listener reads the
     * current state through getNotice.
     */
    private var notice: RemoteManager.ScreenLockNotice = RemoteManager.ScreenLockNotice.ScreenLockNone

    fun getNotice() = notice
    fun addListener(listener: RemoteManager.ScreenLockListener) { listeners.add(listener) }
    fun removeListener(listener: RemoteManager.ScreenLockListener) { listeners.remove(listener) }
    fun clearListeners() { listeners.clear() }

    private fun post(next: RemoteManager.ScreenLockNotice) {
        notice = next
        // Iterates a copy, so a listener may add or remove listeners from inside onScreenLock.
        listeners.toList().forEach { it.onScreenLock(next) }
    }

    /** Arms the lock once control starts. */
    fun lockScreen() = post(RemoteManager.ScreenLockNotice.ScreenLockIdle)
    fun unlock() = post(RemoteManager.ScreenLockNotice.ScreenLockReleased)
    fun reset() {
        notice = RemoteManager.ScreenLockNotice.ScreenLockNone
    }
}
