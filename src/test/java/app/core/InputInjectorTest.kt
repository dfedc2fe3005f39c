/*
 * Three Robolectric tests of the remote-control protocol. The first walks a table of keysyms and
 * expects InputInjector.toKeyCode to return the matching Android key code, with KEYCODE_UNKNOWN
 * for values that have no key. The second pins the exact JSON that PnsDataFactory writes for four
 * viewer messages, which makes field order and null message bodies part of the contract. The third
 * builds four agent answers, sends each through a JSON round trip into a generic PnsData and on to
 * EventDataCollector, and expects RemoteManager's reply listener to receive each one, typed and in
 * order.
 */
package app.core

import android.view.KeyEvent
import org.robolectric.RuntimeEnvironment
import com.raltetix.protocol.data.MessageDataResolution
import com.raltetix.protocol.data.MessageDataResolutionList
import com.raltetix.protocol.data.PnsDataFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The classic viewer's key mapping and the tool messages it exchanges with the agent. */
@RunWith(RobolectricTestRunner::class)
class InputInjectorTest {
    @Test
    fun x11KeysymsMapToTheKeyCodesTheControlChannelCarries() {
        // Each pair maps an input value to the expected key code; supporting a new mapping means
        // adding a pair here.
        val expected = mapOf(
            'A'.code to KeyEvent.KEYCODE_A, 'z'.code to KeyEvent.KEYCODE_Z, '0'.code to KeyEvent.KEYCODE_0,
            ' '.code to KeyEvent.KEYCODE_SPACE, 65470 to KeyEvent.KEYCODE_F1, 65481 to KeyEvent.KEYCODE_F12,
            65288 to KeyEvent.KEYCODE_DEL, 65535 to KeyEvent.KEYCODE_FORWARD_DEL, 65289 to KeyEvent.KEYCODE_TAB,
            65293 to KeyEvent.KEYCODE_ENTER, 65307 to KeyEvent.KEYCODE_ESCAPE, 65360 to KeyEvent.KEYCODE_MOVE_HOME,
            65367 to KeyEvent.KEYCODE_MOVE_END, 65365 to KeyEvent.KEYCODE_PAGE_UP, 65366 to KeyEvent.KEYCODE_PAGE_DOWN,
            65361 to KeyEvent.KEYCODE_DPAD_LEFT, 65364 to KeyEvent.KEYCODE_DPAD_DOWN, 65377 to KeyEvent.KEYCODE_SYSRQ,
            65379 to KeyEvent.KEYCODE_INSERT, 65505 to KeyEvent.KEYCODE_SHIFT_LEFT, 65507 to KeyEvent.KEYCODE_CTRL_LEFT,
            65508 to KeyEvent.KEYCODE_CTRL_RIGHT, 65513 to KeyEvent.KEYCODE_ALT_LEFT, 65516 to KeyEvent.KEYCODE_META_LEFT,
            65519 to KeyEvent.KEYCODE_MENU,
            // Characters without a key go as text.
            'é'.code to KeyEvent.KEYCODE_UNKNOWN, 65482 to KeyEvent.KEYCODE_UNKNOWN
        )
        // The message names the keysym, so a failure shows which entry broke.
        expected.forEach { (keysym, code) -> assertEquals("keysym $keysym", code, InputInjector.toKeyCode(keysym)) }
    }

    @Test
    fun toolRequestsAreEncodedWithTheirBodies() {
        // The id given here appears as clientId in every encoded message.
        val viewer = PnsDataFactory("viewer")
        // endProcess is an Action with code 2 and a body holding the process id as a string.
        assertEquals("""{"clientId":"viewer","type":"Action","category":"System","code":2,"message":{"processId":"4711"}}""",
            StrictGson.gson.toJson(viewer.endProcess("4711")))
        // The expected text contains "message":null, so the Gson in use must write null fields
        // rather than drop them.
        assertEquals("""{"clientId":"viewer","type":"Request","category":"System","code":1,"message":null}""",
            StrictGson.gson.toJson(viewer.requestProcessList()))
        assertEquals("""{"clientId":"viewer","type":"Request","category":"System","code":3,"message":null}""",
            StrictGson.gson.toJson(viewer.requestSystemInfo()))
        // screenSetting's three int arguments land in hx, colorMode and frameRate, in that order.
        assertEquals("""{"clientId":"viewer","type":"Action","category":"Screen","code":6,"message":{"hx":1,"colorMode":0,"frameRate":3}}""",
            StrictGson.gson.toJson(viewer.screenSetting(1, 0, 3)))
    }

    @Test
    fun agentAnswersReachTheReplyListener() = runBlocking {
        // Built on Robolectric's application context, with no real connection.
        val manager = RemoteManager(RuntimeEnvironment.getApplication())
        // Every callback appends to this list, so the assertions can check both the count and the
        // order by index.
        val got = mutableListOf<Any>()
        manager.replyListener = object : RemoteManager.ReplyListener {
            override fun onProcessList(info: ProcessListInfo) { got.add(info) }
            override fun onSystemInfo(event: SystemInfoEvent) { got.add(event) }
            override fun onScreenSettingApplied() { got.add("applied") }
            override fun onResolutions(list: MessageDataResolutionList) { got.add(list) }
        }
        val agent = PnsDataFactory("agent")
        // Two facts are set so that both fields can be checked after the round trip.
        val facts = AppStorage().apply { machineName = "pc-1"; memory = "16 GB" }
        val answers = listOf(
            agent.processList(ProcessListInfo(listOf(ProcessListInfo.ProcessEntry("explorer.exe", "4711")))),
            agent.systemInfo(SystemInfoEvent(facts)),
            agent.screenSettingConfirm(),
            agent.resolutions(MessageDataResolutionList(listOf(MessageDataResolution(1280, 720), MessageDataResolution(800, 600)), 1))
        )
        // As they come from the relay: JSON read back into generic messages.
        val collector = EventDataCollector(manager)
        // After toJson and fromJson the message is a plain PnsData, so the collector has to
        // rebuild the typed payload before it calls the listener.
        answers.forEach { collector.emit(StrictGson.gson.fromJson(StrictGson.gson.toJson(it), com.raltetix.protocol.data.PnsData::class.java)) }

        // Exactly four: one callback per answer, none dropped or repeated.
        assertEquals(4, got.size)
        // single() also fails if the decoded list holds more or fewer than one process.
        val process = (got[0] as ProcessListInfo).getProcesses().single()
        assertEquals("explorer.exe", process.getName())
        assertEquals("4711", process.getProcessId())
        assertEquals("pc-1", (got[1] as SystemInfoEvent).getSystemInfo().machineName)
        assertEquals("16 GB", (got[1] as SystemInfoEvent).getSystemInfo().memory)
        // Kotlin's == compares string content here, not identity.
        assertTrue(got[2] == "applied")
        val resolutions = got[3] as MessageDataResolutionList
        // Index 1 is the second resolution, 800 by 600; selected 1 is the second constructor
        // argument, carried through unchanged.
        assertEquals(800, resolutions.resolutions[1].width)
        assertEquals(1, resolutions.selected)
    }
}
