/*
 * Checks the RX remote session from the viewer's side. It covers the Base64 JSON that
 * PnsDataFactory's input messages become, and how PnsDataFilter tells the agent's answers apart
 * after a Gson round trip. It checks how RemoteManager's status reports and
 * ScreenChannelListener's callbacks reach ViewerForPcViewModel's LiveData once the main looper is
 * idled. It checks how EventDataCollector maps a selected-monitor message onto
 * RemoteManager.monitors. It checks whether RSNetRepository can greet the agent twice over
 * RelayStandIn's socket and leave no ProtocolManager threads behind. Each test builds its own
 * objects, and only the last one writes to AppSession's app-wide session.
 */
package app.core

import android.os.Looper
import android.util.Base64
import android.view.KeyEvent
import com.raltetix.data.response.rx.ServerInfo
import com.raltetix.protocol.data.MessageDataControl
import com.raltetix.protocol.data.MessageDataMonitor
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFactory
import com.raltetix.protocol.data.PnsDataFilter
import com.raltetix.rx.remote.ViewerForPcViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import relay.RelayStandIn

/** The RX session's messages as they go over the relay, and the session states the viewer shows. */
@RunWith(RobolectricTestRunner::class)
class RemoteSessionTest {
    /**
     * Runs the message through Base64Encoder as it goes to the relay and decodes it back to UTF-8
     * text, so each assertion compares the JSON itself, with every null field written out.
     */
    private fun sent(data: PnsData<*>) = String(Base64.decode(Base64Encoder.encode(data), Base64.NO_WRAP), Charsets.UTF_8)

    @Test
    fun inputGoesToTheControlRoomAsBase64Json() {
        // The factory stamps every message it builds with this client id, which is the first field
        // of each expected JSON.
        val viewer = PnsDataFactory("viewer-1")
        // A key press carries the event kind and the Android key code, with KEY_TYPE,
        // unicodeString and the mouse part null; keyboard messages have code 5.
        assertEquals("""{"clientId":"viewer-1","type":"Event","category":"Control","code":5,"message":{"mouse":null,"keyboard":{"KEY_Event":1,"KEY_CODE":134,"KEY_TYPE":null,"unicodeString":null}}}""",
            sent(viewer.keyboardControl(1, KeyEvent.KEYCODE_F4)))
        // Text the keys can't type goes whole, in UTF-8.
        assertEquals("""{"clientId":"viewer-1","type":"Event","category":"Control","code":5,"message":{"mouse":null,"keyboard":{"KEY_Event":null,"KEY_CODE":null,"KEY_TYPE":1,"unicodeString":"你好"}}}""",
            sent(viewer.keyboardControl("你好")))
        // A button release carries its type and the point in x and y; x2, y2 and the wheel fields
        // stay null, and the code is 4 where the keyboard's was 5.
        assertEquals("""{"clientId":"viewer-1","type":"Event","category":"Control","code":4,"message":{"mouse":{"type":2,"x":320,"y":360,"x2":null,"y2":null,"wheelX":null,"wheelY":null},"keyboard":null}}""",
            sent(viewer.mouseControl(MessageDataControl.Mouse.LBtnUp(), 320, 360)))
        // The wheel carries its steps, not a point.
        assertEquals("""{"clientId":"viewer-1","type":"Event","category":"Control","code":4,"message":{"mouse":{"type":5,"x":null,"y":null,"x2":null,"y2":null,"wheelX":0,"wheelY":-50},"keyboard":null}}""",
            sent(viewer.mouseControl(MessageDataControl.Mouse.Wheel(), 0, -50)))
    }

    @Test
    fun agentAnswersAreToldApartByCategoryCodeAndKind() {
        val agent = PnsDataFactory("agent")
        // Serialises the message with StrictGson and reads it back as a bare PnsData, so the
        // filters see only what survives the wire and not the factory's own objects.
        fun received(data: PnsData<*>) = StrictGson.gson.fromJson(StrictGson.gson.toJson(data), PnsData::class.java)
        // The agent's acceptance of control counts as a confirmation.
        assertTrue(PnsDataFilter.isControlConfirm(received(agent.acceptControl())))
        // The viewer's own request has the same category but is no confirmation.
        assertFalse(PnsDataFilter.isControlConfirm(received(agent.requestControl())))
        // screenStart matches the start-confirmation filter but not the screen filter, so one
        // filter's match never implies the other's.
        assertTrue(PnsDataFilter.isScreenStartConfirm(received(agent.screenStart())))
        assertFalse(PnsDataFilter.isScreen(received(agent.screenStart())))
    }

    @Test
    fun sessionStatesReachTheViewerAndAnErrorAfterItsDisconnectIsNotShown() {
        val app = RuntimeEnvironment.getApplication()
        val manager = RemoteManager(app)
        // The view model is built on the same RemoteManager whose statusListener gets the reports,
        // so each report feeds exactly this viewer.
        val viewer = ViewerForPcViewModel(app, manager, ViewerService(manager))
        val errors = mutableListOf<Int>()
        // observeForever needs no lifecycle owner and records every error value in order, so the
        // list shows both how many errors were shown and which.
        viewer.getError().observeForever { errors.add(it) }
        // Reports a status as the session would, then idles the main looper so that anything
        // posted to the main thread has run before the next assertion.
        fun report(status: RemoteManager.SessionStatus) {
            manager.statusListener.onStatusChanged(status)
            shadowOf(Looper.getMainLooper()).idle()
        }
        report(RemoteManager.SessionStatus.Starting)
        // Starting shows as Connecting.
        assertEquals(RemoteSession.Status.Connecting, viewer.getRemoteStatus().value)
        report(RemoteManager.SessionStatus.Controlling)
        // Controlling finishes the viewer's loading; the remote status is not asserted at this
        // step.
        assertEquals(ViewerForPcViewModel.LoadingState.Loaded, viewer.getLoadingState().value)
        // The screen channel connecting is the step that moves the status to Connected.
        ScreenChannelListener(manager).onConnected()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RemoteSession.Status.Connected, viewer.getRemoteStatus().value)
        // A screen-channel failure while the session runs reaches the error observer as 69001,
        // once.
        ScreenChannelListener(manager).onError(java.io.IOException("relay gone"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(69001), errors)

        // The user's own disconnect closes the sockets too: neither the error nor the end is shown.
        viewer.prepareDisconnect()
        // This is the same code as before, so a second 69001 in the list would mean that a report
        // after prepareDisconnect was shown.
        report(RemoteManager.SessionStatus.Error(RsException(69001)))
        report(RemoteManager.SessionStatus.Disconnected)
        assertEquals(listOf(69001), errors)
        // The Disconnected report leaves the shown status at Connected instead of moving it on.
        assertEquals(RemoteSession.Status.Connected, viewer.getRemoteStatus().value)
    }

    @Test
    fun aSelectedMonitorTheViewerDoesNotKnowIsSkippedAndLaterMessagesStillCount() = runBlocking<Unit> {
        val manager = RemoteManager(RuntimeEnvironment.getApplication())
        // The viewer knows two monitors, with indexes 0 and 1, so selectMonitor(2) names an index
        // this list lacks.
        manager.monitors = listOf(MessageDataMonitor(0, 1, 1280, 720), MessageDataMonitor(1, 0, 1280, 720))
        val selected = mutableListOf<Int>()
        // Records only the index of each monitor that the collector announces.
        manager.eventListener = object : RemoteManager.MonitorListener {
            override fun onLockChanged(locked: Boolean) {}
            override fun onMonitorSelected(monitor: MessageDataMonitor) { selected.add(monitor.index) }
        }
        val agent = PnsDataFactory("agent")
        fun received(data: PnsData<*>) = StrictGson.gson.fromJson(StrictGson.gson.toJson(data), PnsData::class.java)
        // emit is called directly inside runBlocking, so the messages are handled one after the
        // other in the order given.
        val collector = EventDataCollector(manager)
        // The agent's third monitor, which the viewer's list of two does not hold.
        collector.emit(received(agent.selectMonitor(2)))
        // After the unknown index, index 1 must still be announced.
        collector.emit(received(agent.selectMonitor(1)))
        // Exactly [1]: the message for index 2 produced no callback and did not stop the
        // collector.
        assertEquals(listOf(1), selected)
    }

    @Test
    fun theRelayTransportGreetsTheAgentAgainAfterADisconnectAndLeavesNoThreads() = runBlocking<Unit> {
        // Port 0 lets the system pick a free port, read back through localPort for both the
        // gateway list and the channel entry.
        val relay = RelayStandIn.start(0)
        try {
            // Puts the relay in the app-wide session's gateway list under the same server id,
            // gw-1, as the channel entry below.
            AppSession.getInstance().getSession().setMultiGatewayServers(listOf(ServerInfo().apply {
                host = "localhost"; viewerPort = relay.localPort; serverId = "gw-1"
            }))
            val info = ChannelInfo().apply {
                entries().add(ChannelInfo.ChannelEntry("localhost", relay.localPort, "gw-1"))
                setChannelId("room-again"); setAccessKey("key"); setViewerId("viewer-1")
            }
            // Counts the live threads named ProtocolManager; the count taken before the session is
            // the baseline, so threads from elsewhere in the same JVM do not fail the check.
            fun pool() = Thread.getAllStackTraces().keys.count { it.isAlive && it.name == "ProtocolManager" }
            val before = pool()
            // One repository serves both rounds, so the second round checks that it can start
            // again after a disconnect.
            val repository = RSNetRepository(RuntimeEnvironment.getApplication(), info, "viewer-1", "viewer-1")
            repeat(2) {
                // The agent answers the welcome with Ready.
                val ready = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { repository.getEventFlow().first { PnsDataFilter.isReady(it) } } }
                // The collector above starts UNDISPATCHED, so it is already waiting for Ready
                // before startSession sends the welcome. The 10-second timeout makes the test fail
                // instead of hang if no Ready comes.
                repository.startSession(RuntimeEnvironment.getApplication(), this) {}
                ready.await()
                // Disconnect ends the round; the second round repeats the greeting on the same
                // repository.
                repository.disconnect()
            }
            // Threads may end a little after disconnect returns, so the check polls every 50 ms
            // for up to 5 seconds before it fails.
            val deadline = System.currentTimeMillis() + 5_000
            while (pool() > before && System.currentTimeMillis() < deadline) Thread.sleep(50)
            assertTrue("the pool's threads outlive the session", pool() <= before)
        } finally {
            // Closed in finally, so a failed round does not leave the relay's port open for later
            // tests.
            relay.close()
        }
    }
}
