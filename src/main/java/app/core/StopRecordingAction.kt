/*
 * A no-argument callback, used as the cancel choice of the recording prompt, that releases the
 * manager.
 */
package app.core

import kotlin.jvm.internal.Lambda

class StopRecordingAction(private val manager: RemoteManager) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        stopRecording()
        return Unit
    }

    fun stopRecording() {
        manager.release()
    }
}
