/*
 * Maps rooms to open channels, and opening a room first stops the channel that held it. Each
 * connect attempt builds a new channel whose events go to the one shared handler. Once the screen
 * channel connects, its address and server id are kept. Control and audio channels open in one
 * try, without gateway fallback.
 */
package app.core

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.first

/**
 * Holds the relay channels of one remote session by room id. The screen channel tries the
 * gateways in turn and keeps the first that connects; its first packet means the agent's viewer
 * link is up.
 */
class ChannelManager(private val context: Context, private val sessionListener: RemoteManager.SessionListener) {
    private val channels = ConcurrentHashMap<String, ProtocolChannel>()
    private var callbackHandler: ConnectionListener? = null
    /**
     * This defaults to a no-op and the lock provider to false, so frames pass until a screen sets
     * them.
     */
    private var onViewerConnected: () -> Unit = {}
    private var screenLockedProvider: () -> Boolean = { false }
    private var screenRoom: String? = null
    private var serverId: String? = null
    private var address: String? = null

    fun getAddress(): String? = address
    fun getServerId(): String? = serverId
    /**
     * Throws NullPointerException until connect has succeeded, and again after closeAll has
     * removed the channel.
     */
    fun getStream(): ProtocolChannel = channels[screenRoom]!!
    fun setCallbackHandler(handler: ConnectionListener) { callbackHandler = handler }
    fun setOnViewerConnected(block: () -> Unit) { onViewerConnected = block }
    fun setScreenLockedProvider(block: () -> Boolean) { screenLockedProvider = block }

    suspend fun connect(info: ChannelInfo, callback: (ByteArray) -> Unit) {
        // roomId must be set: open takes a non-null String, so a null room fails at the first
        // call.
        val room = info.roomId
        for (entry in info.entries()) {
            val channel = ProtocolChannel(context)
            // The flag is per attempt and captured by that channel's callback, so each channel
            // announces the viewer once, on its first packet.
            var viewerConnected = false
            channel.listener = object : ConnectionListener {
                // The relay link alone is reported as stand-by; onConnected comes only from the
                // first packet.
                override fun onConnected() { callbackHandler?.onStandBy() }
                override fun onConnecting() { callbackHandler?.onConnecting() }
                override fun onStandBy() { callbackHandler?.onStandBy() }
                override fun onError(e: Exception?) { callbackHandler?.onError(e) }
                override fun onDisconnected() { callbackHandler?.onDisconnected() }
            }
            channel.setCallback { data ->
                if (!viewerConnected) {
                    viewerConnected = true
                    onViewerConnected()
                    callbackHandler?.onConnected()
                }
                // Frames are not shown while another viewer holds the session.
                if (!screenLockedProvider()) callback(data)
            }
            channel.host = entry.vhubId
            channel.token = entry.serverAddress
            // Each attempt gets its own info: this entry's address, port and id, plus the shared
            // room, viewer and token. It has no reconnect listener, and its state callback ignores
            // changes.
            channel.setFactory(ChannelConfig(ChannelInfo().apply {
                setServerAddress(entry.serverAddress); setServerPort(entry.serverPort); setVhubId(entry.vhubId)
                setRoomId(room); setViewerId(info.viewerId); setToken(info.token)
            }, false, null) { _, _, _ -> })
            if (open(room, channel)) {
                screenRoom = room
                serverId = entry.vhubId
                address = entry.serverAddress
                return
            }
        }
        // Reached when every entry failed or the list was empty; the handler then gets one error
        // with no exception.
        callbackHandler?.onError(null)
    }

    suspend fun connectControl(info: ChannelInfo) {
        val channel = ProtocolChannel(context)
        channel.setFactory(ChannelConfig(info, false, null) { _, _, _ -> })
        // The result is not checked, so whether the control channel opened shows only through
        // hasChannel.
        open(info.roomId, channel)
    }

    suspend fun connectAudio(info: ChannelInfo, callback: UserTagCallback) {
        val channel = ProtocolChannel(context)
        channel.packetListener = { data, tag -> callback.invoke(data, tag) }
        channel.setFactory(ChannelConfig(info, false, null) { _, _, _ -> })
        open(info.roomId, channel)
    }

    private suspend fun open(room: String, channel: ProtocolChannel): Boolean {
        // The old channel is stopped even if the new one then fails, which leaves the room with no
        // channel.
        channels.remove(room)?.stop()
        channel.connect2()
        // The first state other than Connecting decides, and anything but Connected counts as a
        // failure.
        if (channel.getStateFlow().first { it != ConnectionState.Connecting } == ConnectionState.Connected) {
            channels[room] = channel
            return true
        }
        channel.stop()
        return false
    }

    /**
     * Throws NullPointerException when the room has no channel; call hasChannel first.
     */
    fun getChannel(roomId: String): ProtocolChannel = channels[roomId]!!
    fun hasChannel(roomId: String): Boolean = channels.containsKey(roomId)

    fun closeAll() {
        channels.values.forEach { it.stop() }
        channels.clear()
    }
}
