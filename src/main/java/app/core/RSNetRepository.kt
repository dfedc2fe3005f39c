/*
 * Connects a viewer to a remote session over one ProtocolChannel per gateway entry and turns
 * outgoing commands into messages sent over a single active channel. connect builds a channel for
 * each entry and gives it a state collector, a packet listener and a connection callback, then
 * runs all the channels together on a thread pool. The first channel to report Connected becomes
 * protocolChannel, and every send path writes through it. Incoming packets are decoded as UTF-8
 * text, parsed and emitted to receiver on the caller's scope. disconnect cancels the collectors,
 * stops leftover channels, drops the active channel and shuts the pool down, and the next connect
 * builds a new pool.
 */
package app.core

import android.content.Context
import com.google.gson.JsonSyntaxException
import com.raltetix.commons.net.socket.compat.policy.OnReconnectListener
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetState
import com.raltetix.protocol.data.MessageDataDraw
import com.raltetix.protocol.data.MessageDataMediaShare
import com.raltetix.protocol.data.MessageDataMediaShareState
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFactory
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RSNetRepository(
    context: Context,
    private val channelInfo: ChannelInfo,
    private val clientId: String,
    private val viewerId: String,
) : ProtocolRepository() {
    /**
     * Every channel created in connect is built from this context, not from the context argument
     * that connect receives.
     */
    private val appContext: Context = context
    /**
     * Null until a channel is chosen and again after disconnect; send, sendEvent and isConnected
     * all read it, so a message sent while it is null is dropped without an error.
     */
    private var protocolChannel: ProtocolChannel? = null
    private var executor = newExecutor()

    /**
     * All threads share the name "ProtocolManager"; with five threads, invokeAll runs at most five
     * channels at the same time.
     */
    private fun newExecutor() =
        Executors.newFixedThreadPool(5) { runnable ->
            Thread(runnable, "ProtocolManager")
        }

    /**
     * Read once when the repository is built; a session with no multi-gateway list gives 0.
     */
    private val serverCount =
        AppSession.getInstance().getSession().getMultiGatewayServers()?.size ?: 0
    /**
     * Counts CONNECTING to CONNECTED transitions across all channels and is only changed under the
     * repository lock. For example, with serverCount 3, the third transition makes it 3 and fires
     * onConnected. disconnect resets it to 0 so a later connect counts from scratch.
     */
    private var connectedCount = 0
    /**
     * Collectors run in their own Default scope rather than the caller's scope, so they keep
     * running until disconnect cancels them here.
     */
    private val stateJobs = mutableListOf<Job>()
    /**
     * Holds the channels from every connect call so disconnect can stop the ones that never became
     * active.
     */
    private val startedChannels = mutableListOf<ProtocolChannel>()

    /**
     * Shared by every channel through its ChannelConfig. A retry reports Requested, a recovery
     * reports Connected, and a failure is only logged.
     */
    private val reconnectListener = object : OnReconnectListener {
        override fun onFailure() {
            AppLogger.info("screenChannel onFailure")
        }

        override fun onReconnecting(count: Int) {
            AppLogger.info("screenChannel onReconnecting.")
            getSessionListener()?.onStatusChanged(RemoteManager.SessionStatus.Requested)
        }

        override fun onSuccess() {
            AppLogger.info("screenChannel onSuccess")
            getSessionListener()?.onStatusChanged(RemoteManager.SessionStatus.Connected)
        }
    }

    /**
     * Kotlin's toByteArray encodes the JSON as UTF-8, and the byte length, not the character
     * count, is passed as the size.
     */
    private fun send(data: PnsData<*>) {
        val msg = JsonUtil.toJson(data).toByteArray()
        protocolChannel?.send(msg, msg.size)
    }

    override fun sendLeave(id: Int) {
        send(PnsDataFactory(viewerId).leave(id))
    }

    override fun sendMobileKey2(key: Int) {
        send(PnsDataFactory(viewerId).sendMobileKey(key))
    }

    override fun sendScreenPause() {
        send(PnsDataFactory(viewerId).screenPause())
    }

    override fun sendScreenResume() {
        send(PnsDataFactory(viewerId).screenResume())
    }

    override fun sendScreenStart() {
        send(PnsDataFactory(viewerId).screenStart())
    }

    override fun sendScreenStartRequest() {
        send(PnsDataFactory(viewerId).screenStartRequest())
    }

    /**
     * Only reflects that a channel has been chosen, either by the state collector or by the
     * connection callback.
     */
    fun isConnected() = protocolChannel != null

    override fun sendWelcome() {
        AppLogger.debug("sendWelcome")
        // Skips reading the session key and access code when no channel is set; send would drop
        // the message anyway.
        if (isConnected()) {
            val key = this.getSessionKey()
            val code = this.getAccessCode()
            send(PnsDataFactory(viewerId).welcome(key, code))
        }
    }

    override fun sendShowSystemInfo() {
        send(PnsDataFactory(viewerId).showSystemInfo())
    }

    override fun requestProcessList() {
        send(PnsDataFactory(viewerId).requestProcessList())
    }

    override fun endProcess(processId: String) {
        send(PnsDataFactory(viewerId).endProcess(processId))
    }

    override fun requestSystemInfo() {
        send(PnsDataFactory(viewerId).requestSystemInfo())
    }

    override fun requestResolutions() {
        send(PnsDataFactory(viewerId).requestResolutions())
    }

    override fun selectResolution(width: Int, height: Int) {
        send(PnsDataFactory(viewerId).selectResolution(width, height))
    }

    override fun applyScreenSetting(hx: Int, colorMode: Int, frameRate: Int) {
        send(PnsDataFactory(viewerId).screenSetting(hx, colorMode, frameRate))
    }

    override fun startControl2() {
        send(PnsDataFactory(viewerId).startControl())
    }

    override fun startDrawMode2() {
        send(PnsDataFactory(viewerId).startDrawMode())
    }

    override fun startLaserPointerMode2() {
        send(PnsDataFactory(viewerId).startLaserPointerMode())
    }

    override fun stopControl2() {
        send(PnsDataFactory(viewerId).stopControl())
    }

    override fun stopDrawMode2() {
        send(PnsDataFactory(viewerId).stopDrawMode())
    }

    override fun stopLaserPointerMode() {
        send(PnsDataFactory(viewerId).stopLaserPointerMode())
    }

    override fun changeScreenQuality2(quality: Int) {
        send(PnsDataFactory(viewerId).changeScreenQuality(quality))
    }

    /**
     * Suspends until invokeAll returns, which means every channel task submitted to the pool has
     * finished. The wait happens on Dispatchers.Default so the caller's thread is not blocked.
     */
    override suspend fun connect(context: Context, scope: CoroutineScope, onConnected: () -> Unit) {
        AppLogger.debug("ConnectionState before")
        // disconnect shuts the pool down, so a connect after a disconnect needs a fresh pool; a
        // pool that is still live is reused.
        if (executor.isShutdown) executor = newExecutor()
        val channels = mutableListOf<ProtocolChannel>()
        // Local to this call, so the collectors of one connect race only against each other, and a
        // new connect starts a fresh race.
        val connected = AtomicBoolean(false)
        channelInfo.getChannelEntries().forEach { channelEntry ->
            val channel = ProtocolChannel(appContext)

            stateJobs += CoroutineScope(Dispatchers.Default).launch {
                channel.getStateFlow().collect {
                    when (val state = it) {
                        ConnectionState.ConnectFail -> AppLogger.debug("ConnectionState.ConnectFail")
                        ConnectionState.Connecting -> AppLogger.debug("ConnectionState.Connecting")
                        ConnectionState.Connected -> {
                            // The first channel to connect becomes the active one; later ones are stopped.
                            if (connected.compareAndSet(false, true)) {
                                AppLogger.debug("ConnectionState.$state : ${channel.getToken()}")
                                protocolChannel = channel
                                // The host was set below to the entry's vhub id; a null host gives
                                // an empty serverId.
                                serverId = channel.getHost() ?: ""
                                _connectedCount.value++
                            } else {
                                // For example, with three entries, the second and third channels
                                // to connect are stopped as soon as they report Connected.
                                channel.stop()
                            }
                        }

                        ConnectionState.Disconnected -> AppLogger.debug("ConnectionState.Disconnected")
                        else -> {}
                    }
                }
            }

            // Each packet is handled in a new coroutine on the caller's scope. Malformed JSON is
            // logged and dropped; no other exception type is caught here.
            channel.packetListener = { buffer, _ ->
                scope.launch {
                    try {
                        val msg = String(buffer, Charsets.UTF_8)
                        val data = parsePnsData(msg)
                        AppLogger.debug("### received message from : ${getSender(data)}")
                        receiver.emit(data)
                    } catch (e: JsonSyntaxException) {
                        AppLogger.exception(e)
                    }
                }
            }

            AppLogger.debug("ConnectionState vhubId : ${channelEntry.getVhubId()}")
            channel.apply {
                // host carries the vhub id and token carries the server address; serverId and the
                // logs read them back from these fields.
                host = channelEntry.getVhubId()
                token = channelEntry.getServerAddress()
                // Each channel gets its own ChannelInfo, combining this entry's vhub id, address
                // and port with the channel id, access key and viewer id shared by all entries.
                setFactory(ChannelConfig(
                    ChannelInfo().apply {
                        this.setVhubId(channelEntry.getVhubId())
                        this.setServerAddress(channelEntry.getServerAddress())
                        this.setServerPort(channelEntry.getServerPort())
                        this.setChannelId(channelInfo.getChannelId())
                        this.setAccessKey(channelInfo.getAccessKey())
                        this.setViewerId(channelInfo.getViewerId())
                    },
                    false,
                    reconnectListener,
                    { previous, _current, _serverId ->
                        AppLogger.debug("_current : ${_current.name} _serverId $_serverId getConnectedServerId ${channel.getHost()}")
                        // Fires once every gateway server has moved from connecting to connected.
                        if (previous == RSNetState.CONNECTING && _current == RSNetState.CONNECTED &&
                            synchronized(this@RSNetRepository) { ++connectedCount == serverCount }) {
                            // The socket reports Connected before the channel's state flow does, so the
                            // welcome sent by onConnected needs the channel in place already.
                            if (protocolChannel == null) protocolChannel = channel
                            onConnected.invoke()
                        }
                    }
                ))
            }

            channels.add(channel)
        }
        // Recorded before the channels start, so a disconnect issued while invokeAll is running
        // can still stop them.
        startedChannels += channels
        AppLogger.debug("ConnectionState start")
        withContext(Dispatchers.Default) {
            executor.invokeAll(channels)
        }
        AppLogger.debug("ConnectionState end")
    }

    /**
     * Cancelling the collectors first means no channel can become protocolChannel while the others
     * are being stopped. shutdown lets tasks that are already submitted finish but accepts no new
     * ones.
     */
    override fun disconnect() {
        synchronized(this) { connectedCount = 0 }
        stateJobs.forEach { it.cancel() }
        stateJobs.clear()
        // With the collectors gone, a channel still connecting would stay open, so it is stopped here.
        startedChannels.forEach { if (it !== protocolChannel) it.stop() }
        startedChannels.clear()
        protocolChannel?.disconnect()
        protocolChannel = null
        executor.shutdown()
    }

    override fun requestAudioShare2(
        audioSettings: MessageDataMediaShare.AudioSettings,
        speaker: MessageDataMediaShare.Speaker
    ) {
        send(PnsDataFactory(viewerId).requestAudioShare(audioSettings, speaker))
    }

    override fun requestControl2() {
        send(PnsDataFactory(viewerId).requestControl())
    }

    override fun requestCtrlAltDel2() {
        send(PnsDataFactory(viewerId).requestCtrlAltDel())
    }

    override fun requestKeyFrame2() {
        send(PnsDataFactory(viewerId).requestKeyFrame())
    }

    /**
     * A single flag chooses between two separate lock and unlock messages.
     */
    override fun setMonitorLock(isLocked: Boolean) {
        if (isLocked) {
            send(PnsDataFactory(viewerId).sendMonitorLock())
        } else {
            send(PnsDataFactory(viewerId).sendMonitorUnlock())
        }
    }

    override fun requestWinL2() {
        send(PnsDataFactory(viewerId).requestWinL())
    }

    override fun selectMonitor2(index: Int) {
        send(PnsDataFactory(viewerId).selectMonitor(index))
    }

    override fun sendAudioStart2() {
        send(PnsDataFactory(viewerId).sendAudioStart())
    }

    override fun sendAudioState2(state: MessageDataMediaShareState.MediaSpeakerState) {
        send(PnsDataFactory(viewerId).sendAudioState(state))
    }

    override fun sendAudioStop2() {
        send(PnsDataFactory(viewerId).sendAudioStop())
    }

    override fun sendConsoleStateResponse2(type: Int) {
        send(PnsDataFactory(viewerId).sendConsoleStateResponse(type))
    }

    /**
     * Unlike the other senders, sends the raw string bytes with no JSON wrapping through
     * PnsDataFactory.
     */
    override fun sendEvent(event: String) {
        val msg = event.toByteArray()
        protocolChannel?.send(msg, msg.size)
    }

    override fun sendDrawClear2() {
        send(PnsDataFactory(viewerId).sendDrawClear())
    }

    /**
     * The whole list of points goes out in one message.
     */
    override fun sendDrawData2(data: List<MessageDataDraw.Point>) {
        send(PnsDataFactory(viewerId).sendDrawData(data))
    }
}
