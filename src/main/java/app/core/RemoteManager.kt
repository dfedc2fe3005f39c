/*
 * Runs a remote viewing session against the selected agent: startSession hands a
 * ScreenChannelLauncher to the ProtocolRepository, and later callbacks open the control and audio
 * channels through the ChannelManager and push the agent's state into listeners. Status changes
 * meant for observers go through statusListener, which records the new status and fans it out to
 * every registered SessionListener. The channelManager and protocolRepository fields are lateinit,
 * so most methods need startSession (and channel setup) to have run first. Calling startSession
 * while Controlling only marks the session Stopped and rebinds the stream callback, and the next
 * release turns Stopped back into Controlling instead of tearing down. Tool requests such as
 * process launch and screenshots go through RsNetApi rather than the protocol channel.
 */
package app.core

import android.content.Context
import android.media.AudioManager
import android.util.Base64
import com.raltetix.protocol.data.MessageDataDraw
import com.raltetix.protocol.data.MessageDataMediaShare
import com.raltetix.protocol.data.MessageDataMonitor
import com.raltetix.protocol.data.MessageDataResolutionList
import com.raltetix.protocol.data.MessageDataStatus
import com.raltetix.protocol.data.PnsData
import control.Converter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.RsNetApi.INSTANCE as RsNetApi

class RemoteManager @Inject constructor(context: Context) {
    internal lateinit var channelManager: ChannelManager
    private var workerThread: Thread? = null
    internal var captureJob: Job? = null
    /**
     * None of the code shown reads or writes this flag; lock state is tracked by
     * screenLockRegistry and reported through screenLockNotice.
     */
    internal var isScreenLocked = false
    internal var selectedIndex = 0
    internal var channelIndex = 0
    private val appContext = context
    var monitors: List<MessageDataMonitor> = emptyList()
    internal var status: SessionStatus = SessionStatus.Idle
    internal val sessionListeners = mutableSetOf<SessionListener>()
    private val screenLockRegistry = ScreenLockRegistry()
    internal lateinit var protocolRepository: ProtocolRepository
    internal val audioConfig = AudioConfig()
    internal val retryLimit = 3

    /**
     * This is the single place where a status change both updates the status field and reaches
     * observers; startSession and release assign status directly in the Stopped/Controlling swap,
     * so those two transitions are not broadcast.
     */
    internal val statusListener = object : SessionListener {
        override fun onStatusChanged(status: SessionStatus) {
            this@RemoteManager.status = status
            DebugLog.d("onChangeStatus -> $status")
            sessionListeners.forEach { it.onStatusChanged(status) }
        }
    }

    /**
     * Stays null until channelManager has been assigned, so callers can read it before any channel
     * exists without an UninitializedPropertyAccessException.
     */
    val channelAddress: String? get() = if (::channelManager.isInitialized) channelManager.getAddress() else null
    internal val callbackHandler = ScreenChannelListener(this)
    var eventListener: MonitorListener? = null
    var errorCodeListener: ErrorCodeListener? = null
    var timeoutListener: TimeoutListener? = null
    var frameListener: FrameListener? = null
    var replyListener: ReplyListener? = null

    interface MonitorListener {
        fun onLockChanged(locked: Boolean)
        fun onMonitorSelected(monitor: MessageDataMonitor)
    }
    interface TimeoutListener {
        fun onTimeout(second: Int)
    }
    interface FrameListener {
        fun onError(exception: RsException)
        fun onData(data: ByteArray)
    }
    /** The agent's answers to the classic viewer's tool requests. */
    interface ReplyListener {
        fun onProcessList(info: ProcessListInfo)
        fun onSystemInfo(event: SystemInfoEvent)
        fun onScreenSettingApplied()
        fun onResolutions(list: MessageDataResolutionList)
    }
    interface SessionListener {
        fun onStatusChanged(status: SessionStatus)
    }
    interface ScreenLockListener {
        fun onScreenLock(notice: ScreenLockNotice)
    }
    interface ErrorCodeListener {
        fun onErrorCode(errorCode: Int)
    }

    sealed class SessionStatus {
        object Idle : SessionStatus()
        object Starting : SessionStatus()
        object Ready : SessionStatus()
        object Released : SessionStatus()
        object Connected : SessionStatus()
        object Requested : SessionStatus()
        object Controlling : SessionStatus()
        object Stopped : SessionStatus()
        data class Error(val exception: RsException) : SessionStatus()
        /**
         * Carries the two callbacks the UI invokes to answer a forced-connection prompt, plus the
         * id of the message that raised it.
         */
        data class ForceConnectAsking(val accept: () -> Unit, val denied: () -> Unit, val messageId: Int) : SessionStatus()
        object Disconnected : SessionStatus()
        data class ConnectRemainTime(val timeSecond: Long) : SessionStatus()
    }

    sealed class ScreenLockNotice {
        object ScreenLockNone : ScreenLockNotice()
        object ScreenLockIdle : ScreenLockNotice()
        object ScreenLockActive : ScreenLockNotice()
        object ScreenLockReleased : ScreenLockNotice()
        object ScreenLockDone : ScreenLockNotice()
        data class WillScreenLock(val timeSecond: Long) : ScreenLockNotice()
        data class WillShutdown(val timeSecond: Long) : ScreenLockNotice()
    }

    suspend fun startSession(
            context: Context,
            coroutineScope: CoroutineScope,
            dataCallback: (ByteArray) -> Unit,
            repository: ProtocolRepository,
    ) {
        if (status == SessionStatus.Controlling) {
            // Only sets Stopped and points the existing stream's callback at the new dataCallback;
            // if channelManager is not yet initialized or getStream fails, the session is reported
            // Disconnected through the listener instead.
            runCatching { status = SessionStatus.Stopped; channelManager.getStream().also { it.setCallback(dataCallback) } }.getOrElse { statusListener.onStatusChanged(SessionStatus.Disconnected) }
            return
        }
        val deviceId = AppSession.get().getSelectedAgent().guid
        statusListener.onStatusChanged(SessionStatus.Starting)
        val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val property = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
        // The sample rate is capped at 24000: a device reporting 48000 stores 24000, one reporting
        // 16000 keeps 16000, and a missing or non-numeric property falls back to 24000.
        val sampleRate = property?.toIntOrNull() ?: 24000
        if (sampleRate <= 24000){
            audioConfig.setSampleRate(sampleRate)
        }else{
            audioConfig.setSampleRate(24000)
        }

        repository.setSessionId(repository.getSessionId())
        protocolRepository = repository
        // The launcher receives this manager, the agent guid and dataCallback, so the screen
        // channel it opens can report back into this instance.
        protocolRepository.startSession(context, coroutineScope, ScreenChannelLauncher(coroutineScope, this, context, repository, deviceId, dataCallback))
    }

    val screenLockNotice: ScreenLockNotice get() = screenLockRegistry.getNotice()

    fun addSessionListener(listener: SessionListener) { sessionListeners.add(listener) }
    fun removeSessionListener(listener: SessionListener) { sessionListeners.remove(listener) }
    fun addScreenLockListener(listener: ScreenLockListener) { screenLockRegistry.addListener(listener) }
    fun removeScreenLockListener(listener: ScreenLockListener) { screenLockRegistry.removeListener(listener) }
    fun clearScreenLockListeners() { screenLockRegistry.clearListeners() }
    fun releaseScreenLock() { screenLockRegistry.unlock() }

    val isFeatureSupported: Boolean
        get() = (AppSession.get().getSelectedAgent()?.pFlags?.toIntOrNull() ?: 0) and 0x40 != 0

    fun advanceMonitorIndex(): Int {
        // Picks the first monitor whose selected value is not SelectState.True, asks the agent to
        // select its index and returns index plus one; with monitors at indices 0 (selected) and 1
        // it selects 1 and returns 2, and it throws NoSuchElementException when no such monitor
        // exists.
        return (monitors.first { it.selected != SelectState.True.value }.index).also { protocolRepository.selectMonitor(it) }.let { it + 1 }
    }

    internal fun applySoundState(enabled: Boolean = false) {
        // Runs on a fresh IO scope that is not tied to any session job, so release does not cancel
        // it.
        CoroutineScope(Dispatchers.IO).launch { RequestViewersCoroutine(enabled, this@RemoteManager) }
    }

    internal fun onScreenStartConfirmed() {
        CoroutineScope(Dispatchers.IO).launch {
            // Listeners see Controlling before control is requested, and the screen is locked only
            // after the request has been sent.
            statusListener.onStatusChanged(SessionStatus.Controlling)
            protocolRepository.requestControl()
            screenLockRegistry.lockScreen()
            DebugLog.d("requestControl")
        }
    }

    suspend fun collectEventData() {
        withContext(Dispatchers.IO) {
            val flow = protocolRepository.getEventFlow()
            val listener = EventDataCollector(this@RemoteManager)
            // Suspends until the event flow completes; each event is handled by an
            // EventDataCollector bound to this manager.
            flow.collect(listener)
        }
    }

    internal fun onMonitorStatus(data: PnsData<MessageDataStatus>) {
        // A null or empty monitor list is ignored, leaving the previous list and the listener
        // untouched.
        val monitors = data.message?.monitors?.takeIf { it.isNotEmpty() } ?: return
        this.monitors = monitors
        eventListener?.let { listener ->
            monitors.first { it.selected == SelectState.True.value }
                    .also { listener.onMonitorSelected(it) }
        }
        protocolRepository.refreshMonitors()
    }

    /**
     * Returns whatever sendAgentRegister reports, or false when it throws ResponseException; the
     * agent's reply, if any, is written into the caller's results array, which screenCapture reads
     * from slot 0.
     */
    private fun sendProtocolCommand(results: Array<String?>, command: String, type: Int, payload: Any? = null): Boolean {
        val deviceId = AppSession.get().getSelectedAgent().guid
        val userId = AppSession.get().userInfo.userId
        val logKey = AppSession.get().getSession().getLogkey()
        return try {
            // The payload is built from the type code, the optional payload object and the session
            // log key, and the same log key is passed again alongside the user and device keys.
            RsNetApi.sendAgentRegister(deviceId, userId, command, CommandBuilder.build(type, payload, logKey), ProtocolConstants.CLIENT_TYPE,
                logKey, AppSession.get().appProperty.userKey, AppSession.get().appProperty.deviceKey, null, results, null)
        } catch (ex: ResponseException) { false }
    }

    // The length field sits at offset 4 and the payload starts at offset 8.
    private fun readPayload(response: String): ByteArray {
        val decoded = Base64.decode(response, Base64.DEFAULT)
        if (decoded.size < 8) throw RsException(62302)
        val len = Converter.readInteger(decoded, 4)
        // The length must fit in what follows the header: a 20-byte decoded reply allows a length
        // of at most 12, copying bytes 8 to 19, while a length of 13 or a negative one raises
        // 62302.
        if (len < 0 || len > decoded.size - 8) throw RsException(62302)
        return ByteArray(len).also { System.arraycopy(decoded, 8, it, 0, len) }
    }

    internal suspend fun startControlChannel() {
        // The agent may confirm control before the screen channel has picked its gateway.
        while (!::channelManager.isInitialized || channelManager.getServerId() == null) delay(50)
        val mgr = channelManager
        val guid = AppSession.get().getSelectedAgent().guid
        // The control room uses the same gateway server as the screen channel, looked up by server
        // id in the session's gateway list, with "_Control" appended to the session room id.
        val server = AppSession.get().getSession().getMultiGatewayServers()!!.first { it.serverId == mgr.getServerId() }
        val roomId = AppSession.get().getSession().getRoomId() + "_Control"
        val uuid = AppSession.get().getSession().getViewerId()
        val channelInfo = ChannelInfo().apply {
            setServerId(mgr.getServerId()); setHost(server.host); setViewerPort(server.viewerPort)
            setViewerId(uuid); setGuid(guid); setRoomId(roomId)
        }
        mgr.connectControl(channelInfo)
    }

    internal suspend fun connectAudioChannel() {
        // The work runs in a new Default scope, so this function returns before the audio channel
        // is connected; the room id ends in "_Audio", the same name sendAudioStop uses to find the
        // channel again.
        CoroutineScope(Dispatchers.Default).launch {
            val mgr = channelManager
            val guid = AppSession.get().getSelectedAgent().guid
            val server = AppSession.get().getSession().getMultiGatewayServers()!!.first { it.serverId == mgr.getServerId() }
            val roomId = AppSession.get().getSession().getRoomId() + "_Audio"
            val uuid = AppSession.get().getSession().getViewerId()
            val channelInfo = ChannelInfo().apply {
                setServerId(mgr.getServerId()); setHost(server.host); setViewerPort(server.viewerPort)
                setViewerId(uuid); setGuid(guid); setRoomId(roomId)
            }
            mgr.connectAudio(channelInfo, UserTagCallback(this@RemoteManager))
        }
    }

    internal fun notifyViewerConnected() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val logKey = AppSession.get().getSession().getLogkey()
                val guid = AppSession.get().getSelectedAgent().guid
                // A ResponseException from the log key check is treated as a lost session and
                // reported Disconnected; other exceptions are not caught here.
                RsNetApi.checkLogkey(logKey, guid)
            } catch (ex: ResponseException) {
                DebugLog.e(ex)
                statusListener.onStatusChanged(SessionStatus.Disconnected)
            }
        }
    }

    suspend fun collectWelcomeFlow() {
        withContext(Dispatchers.IO) {
            val flow = protocolRepository.getWelcomeFlow()
            val listener = WelcomeFlowCollector(this@RemoteManager)
            flow.collect(listener)
        }
    }

    fun sendEvent(type: String) { protocolRepository.sendEvent(type) }

    fun sendAudioSettings() {
        val config = audioConfig
        // Both the supported codec entry and the speaker description use the sample rate chosen in
        // startSession.
        val audioCodecInfo = listOf(MessageDataMediaShare.AudioSettings.SupportAudioCodecInfo(config.getSampleRate(), 1))
        val audioSettings = MessageDataMediaShare.AudioSettings(0, 0, audioCodecInfo)
        val speakerInfo = MessageDataMediaShare.Speaker.AudioInfo(config.getSampleRate(), 1)
        val speaker = MessageDataMediaShare.Speaker(0, 0, speakerInfo)
        protocolRepository.sendAudioSettings(audioSettings, speaker)
    }

    suspend fun executeProcess(packageName: String) {
        withContext(Dispatchers.IO) {
            val results = arrayOf<String?>("")
            val success = sendProtocolCommand(results, "PROCESSEXECUTE", 5005, packageName)
            // The outcome is handed to ExecuteProcessCoroutine on the main dispatcher, while the
            // request itself runs on IO.
            withContext(Dispatchers.Main) {
                ExecuteProcessCoroutine(success, this@RemoteManager)
            }
        }
    }

    suspend fun executeSystemCommand(command: String, type: Int, payload: Any?) {
        withContext(Dispatchers.IO) {
            val results = arrayOf<String?>("")
            if (!sendProtocolCommand(results, command, type, payload)) {
                // A failed or rejected send is reported as error code 90300, called from the IO
                // dispatcher rather than the main thread.
                errorCodeListener?.onErrorCode(90300)
            }
        }
    }

    fun resume() { protocolRepository.resume() }
    fun setQuality() { protocolRepository.setQuality(100) }
    fun resetConnection() { protocolRepository.reset() }
    fun clearDrawing() { protocolRepository.clearDrawing() }
    fun stopMediaStream() { protocolRepository.stopMedia() }
    fun stopAudioCapture() { protocolRepository.stopAudio() }
    fun pauseMediaStream() { protocolRepository.pause() }
    fun clearDrawingBoard() { protocolRepository.clearDrawingBoard() }
    fun sendValue(value: Int) { protocolRepository.send(value) }
    fun sendAudioStop() {
        protocolRepository.stopAudioStream()
        CoroutineScope(Dispatchers.Default).launch {
            val roomId = AppSession.get().getSession().getRoomId() + "_Audio"
            // The channel is stopped on a separate coroutine, and a NullPointerException during
            // lookup or stop is ignored, so the audio config is reset even when no audio channel
            // exists.
            try { channelManager.getChannel(roomId).stop() } catch (_: NullPointerException) { }
        }
        audioConfig.stop()
    }

    fun sendDrawPoints(points: List<MessageDataDraw.Point>) { protocolRepository.sendDrawPoints(points) }
    fun undoDrawing() { protocolRepository.undoDrawing() }
    fun stopScreenShare() { protocolRepository.stopScreen() }
    fun performNavigationAction(action: ControlAction) {
        // Only the listed actions reach the agent; every other ControlAction is ignored.
        when (action) {
            ControlAction.HOME -> protocolRepository.navigate(0)
            ControlAction.BACK -> protocolRepository.navigate(1)
            ControlAction.APP_SWITCH -> protocolRepository.navigate(2)
            ControlAction.NOTIFY -> protocolRepository.navigate(9)
            ControlAction.ERASER -> protocolRepository.erase()
            else -> {}
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if no channel manager has been set; hasChannel
     * checks that first.
     */
    fun getChannel(roomId: String): ProtocolChannel { return channelManager.getChannel(roomId) }
    fun hasChannel(roomId: String): Boolean { return ::channelManager.isInitialized && channelManager.hasChannel(roomId) }

    fun release() {
        // A pending stop only restores the controlling state.
        if (status == SessionStatus.Stopped) {
            status = SessionStatus.Controlling
        } else if (status != SessionStatus.Disconnected) {
            DebugLog.d("release")
            // The capture job is cancelled and the lock registry reset before listeners hear
            // Released, and the channels and repository are closed after that notification.
            captureJob?.cancel()
            screenLockRegistry.reset()
            statusListener.onStatusChanged(SessionStatus.Released)
            if (::channelManager.isInitialized) channelManager.closeAll()
            // The viewer leaves the session's room as well.
            if (::protocolRepository.isInitialized) {
                protocolRepository.leave(0)
                protocolRepository.close()
            }
            audioConfig.reset()
        }
    }

    fun startAudioCapture() { protocolRepository.startAudio() }
    fun setAudioMuted(muted: Boolean) { protocolRepository.setMuted(muted) }
    fun resetScreenShare() { protocolRepository.resetScreenShare() }
    /**
     * Selects the given ordinal and returns the next one, so 0 selects monitor 0 and returns 1.
     */
    fun nextIndex(ordinal: Int): Int = ordinal.also { protocolRepository.selectMonitor(it) }.let { it + 1 }
    suspend fun screenCapture() {
        withContext(Dispatchers.IO) {
            try {
                val results = arrayOf<String?>("")
                val type = "GETSCREENSHOT"
                val responseType = 5010
                // Every failure path, including a null reply, a missing frameListener or a bad
                // payload from readPayload, ends as RsException 62302 passed to onError; with no
                // frameListener that error is dropped.
                val success = sendProtocolCommand(results, type, responseType)
                if (!success) throw RsException(62302)
                val decoded = results[0] ?: throw RsException(62302)
                val parsed = frameListener ?: throw RsException(62302)
                parsed.onData(readPayload(decoded))
            } catch (e: RsException) {
                frameListener?.onError(e)
            }
        }
    }

    internal fun syncRoomId() {
        val raw = AppSession.get().getSession().getRoomId()
        // A null room id is sent as an empty string.
        protocolRepository.setRoomId(raw ?: "")
    }

}
