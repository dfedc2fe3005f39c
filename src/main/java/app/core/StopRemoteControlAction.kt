/*
 * A no-argument callback, used as the cancel choice of the remote-control prompt, that releases
 * the manager.
 */
package app.core

import kotlin.jvm.internal.Lambda

class StopRemoteControlAction(private val manager: RemoteManager) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        stopRemoteControl()
        return Unit
    }

    fun stopRemoteControl() {
        manager.release()
    }
}
