package app.core

import android.view.KeyEvent
import com.raltetix.protocol.data.MessageDataControl
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFactory

/**
 * The classic viewer's input and tool requests, sent over the session of [RemoteManager] that the
 * screen host attaches: keys (X11 keysyms, mapped to the key codes the control channel carries),
 * mouse and wheel on "<room>_Control"; Ctrl+Alt+Del, process list, end process, system info and
 * screen settings on the session's protocol room.
 */
class InputInjector private constructor() {
    private var remoteManager: RemoteManager? = null

    fun attach(manager: RemoteManager?) {
        remoteManager = manager
    }

    private fun factory() = PnsDataFactory(AppSession.getInstance().getSession().getViewerId())

    private fun sendControl(data: PnsData<*>) {
        val manager = remoteManager ?: return
        val key = AppSession.getInstance().getSession().getRoomId() + "_Control"
        val bytes = Base64Encoder.encode(data).toByteArray(Charsets.UTF_8)
        if (manager.hasChannel(key)) manager.getChannel(key).send(bytes, bytes.size)
    }

    private fun protocol(): ProtocolRepository? = remoteManager?.protocolRepository

    /** Presses ([down]) or releases the key of X11 [keysym]; a character without a key code goes as text when pressed. */
    fun sendKey(keysym: Int, down: Boolean) {
        val code = toKeyCode(keysym)
        when {
            code != KeyEvent.KEYCODE_UNKNOWN -> sendControl(factory().keyboardControl(if (down) 1 else 0, code))
            down -> sendControl(factory().keyboardControl(String(Character.toChars(keysym))))
        }
    }

    fun sendCtrlAltDel() {
        protocol()?.requestCtrlAltDel()
    }

    /** One wheel step at ([x], [y]): up or down. */
    fun sendMouseWheel(x: Int, y: Int, up: Boolean) {
        sendControl(factory().mouseControl(MessageDataControl.Mouse.Wheel(), x, if (up) 1 else -1))
    }

    fun sendMouse(type: MessageDataControl.Mouse.Type, x: Int, y: Int) {
        sendControl(factory().mouseControl(type, x, y))
    }

    fun requestProcessList() {
        protocol()?.requestProcessList()
    }

    fun endProcess(processId: String) {
        protocol()?.endProcess(processId)
    }

    fun requestSystemInfo() {
        protocol()?.requestSystemInfo()
    }

    /** Sends the session's screen settings (Hx, colour depth, frame rate) to the agent, which then redraws. */
    fun flush() {
        val config = AppSession.getInstance().getSessionConfig()
        protocol()?.applyScreenSetting(if (config.isHxEnabled) 1 else 0,
            if (config.isColorOption) config.colorMode.index else ByteCodec.COLOR_HIGH.index, FpsSettingSource().fps)
    }

    fun requestResolutions() {
        protocol()?.requestResolutions()
    }

    fun selectResolution(width: Int, height: Int) {
        protocol()?.selectResolution(width, height)
    }

    /** Quality level of the Hx engine. */
    fun setQuality(level: Int) {
        protocol()?.changeScreenQuality(level)
    }

    companion object {
        private val instance = InputInjector()

        @JvmStatic
        fun getInstance() = instance

        /** Android key code of X11 [keysym], or KEYCODE_UNKNOWN. */
        @JvmStatic
        fun toKeyCode(keysym: Int): Int = when (keysym) {
            in 'A'.code..'Z'.code -> KeyEvent.KEYCODE_A + keysym - 'A'.code
            in 'a'.code..'z'.code -> KeyEvent.KEYCODE_A + keysym - 'a'.code
            in '0'.code..'9'.code -> KeyEvent.KEYCODE_0 + keysym - '0'.code
            in 65470..65481 -> KeyEvent.KEYCODE_F1 + keysym - 65470
            ' '.code -> KeyEvent.KEYCODE_SPACE
            65288 -> KeyEvent.KEYCODE_DEL
            65289 -> KeyEvent.KEYCODE_TAB
            65293 -> KeyEvent.KEYCODE_ENTER
            65307 -> KeyEvent.KEYCODE_ESCAPE
            65360 -> KeyEvent.KEYCODE_MOVE_HOME
            65361 -> KeyEvent.KEYCODE_DPAD_LEFT
            65362 -> KeyEvent.KEYCODE_DPAD_UP
            65363 -> KeyEvent.KEYCODE_DPAD_RIGHT
            65364 -> KeyEvent.KEYCODE_DPAD_DOWN
            65365 -> KeyEvent.KEYCODE_PAGE_UP
            65366 -> KeyEvent.KEYCODE_PAGE_DOWN
            65367 -> KeyEvent.KEYCODE_MOVE_END
            65377 -> KeyEvent.KEYCODE_SYSRQ
            65379 -> KeyEvent.KEYCODE_INSERT
            65505 -> KeyEvent.KEYCODE_SHIFT_LEFT
            65506 -> KeyEvent.KEYCODE_SHIFT_RIGHT
            65507 -> KeyEvent.KEYCODE_CTRL_LEFT
            65508 -> KeyEvent.KEYCODE_CTRL_RIGHT
            65513 -> KeyEvent.KEYCODE_ALT_LEFT
            65514 -> KeyEvent.KEYCODE_ALT_RIGHT
            65515, 65516 -> KeyEvent.KEYCODE_META_LEFT
            65519 -> KeyEvent.KEYCODE_MENU
            65535 -> KeyEvent.KEYCODE_FORWARD_DEL
            else -> KeyEvent.KEYCODE_UNKNOWN
        }
    }
}
