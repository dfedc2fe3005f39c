/*
 * A no-argument callback, used as the confirm choice when remote control is already active, that
 * reapplies the sound state with true.
 */
package app.core

import kotlin.jvm.internal.Lambda

class StartRemoteControlAction(private val manager: RemoteManager) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        startRemoteControl()
        return Unit
    }

    fun startRemoteControl() {
        manager.applySoundState(true)
    }
}
