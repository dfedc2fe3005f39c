/*
 * A two-argument callback that sends a packet through the manager's audio config and logs its user
 * tag.
 */
package app.core

import kotlin.jvm.internal.Lambda

class UserTagCallback(private val manager: RemoteManager) : Lambda<Unit>(2), Function2<Any, Any, Unit> {

    fun sendPacket(packet: ByteArray, userTag: Long) {
        manager.audioConfig.send(packet)
        DebugLog.d("sendUserTag : $userTag")
    }

    override fun invoke(packet: Any, userTag: Any) {
        // Throws ClassCastException unless the arguments are a ByteArray and a Number; any Number
        // is accepted and converted to Long.
        sendPacket(packet as ByteArray, (userTag as Number).toLong())
    }
}
