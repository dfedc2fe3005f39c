/*
 * Exchanges JSON commands between this viewer and one remote client over a push-messaging
 * connection scoped to a room. connect builds the RsPushMessage, installs the server selector and
 * command handler, and subscribes to the room topic and the viewer's own topic. Incoming payloads
 * are parsed and passed to emitter, and the first type-100 command on the room topic calls
 * onConnected. Each outgoing method builds a payload with PnsDataFactory(viewerId) and publishes
 * it through sendData. disconnect unsubscribes, closes the connection and clears connected so the
 * next connect can call onConnected again.
 */
package app.core

import android.content.Context
import com.google.gson.JsonSyntaxException
import com.raltetix.protocol.data.MessageDataDraw
import com.raltetix.protocol.data.MessageDataMediaShare
import com.raltetix.protocol.data.MessageDataMediaShareState
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFactory
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PnsRepository(
    private val topicPath: String,
    private val roomId: String,
    private val clientId: String,
    private val viewerId: String,
    private val participants: List<Participant>?
) : ProtocolRepository() {
    /**
     * Assigned only inside the connect callback, and only when participants is non-null; sendData
     * and disconnect reach it inside runCatching, while sendEvent reads it directly.
     */
    private lateinit var rsPushMessage: RsPushMessage

    /**
     * Set to true by the first type-100 command and back to false by disconnect, so between the
     * two at most one command can run onConnected.
     */
    var connected = AtomicBoolean(false)

    private val serverListener = object : ServerSelector {
        override fun selectServer(serverUri: String) {
            // Uses the first multi-push server whose host occurs anywhere in serverUri; if none
            // matches, or the list is null, serverId becomes the empty string that sendWelcome
            // later sends.
            val serverId =
                app().redirectionRepository.multiPushServers?.filter { server ->
                    serverUri.contains(
                        server.host
                    )
                }?.firstOrNull()?.serverId ?: ""

            this@PnsRepository.serverId = serverId
            DebugLog.d("### load PNS ServerId ${this@PnsRepository.serverId}")
            // Adds one to the inherited pushCounter each time a server is selected; the read and
            // the write are two separate steps.
            val counter = pushCounter
            counter.value = counter.value + 1
        }
    }

    inner class CommandListener (private val scope: CoroutineScope,private val onConnected: () -> Unit) : CommandHandler {
        override fun onCommand(
            type: Int,
            topic: String?,
            message: ByteArray?
        ) {
            DebugLog.d("### onCommand type:$type ${topic.label()}")
            if (type == 100) {
                // Only the command that wins compareAndSet and whose topic is the room topic calls
                // onConnected and returns. A type-100 command that wins on another topic still
                // sets connected, so onConnected is not called until disconnect clears it.
                synchronized(scope) {
                    if (connected.compareAndSet(false, true)) {
                        if (topic.label() == "topicRoom") {
                            onConnected()
                            DebugLog.d("### onConnected invoke()")
                            return
                        }
                    }
                }
            }
            // Commands without a payload or a topic are dropped, including type-100 commands that
            // did not return above.
            if (message == null || topic == null) return
            // Parsing and emitter.emit run in a coroutine on scope, so onCommand returns without
            // waiting for them. Only JsonSyntaxException is caught and logged; any other exception
            // is left to the scope.
            scope.launch {
                try {
                    (message.toString(Charsets.UTF_8)).apply {
                        val data = parseData(this)
                        DebugLog.d(
                            "### received message from ${topic.label()}: ${data.jsonString}"
                        )
                        emitter.emit(data)
                        DebugLog.d("### received message emit end")
                    }
                } catch (e: JsonSyntaxException) {
                    DebugLog.i(e)
                }
            }
        }
    }

    /**
     * Any exception from publish is discarded by runCatching, and the "Complete" line is logged
     * even then.
     */
    private fun sendData(topic: String, data: PnsData<*>) {
        val json = JsonUtil.toJson(data)
        DebugLog.d("### send json to ${topic.label()}: $json")

        kotlin.runCatching {
            rsPushMessage.publish(topic, json)
        }
        DebugLog.d("### Complete ${topic.label()}: ${data.jsonString}")
    }

    /**
     * Compares the topic against the recomputed topic strings by value; the result is used for
     * logging and for the room-topic check in CommandListener.
     */
    private fun String?.label(): String {
        return when (this) {
            topicWill -> "topicWill"
            topicRoom -> "topicRoom"
            topicMine -> "topicMine"
            topicClient -> "topicClient"
            null -> "NULL"
            else -> "UNKNOWN"
        }
    }

    /**
     * With topicPath "p", roomId "r", clientId "c" and viewerId "v": the client topic is "p/r/c",
     * the viewer's own topic is "p/r/v", the room topic is "p/r", and the will topic is
     * "rx/willMessage/r".
     */
    private val topicClient
        get() =
            topicOf(clientId)

    private val topicMine
        get() =
            topicOf(viewerId)

    private val topicRoom
        get() =
            "$topicPath/$roomId"

    private val topicWill
        get() =
            "rx/willMessage/$roomId"

    private fun topicOf(clientId: String) =
        "$topicPath/$roomId/$clientId"

    /**
     * leave and screenStart publish to the room topic; every other send method targets the client
     * topic.
     */
    override fun leave(roomType:Int) {
        sendData(topicRoom, PnsDataFactory(viewerId).leave(roomType))
    }

    override fun sendMobileKey(key: Int) {
        sendData(topicClient, PnsDataFactory(viewerId).sendMobileKey(key))
    }

    override fun screenPause() {
        sendData(topicClient, PnsDataFactory(viewerId).screenPause())
    }

    override fun screenResume() {
        sendData(topicClient, PnsDataFactory(viewerId).screenResume())
    }

    override fun screenStart() {
        sendData(topicRoom, PnsDataFactory(viewerId).screenStart())
    }

    override fun screenStartRequest() {
        sendData(topicClient, PnsDataFactory(viewerId).screenStartRequest())
    }

    /**
     * Nothing is sent unless isReady() holds; serverId is the value last set by serverListener.
     */
    override fun sendWelcome() {
        if (isReady()) {
            DebugLog.d("### sendWelcome ${serverId} / ${deviceName}")
            val factory = PnsDataFactory(viewerId)
            sendData(topicClient, factory.welcome(serverId,deviceName))
        }
    }

    override fun showSystemInfo() {
        sendData(topicClient, PnsDataFactory(viewerId).showSystemInfo())
    }

    override fun startControl() {
        sendData(topicClient, PnsDataFactory(viewerId).startControl())
    }

    override fun startDrawMode() {
        sendData(topicClient, PnsDataFactory(viewerId).startDrawMode())
    }

    override fun startLaserPointerMode() {
        sendData(topicClient, PnsDataFactory(viewerId).startLaserPointerMode())
    }

    override fun stopControl() {
        sendData(topicClient, PnsDataFactory(viewerId).stopControl())
    }

    override fun stopDrawMode() {
        sendData(topicClient, PnsDataFactory(viewerId).stopDrawMode())
    }

    override fun stopLaserPointerMode() {
        sendData(topicClient, PnsDataFactory(viewerId).stopLaserPointerMode())
    }


    override fun changeScreenQuality(quality: Int) {
        sendData(topicClient, PnsDataFactory(viewerId).changeScreenQuality(quality))
    }

    /**
     * If participants is null the callback returns before rsPushMessage is assigned or any topic
     * is subscribed.
     */
    override suspend fun connect(context: Context, scope: CoroutineScope,onConnected: () -> Unit) {
        DebugLog.d("### try to connect pns server: $topicPath, $roomId, $clientId, $participants")
        RsPushMessage(context, context.packageName).connect { pushMessage ->
            if (participants == null) {
                DebugLog.warn("### not found pns server ###")
                return@connect
            }
            rsPushMessage = pushMessage
            val viewer = ViewerInfo.getInstance()
            val environmentInfo = if (viewer != null) {
                EnvironmentInfo(viewer.os, viewer.osVersion, viewer.model, viewer.appVersion, viewer.language)
            } else {
                null
            }
            val participantList = arrayListOf<Participant>()
            // Each participant's environmentInfo is overwritten in place, set to null when there
            // is no ViewerInfo instance, and the same objects are then added to a new list.
            participantList.addAll(participants.map { participant ->
                participant.environmentInfo = environmentInfo
                participant
            })
            // Participants, server selector and command handler are set before the room and own
            // topics are subscribed; the will message is registered last, as the UTF-8 JSON of
            // registerWillMessage(0) on the will topic.
            pushMessage.setParticipants(participantList)
            pushMessage.setServerSelector(serverListener)
            pushMessage.setCommandHandler(CommandListener(scope, onConnected))
            pushMessage.subscribe(topicRoom)
            pushMessage.subscribe(topicMine)
            pushMessage.setWillMessage(topicWill, JsonUtil.toJson(PnsDataFactory(viewerId).registerWillMessage(0)).toByteArray(Charsets.UTF_8)
            )
        }
    }

    /**
     * The will topic is unsubscribed as well, although connect never subscribes to it. Failures,
     * including an unassigned rsPushMessage, are swallowed, and connected is cleared in every
     * case.
     */
    override fun disconnect() {
        kotlin.runCatching {
            rsPushMessage.unsubscribe(topicRoom)
            rsPushMessage.unsubscribe(topicMine)
            rsPushMessage.unsubscribe(topicWill)
            rsPushMessage.disconnect()
        }
        DebugLog.d("### disconnect ###")
        connected.set(false)
    }

    override fun requestAudioShare(
        audioSettings: MessageDataMediaShare.AudioSettings,
        speaker: MessageDataMediaShare.Speaker
    ) {
        sendData(topicClient, PnsDataFactory(viewerId).requestAudioShare(audioSettings,speaker))
    }

    override fun requestControl() {
        sendData(topicClient, PnsDataFactory(viewerId).requestControl())
    }

    override fun requestCtrlAltDel() {
        sendData(topicClient, PnsDataFactory(viewerId).requestCtrlAltDel())
    }

    override fun requestKeyFrame() {
        sendData(topicClient, PnsDataFactory(viewerId).requestKeyFrame())
    }

    override fun setMonitorLock(flag: Boolean) {
        // The lock payload is logged whatever the flag; the payload actually sent is lock when
        // flag is true and unlock otherwise.
        DebugLog.d("json -> ${JsonUtil.stringify(PnsDataFactory(viewerId).sendMonitorLock())}")
        sendData(
            topicClient, if (flag) {
                PnsDataFactory(viewerId).sendMonitorLock()
            } else {
                PnsDataFactory(viewerId).sendMonitorUnlock()
            })
    }

    override fun requestWinL() {
        sendData(topicClient, PnsDataFactory(viewerId).requestWinL())
    }

    override fun selectMonitor(monitorIndex: Int) {
        sendData(topicClient, PnsDataFactory(viewerId).selectMonitor(monitorIndex))
    }

    override fun sendAudioStart() {
        sendData(topicClient, PnsDataFactory(viewerId).sendAudioStart())
    }

    override fun sendAudioState(state: MessageDataMediaShareState.MediaSpeakerState) {
        sendData(topicClient, PnsDataFactory(viewerId).sendAudioState(state))
    }

    override fun sendAudioStop() {
        sendData(topicClient, PnsDataFactory(viewerId).sendAudioStop())
    }

    override fun sendConsoleStateResponse(type: Int) {
        sendData(topicClient, PnsDataFactory(viewerId).sendConsoleStateResponse(type))
    }

    /**
     * Publishes the string as given, without JSON conversion or logging and outside runCatching,
     * so any exception from publish reaches the caller.
     */
    override fun sendEvent(event:String) {
        rsPushMessage.publish(topicClient, event)
    }

    override fun sendDrawClear() {
        sendData(topicClient, PnsDataFactory(viewerId).sendDrawClear())
    }

    override fun sendDrawData(points: List<MessageDataDraw.Point>) {
        sendData(topicClient, PnsDataFactory(viewerId).sendDrawData(points))
    }
}
