/*
 * Builds a fresh ChannelManager for the screen room and connects it inside a coroutine launched on
 * the given scope, so callers return at once. Room id, viewer id and gateways come from the
 * current AppSession, and raw packets go to packetCallback.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScreenChannelLauncher(
    private val scope: CoroutineScope,
    private val manager: RemoteManager,
    private val context: Context,
    private val protocolRepository: ProtocolRepository,
    private val token: String,
    private val packetCallback: (ByteArray) -> Unit
) : () -> Unit {
    fun launchConnect() {
        scope.launch {
            manager.channelManager = ChannelManager(
                context,
                manager.statusListener
            )
            val screenGateways = AppSession.getInstance().getSession().getMultiGatewayServers()!!
            // The screen room is the session room id plus "_Screen0"; for example, room R1 becomes
            // R1_Screen0.
            val screenRoomId = AppSession.getInstance().getSession().getRoomId() + "_Screen0"
            val screenViewerId = AppSession.getInstance().getSession().getViewerId()

            manager.channelManager.setCallbackHandler(manager.callbackHandler)
            // Each connected viewer syncs the room id and adds one to the connection count.
            manager.channelManager.setOnViewerConnected {
                manager.syncRoomId()
                protocolRepository.connectionCount().value = protocolRepository.connectionCount().value + 1
                manager.notifyViewerConnected()
            }

            // The provider reads manager.isScreenLocked at call time, so later changes are seen.
            manager.channelManager.setScreenLockedProvider {
                manager.isScreenLocked
            }

            DebugLog.d("start Screen Channel connect")
            manager.channelManager.connect(
                ChannelInfo().apply {
                    entries().addAll(screenGateways.map { info ->
                        ChannelInfo.ChannelEntry(info.host, info.viewerPort, info.serverId)
                    })
                    setViewerId(screenViewerId)
                    setToken(token)
                    setRoomId(screenRoomId)
                },
                packetCallback
            )
        }
    }

    override fun invoke() {
        launchConnect()
    }
}
