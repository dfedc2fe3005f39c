/*
 * On each create call, takes the address, port, room and credentials from the info, with the
 * first-named field winning and the second as fallback, and opens a new socket. State changes are
 * reported together with the server id chosen here.
 */
package app.core

import android.content.Context
import com.raltetix.commons.net.socket.SocketCompat
import com.raltetix.commons.net.socket.compat.policy.OnReconnectListener
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetState
import com.raltetix.rsnetcl.RSNetSocket

/** Builds the RSNet relay socket of one channel from its [ChannelInfo]. */
class ChannelConfig(
    private val info: ChannelInfo,
    private val p2p: Boolean,
    private val reconnectListener: OnReconnectListener?,
    private val stateCallback: (RSNetState, RSNetState, String) -> Unit
) : SocketCompatFactory {
    override fun create(context: Context): SocketCompat {
        val address = info.serverAddress ?: info.host
        // A port of 0 or less counts as unset: serverPort 0 with viewerPort 7000 gives 7000.
        val port = if (info.serverPort > 0) info.serverPort else info.viewerPort
        // A null room and channel id become an empty string, as do a missing server id, viewer id
        // and token.
        val room = info.roomId ?: info.channelId ?: ""
        val serverId = info.vhubId ?: info.serverId ?: ""
        // Each move into RECONNECTING also calls onReconnecting(1) on the listener, when one was
        // given.
        return RSNetSocket(address, port, room, info.viewerId ?: "", info.token ?: info.accessKey ?: "", p2p) { previous, current ->
            stateCallback(previous, current, serverId)
            if (current == RSNetState.RECONNECTING) reconnectListener?.onReconnecting(1)
        }
    }
}
