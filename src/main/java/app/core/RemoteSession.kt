/*
 * Groups two closed state sets for the viewer screens: connection Status, where only
 * ForceConnection carries data (a message resource and a confirm callback), and ScreenLockState;
 * being sealed lets a when over either be exhaustive without an else branch.
 */
package app.core

/** Session states as the remote viewer screens see them. */
object RemoteSession {
    sealed class Status {
        object Idle : Status()
        object Initialized : Status()
        object Connecting : Status()
        object Reconnecting : Status()
        object Connected : Status()
        object Paused : Status()
        object Disconnected : Status()

        /** The agent is in use by someone else; [getOnConfirm] connects anyway. */
        class ForceConnection(private val messageResId: Int, private val onConfirm: () -> Unit) : Status() {
            fun getMessageResId() = messageResId
            fun getOnConfirm() = onConfirm
        }
    }

    sealed class ScreenLockState {
        object Locked : ScreenLockState()
        object AutoLogout : ScreenLockState()
        object AutoShutdown : ScreenLockState()
        object Unavailable : ScreenLockState()
        object LockedByOther : ScreenLockState()
    }
}
