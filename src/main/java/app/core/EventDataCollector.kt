/*
 * Routes each incoming PnsData message to the RemoteManager by testing PnsDataFilter predicates in
 * order. Only the first match acts, and messages that no predicate accepts are ignored. Typed
 * payloads come from writing the untyped message back to JSON and reading it again with a
 * TypeToken for the expected message class. Force-leave and cancel messages coordinate through
 * selectedIndex, channelIndex and captureJob. Session-change messages set isScreenLocked, and
 * monitor messages update manager.monitors before notifying eventListener.
 */
package app.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltetix.protocol.data.MessageDataConsoleStatus
import com.raltetix.protocol.data.MessageDataDisplayChange
import com.raltetix.protocol.data.MessageDataMediaShareState
import com.raltetix.protocol.data.MessageDataMonitorLockState
import com.raltetix.protocol.data.MessageDataMonitorSelected
import com.raltetix.protocol.data.MessageDataResolutionList
import com.raltetix.protocol.data.MessageDataStatus
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class EventDataCollector(
    private val manager: RemoteManager
) : FlowCollector<PnsData<*>> {
    override suspend fun emit(value: PnsData<*>) {
        // Cursor and screen messages are left out of the debug log, but they still go through the
        // dispatch below.
        if (!PnsDataFilter.isCursor(value) &&
            !PnsDataFilter.isScreen(value)
        ) {
            DebugLog.d("### data: ${JsonUtil.toJson(value)}")
        }
        when {
            // Stores the message index as selectedIndex and drops any pending release timer. A new
            // timer starts only when selectedIndex is at least channelIndex. Example: with
            // channelIndex 2, index 3 starts the timer, while index 1 returns with no timer.
            PnsDataFilter.isForceLeave(value) -> {
                // Plain Gson parses the message into ControlMessage to read message.index, unlike
                // the StrictGson path used by the typed branches.
                val controlMessage = Gson().fromJson(JsonUtil.toJson(value), ControlMessage::class.java)
                manager.selectedIndex = controlMessage.message.index
                manager.captureJob?.cancel()
                if (manager.selectedIndex < manager.channelIndex) return
                // Release the session if the force leave is not cancelled within 25 seconds
                manager.captureJob = CoroutineScope(Dispatchers.IO).launch {
                    delay(25000L)
                    manager.release()
                }
            }

            // Stores the message index as channelIndex and cancels the pending release only if
            // selectedIndex is not above it. Example: after a force leave with index 3, a cancel
            // with index 3 or more stops the timer, while index 2 leaves it running.
            PnsDataFilter.isCancelToForceLeave(value) -> {
                val controlMessage = Gson().fromJson(JsonUtil.toJson(value), ControlMessage::class.java)
                manager.channelIndex = controlMessage.message.index
                if (manager.selectedIndex <= manager.channelIndex) {
                    manager.captureJob?.cancel()
                }
            }

            PnsDataFilter.isReady(value) -> {
                // The message type is unknown here, so the value is written to JSON and read back
                // as PnsData<MessageDataStatus> before it is passed on.
                val payload = StrictGson.gson.toJson(value)
                val type = object : TypeToken<PnsData<MessageDataStatus?>?>() {}.type
                val model = StrictGson.gson.fromJson<PnsData<MessageDataStatus>>(payload, type)
                manager.onMonitorStatus(model)
            }

            PnsDataFilter.isConsoleStatus(value) -> {
                val payload = StrictGson.gson.toJson(value)
                val type = object : TypeToken<PnsData<MessageDataConsoleStatus?>?>() {}.type
                val model = StrictGson.gson.fromJson<PnsData<MessageDataConsoleStatus>>(payload, type)
                val status = model.message?.state
                // Example: state 1 reports error 69102, state 102 reports 69103, and any other or
                // missing state maps to 0, which reports nothing.
                val code = when (status) {
                    1 -> 69102
                    102 -> 69103
                    else -> 0
                }
                if (code > 0) {
                    manager.errorCodeListener?.onErrorCode(code)
                }
                // The repository is updated for every console status, and a missing state is
                // stored as 0.
                manager.protocolRepository.updateConsoleStatus(status ?: 0)
            }

            PnsDataFilter.isScreenStartConfirm(value) -> {
                manager.onScreenStartConfirmed()
            }

            PnsDataFilter.isControlConfirm(value) -> {
                DebugLog.d("startControl")
                manager.protocolRepository.startControl()
                manager.startControlChannel()
            }

            PnsDataFilter.isMediaShare(value) -> {
                DebugLog.d("Audio Response And Start")
                // Answers the share request with speaker state 2 before starting local audio.
                val mediaSpeakerState = MessageDataMediaShareState.MediaSpeakerState(2)
                manager.protocolRepository.sendMediaSpeakerState(mediaSpeakerState)
                manager.audioConfig.start()
            }

            PnsDataFilter.isMediaShareState(value) -> {
                val payload = StrictGson.gson.toJson(value)
                val type = object : TypeToken<PnsData<MessageDataMediaShareState?>?>() {}.type
                val model = StrictGson.gson.fromJson<PnsData<MessageDataMediaShareState>>(payload, type)
                val state = model.message?.mediaSpeaker?.state
                // Only speaker state 2 marks audio ready and connects the audio channel; other
                // states are ignored.
                if (state == 2) {
                    DebugLog.d("Audio State Ready Response And Start")
                    manager.protocolRepository.onAudioReady()
                    manager.connectAudioChannel()
                }
            }

            PnsDataFilter.isJoin(value) -> {
                DebugLog.d("isJoin")
                // When the repository needs a reset, the connection count restarts at 0; otherwise
                // each join adds one.
                if (manager.protocolRepository.isResetRequired()) {
                    manager.protocolRepository.reset()
                    manager.protocolRepository.connectionCount().value = 0
                } else {
                    manager.protocolRepository.connectionCount().value += 1
                }
            }

            PnsDataFilter.isSessionChangeStart(value) -> {
                // The channel manager's screen-locked provider reads isScreenLocked, so it reports
                // locked from session-change start until stop.
                manager.isScreenLocked = true
                manager.statusListener.onStatusChanged(RemoteManager.SessionStatus.Requested)
            }

            PnsDataFilter.isSessionChangeStop(value) -> {
                manager.isScreenLocked = false
                manager.statusListener.onStatusChanged(RemoteManager.SessionStatus.Connected)
            }

            PnsDataFilter.isMonitorSelect(value) -> {
                val payload = StrictGson.gson.toJson(value)
                val type = object : TypeToken<PnsData<MessageDataMonitorSelected?>?>() {}.type
                val model = StrictGson.gson.fromJson<PnsData<MessageDataMonitorSelected>>(payload, type)
                val selectedIndex = model.message?.monitor?.selected
                // Each monitor is marked True only when its index equals the selected index. A
                // message with no selection marks them all False.
                manager.monitors.forEach { monitor ->
                    monitor.selected = (if (selectedIndex == monitor.index) BooleanFlag.True else BooleanFlag.False).value
                }
                // Nothing is reported when no monitor was marked True.
                manager.monitors.firstOrNull { it.selected == BooleanFlag.True.value }?.let {
                    manager.eventListener?.onMonitorSelected(it)
                }
            }

            PnsDataFilter.isDisplayChange(value) -> {
                val payload = StrictGson.gson.toJson(value)
                val type = object : TypeToken<PnsData<MessageDataDisplayChange?>?>() {}.type
                val model = StrictGson.gson.fromJson<PnsData<MessageDataDisplayChange>>(payload, type)
                val monitors = model.message?.monitors
                // A null or empty monitor list leaves the current list untouched. Otherwise the
                // new list replaces manager.monitors and the monitor flagged True is reported.
                if (!monitors.isNullOrEmpty()) {
                    manager.monitors = monitors
                    manager.eventListener?.onMonitorSelected(
                        monitors.first { it.selected == BooleanFlag.True.value }
                    )
                }
            }

            PnsDataFilter.isMonitorLockState(value) -> {
                val payload = StrictGson.gson.toJson(value)
                val type = object : TypeToken<PnsData<MessageDataMonitorLockState?>?>() {}.type
                val model = StrictGson.gson.fromJson<PnsData<MessageDataMonitorLockState>>(payload, type)
                val locked = model.message?.monitorLockState?.state
                // A missing lock state counts as unlocked.
                manager.eventListener?.onLockChanged(locked == BooleanFlag.True.value)
            }

            PnsDataFilter.isProcessList(value) -> {
                val type = object : TypeToken<PnsData<ProcessListInfo?>?>() {}.type
                val model = StrictGson.gson.fromJson<PnsData<ProcessListInfo>>(StrictGson.gson.toJson(value), type)
                // Reply messages reach replyListener only when their payload parses to a non-null
                // message.
                model.message?.let { manager.replyListener?.onProcessList(it) }
            }

            PnsDataFilter.isSystemInfo(value) -> {
                val type = object : TypeToken<PnsData<SystemInfoEvent?>?>() {}.type
                val model = StrictGson.gson.fromJson<PnsData<SystemInfoEvent>>(StrictGson.gson.toJson(value), type)
                model.message?.let { manager.replyListener?.onSystemInfo(it) }
            }

            PnsDataFilter.isScreenSettingConfirm(value) -> manager.replyListener?.onScreenSettingApplied()

            PnsDataFilter.isResolutionList(value) -> {
                val type = object : TypeToken<PnsData<MessageDataResolutionList?>?>() {}.type
                val model = StrictGson.gson.fromJson<PnsData<MessageDataResolutionList>>(StrictGson.gson.toJson(value), type)
                model.message?.let { manager.replyListener?.onResolutions(it) }
            }

            // A leave message releases the session at once, without the 25-second wait used for
            // force leave.
            PnsDataFilter.isLeave(value) -> {
                manager.release()
            }
        }
    }
}
