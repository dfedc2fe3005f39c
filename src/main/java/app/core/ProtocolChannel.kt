/*
 * Adapts the socket layer's callbacks for one room connection. Connection changes go to the
 * optional listener, and each received packet goes to packetListener with its tag. Sending passes
 * the first size bytes of a buffer to the socket, with or without tags.
 */
package app.core

import android.content.Context
import com.raltetix.commons.net.socket.SocketCompat
import kotlinx.coroutines.flow.StateFlow

/** One relay room connection (screen, control or audio) of the remote session. */
class ProtocolChannel(context: Context) : SocketChannel(context) {
    /** Gets every received packet with its user tag. */
    var packetListener: (ByteArray, Long) -> Unit = { _, _ -> }

    fun getStateFlow(): StateFlow<ConnectionState> = state

    fun setCallback(callback: (ByteArray) -> Unit) {
        // Replaces any packet listener set before, and drops the tag, so the callback sees only
        // the bytes.
        packetListener = { data, _ -> callback(data) }
    }

    fun send(data: ByteArray, size: Int): Boolean = sendBinary(data, 0, size)

    fun send(data: ByteArray, size: Int, userTags: LongArray): Boolean = sendBinaryWithTags(data, 0, size, userTags)

    override fun onConnected(socket: SocketCompat) { listener?.onConnected() }
    override fun onDisconnected() { listener?.onDisconnected() }
    override fun onConnecting() { listener?.onConnecting() }
    /**
     * A failed connect reaches the listener as an error, and the exception may be null.
     */
    override fun onConnectFail(e: Exception?) { listener?.onError(e) }
    /**
     * Closing is not reported to the listener at all.
     */
    override fun onClosed() {}
    override fun onPacketReceived(message: ByteArray, ping: Long) { packetListener(message, ping) }
}
