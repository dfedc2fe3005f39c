/*
 * A no-argument callback, used as the confirm choice of a force-connect prompt, that reapplies the
 * sound state with true.
 */
package app.core

import kotlin.jvm.internal.Lambda

class StartRecordingAction(private val manager: RemoteManager) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        startRecording()
        return Unit
    }

    fun startRecording() {
        manager.applySoundState(true)
    }
}
