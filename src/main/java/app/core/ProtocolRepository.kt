/*
 * Shared base of the session transports. It keeps the session's ids, state, incoming message
 * stream and counters, and defines every outgoing message as an overridable method that does
 * nothing. A transport implements connect and disconnect and overrides only the senders it
 * supports, so any sender it leaves alone silently does nothing. In most sender pairs the plain
 * name calls its "2" form, so a transport may override either one; overriding the plain name
 * bypasses the "2" form. The session verbs at the bottom map higher-level actions onto these
 * senders and cannot be overridden.
 */
package app.core

import android.content.Context
import com.raltetix.protocol.data.MessageDataDraw
import com.raltetix.protocol.data.MessageDataMediaShare
import com.raltetix.protocol.data.MessageDataMediaShareState
import com.raltetix.protocol.data.PnsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Control-message transport of a remote session (push server or RSNet relay). The session side
 * ([RemoteManager]) uses the verbs at the bottom; a transport overrides the message senders, under
 * either of the two names the transports use (the second form forwards to the "2" form).
 */
abstract class ProtocolRepository {
    /**
     * sessionId is null until setSessionId is called, while the other ids start empty and state
     * starts at 0.
     */
    private var sessionId: String? = null
    private var roomId: String = ""
    private var state = 0
    /**
     * Public and changeable. getAccessCode returns it unless a transport overrides that method.
     */
    var serverId: String = ""
    private var sessionListener: RemoteManager.SessionListener? = null

    /** Messages received from the agent. */
    val receiver = MutableSharedFlow<PnsData<*>>(extraBufferCapacity = 64)
    /**
     * Another name for receiver; it is the same flow object.
     */
    val emitter get() = receiver
    /** Members that joined the room since the last reset; also the welcome retry count. */
    val _connectedCount = MutableStateFlow(0)
    /**
     * Starts at 0, and nothing in this class changes it.
     */
    val pushCounter = MutableStateFlow(0)

    /**
     * Must call onConnected once the link is up, because startSession relies on that callback to
     * send the welcome. It suspends, so it runs in a coroutine, and scope lets the transport
     * launch its own work.
     */
    abstract suspend fun connect(context: Context, scope: CoroutineScope, onConnected: () -> Unit)
    abstract fun disconnect()

    fun getSessionId() = sessionId
    fun setSessionId(id: String?) { sessionId = id }
    fun setRoomId(id: String) { roomId = id }
    fun getRoomId() = roomId
    fun setState(value: Int) { state = value }
    fun getState() = state
    fun getSessionListener() = sessionListener
    fun setSessionListener(listener: RemoteManager.SessionListener?) { sessionListener = listener }
    /**
     * Returns the mutable flow itself, so callers can reset or change the count.
     */
    fun connectionCount(): MutableStateFlow<Int> = _connectedCount
    /**
     * receiver has no replay, so a message emitted before anyone collects is lost. With collectors
     * present, the extra buffer of 64 lets emitters run ahead of a slow collector before emit
     * suspends.
     */
    fun getEventFlow(): Flow<PnsData<*>> = receiver
    /**
     * This is the same flow that connectionCount returns. As a StateFlow it gives each new
     * collector the current count and skips repeated equal values.
     */
    fun getWelcomeFlow(): Flow<Int> = _connectedCount
    /**
     * Parses into the raw PnsData type, so how the payload is typed depends on StrictGson's setup.
     * Malformed JSON makes Gson throw.
     */
    fun parsePnsData(json: String): PnsData<*> = StrictGson.gson.fromJson(json, PnsData::class.java)
    fun parseData(json: String): PnsData<*> = parsePnsData(json)
    fun getSender(data: PnsData<*>) = data.clientId
    /** Push server of the session; none on a gateway transport. */
    open fun getSessionKey() = ""
    /** Gateway server the transport is connected through. */
    open fun getAccessCode() = serverId

    // Message senders.
    open fun sendWelcome() {}
    /**
     * Every sender from here down does nothing by default, so a call the transport does not
     * override is dropped without any error.
     */
    open fun sendEvent(event: String) {}
    open fun stopLaserPointerMode() {}
    open fun setMonitorLock(isLocked: Boolean) {}
    /**
     * leave passes its room type on unchanged as sendLeave's id.
     */
    open fun leave(roomType: Int) = sendLeave(roomType)
    open fun sendLeave(id: Int) {}
    open fun sendMobileKey(key: Int) = sendMobileKey2(key)
    open fun sendMobileKey2(key: Int) {}
    open fun screenPause() = sendScreenPause()
    open fun sendScreenPause() {}
    open fun screenResume() = sendScreenResume()
    open fun sendScreenResume() {}
    open fun screenStart() = sendScreenStart()
    open fun sendScreenStart() {}
    open fun screenStartRequest() = sendScreenStartRequest()
    open fun sendScreenStartRequest() {}
    /**
     * showSystemInfo forwards to sendShowSystemInfo rather than to a "2" form like its neighbours.
     */
    open fun showSystemInfo() = sendShowSystemInfo()
    /**
     * These process, system-info and resolution requests have no second form, so a transport
     * overrides them directly.
     */
    open fun requestProcessList() {}
    open fun endProcess(processId: String) {}
    open fun requestSystemInfo() {}
    open fun requestResolutions() {}
    open fun selectResolution(width: Int, height: Int) {}
    open fun applyScreenSetting(hx: Int, colorMode: Int, frameRate: Int) {}
    open fun sendShowSystemInfo() {}
    open fun startControl() = startControl2()
    open fun startControl2() {}
    open fun stopControl() = stopControl2()
    open fun stopControl2() {}
    open fun startDrawMode() = startDrawMode2()
    open fun startDrawMode2() {}
    open fun stopDrawMode() = stopDrawMode2()
    open fun stopDrawMode2() {}
    open fun startLaserPointerMode() = startLaserPointerMode2()
    open fun startLaserPointerMode2() {}
    /**
     * For example, changeScreenQuality(3) calls changeScreenQuality2(3). QualityHelper's frame
     * rate arrives here through setQuality.
     */
    open fun changeScreenQuality(quality: Int) = changeScreenQuality2(quality)
    open fun changeScreenQuality2(quality: Int) {}
    open fun requestAudioShare(audioSettings: MessageDataMediaShare.AudioSettings, speaker: MessageDataMediaShare.Speaker) =
        requestAudioShare2(audioSettings, speaker)
    open fun requestAudioShare2(audioSettings: MessageDataMediaShare.AudioSettings, speaker: MessageDataMediaShare.Speaker) {}
    open fun requestControl() = requestControl2()
    open fun requestControl2() {}
    open fun requestCtrlAltDel() = requestCtrlAltDel2()
    open fun requestCtrlAltDel2() {}
    open fun requestKeyFrame() = requestKeyFrame2()
    open fun requestKeyFrame2() {}
    open fun requestWinL() = requestWinL2()
    open fun requestWinL2() {}
    open fun selectMonitor(monitorIndex: Int) = selectMonitor2(monitorIndex)
    open fun selectMonitor2(index: Int) {}
    open fun sendAudioStart() = sendAudioStart2()
    open fun sendAudioStart2() {}
    open fun sendAudioState(state: MessageDataMediaShareState.MediaSpeakerState) = sendAudioState2(state)
    open fun sendAudioState2(state: MessageDataMediaShareState.MediaSpeakerState) {}
    open fun sendAudioStop() = sendAudioStop2()
    open fun sendAudioStop2() {}
    open fun sendConsoleStateResponse(type: Int) = sendConsoleStateResponse2(type)
    open fun sendConsoleStateResponse2(type: Int) {}
    open fun sendDrawClear() = sendDrawClear2()
    open fun sendDrawClear2() {}
    open fun sendDrawData(points: List<MessageDataDraw.Point>) = sendDrawData2(points)
    open fun sendDrawData2(data: List<MessageDataDraw.Point>) {}

    // Session verbs.
    /** Connects the transport, greets the room and then runs [onConnected] (the screen channel). */
    suspend fun startSession(context: Context, scope: CoroutineScope, onConnected: () -> Unit) {
        // The welcome goes out before onConnected runs. If connect never calls its callback,
        // neither step happens, and startSession returns when connect does.
        connect(context, scope) {
            sendWelcome()
            onConnected()
        }
    }
    /**
     * close only disconnects. It does not clear the ids, the state or the counters kept here.
     */
    fun close() = disconnect()
    /**
     * This always returns false, and since the function is final, no transport can change the
     * answer.
     */
    fun isResetRequired() = false
    /**
     * reset only sends the welcome again and leaves _connectedCount alone.
     */
    fun reset() = sendWelcome()
    /**
     * Refreshing the monitors asks the agent for a key frame rather than for a monitor list.
     */
    fun refreshMonitors() = requestKeyFrame()
    fun sendAudioSettings(audioSettings: MessageDataMediaShare.AudioSettings, speaker: MessageDataMediaShare.Speaker) =
        requestAudioShare(audioSettings, speaker)
    /**
     * pause and stopScreen both send the same screen-pause message, while resetScreenShare asks
     * for a screen start.
     */
    fun resume() = screenResume()
    fun pause() = screenPause()
    fun stopScreen() = screenPause()
    fun resetScreenShare() = screenStartRequest()
    fun setQuality(quality: Int) = changeScreenQuality(quality)
    fun updateConsoleStatus(state: Int) = sendConsoleStateResponse(state)
    fun sendMediaSpeakerState(state: MessageDataMediaShareState.MediaSpeakerState) = sendAudioState(state)
    /**
     * onAudioReady and startAudio are the same call, and so are stopAudio and stopAudioStream.
     */
    fun onAudioReady() = sendAudioStart()
    fun startAudio() = sendAudioStart()
    fun stopAudio() = sendAudioStop()
    fun stopAudioStream() = sendAudioStop()
    /**
     * stopMedia calls stopControl, so it ends control rather than audio.
     */
    fun stopMedia() = stopControl()
    /**
     * Muting sends speaker state 0 and unmuting sends 2, so setMuted(false) builds
     * MediaSpeakerState(2).
     */
    fun setMuted(muted: Boolean) = sendAudioState(MessageDataMediaShareState.MediaSpeakerState(if (muted) 0 else 2))
    /**
     * clearDrawing, clearDrawingBoard and erase all send the same draw-clear message.
     */
    fun clearDrawing() = sendDrawClear()
    fun clearDrawingBoard() = sendDrawClear()
    fun erase() = sendDrawClear()
    /**
     * undoDrawing leaves draw mode through stopDrawMode. It sends no separate undo message.
     */
    fun undoDrawing() = stopDrawMode()
    fun sendDrawPoints(points: List<MessageDataDraw.Point>) = sendDrawData(points)
    /**
     * send and navigate both pass the int through unchanged as a mobile key.
     */
    fun send(value: Int) = sendMobileKey(value)
    fun navigate(key: Int) = sendMobileKey(key)
}
