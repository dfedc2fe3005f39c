/*
 * onCreate builds a RemoteManager and a ViewerService, hooks the listeners and attaches
 * InputInjector before starting the service, whose screen packets come back through onScreenData.
 * Touches pass through a GestureDetector to movePointer and onMouseButtonTap, and edits in the
 * keyboard field become key taps. Frames set sourceWidth and sourceHeight, which bound pointerX
 * and pointerY. Dialog answers return as event codes to eventDelivery, and close undoes the setup
 * once, whichever of returnToList or onDestroy calls it first.
 */
package raltetix.androidViewer.remoteview

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.core.AgentHelper
import app.core.AppSession
import app.core.AppState
import app.core.ConnectionState
import app.core.InputInjector
import app.core.ProcessListInfo
import app.core.RemoteManager
import app.core.RsException
import app.core.SystemInfoEvent
import app.core.ViewerService
import com.raltetix.protocol.data.MessageDataControl
import com.raltetix.protocol.data.MessageDataResolutionList
import com.raltetix.remoteview.view.ScreenBitmapCanvas
import java.nio.ByteBuffer
import kotlinx.coroutines.launch
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.settings.resolution.ResolutionSettingActivity

/**
 * The classic remote-control screen: shows the agent's screen on [ScreenBitmapCanvas], turns
 * taps and drags into mouse events at the agent's coordinates, and hosts the menu pane, the mouse
 * button and wheel pads and the tool screens, which all send through [InputInjector] over the
 * session this screen runs. It registers with [AppState] and routes the agent's answers to the
 * process and system screens.
 */
open class ScreenCanvasActivity : RVCommonActivity() {
    private lateinit var remoteManager: RemoteManager
    private lateinit var viewerService: ViewerService
    private lateinit var canvas: ScreenBitmapCanvas
    private lateinit var cursorView: View
    private lateinit var menuLayout: View
    private lateinit var keyboardInput: EditText
    /**
     * Set by setCursorMovingFlag; picks relative (true) or absolute (false) dragging in onScroll.
     */
    private var cursorMoving = false
    /**
     * Makes close run its teardown at most once, since both returnToList and onDestroy call it.
     */
    private var closed = false
    /**
     * Size of the last decoded frame; both stay 0 until the first frame, so movePointer clamps the
     * pointer to 0 until then.
     */
    private var sourceWidth = 0
    private var sourceHeight = 0
    /** Where the agent's pointer is, in the agent's screen coordinates. */
    var pointerX = 0
        private set
    var pointerY = 0
        private set
    var lastTouchTime = 0L
        private set

    /**
     * Hands the agent's answers to whichever tool screen's instance is set; when that instance is
     * null the answer is dropped.
     */
    private val replyListener = object : RemoteManager.ReplyListener {
        override fun onProcessList(info: ProcessListInfo) {
            runOnUiThread { ProcessActivity.instance?.groupProcesses(info) }
        }

        override fun onSystemInfo(event: SystemInfoEvent) {
            // A phone agent's device facts are what the system info screen shows for it.
            event.getDeviceInfo()?.let { AppState.getInstance().connectionManager = it }
            SystemActivity.instance?.onSystemInfo(event)
        }

        override fun onScreenSettingApplied() {
            // Clears AgentHelper's busy flag once the agent confirms a screen setting.
            AgentHelper.busy = false
        }

        override fun onResolutions(list: MessageDataResolutionList) {
            runOnUiThread { ResolutionSettingActivity.instance?.showResolutions(list) }
        }
    }

    private val sessionListener = object : RemoteManager.SessionListener {
        override fun onStatusChanged(status: RemoteManager.SessionStatus) {
            when (status) {
                RemoteManager.SessionStatus.Controlling -> {
                    // Controlling means the session is live, so the shared state turns Connected
                    // and the progress view shown in onCreate is hidden.
                    AppState.getInstance().connection = ConnectionState.Connected
                    // The agent starts on the screen settings the setting screens show.
                    InputInjector.getInstance().flush()
                    runOnUiThread { hideProgressHandler() }
                }
                // The isFinishing check keeps a disconnect that arrives while the screen is
                // already closing from running returnToList a second time.
                RemoteManager.SessionStatus.Disconnected -> runOnUiThread { if (!isFinishing) returnToList() }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        register()
        AgentHelper.isMac = AppSession.getInstance().getSelectedAgent()?.typeCode?.trim() == "64"
        // Mode 0 makes a single tap first move the pointer to the tapped spot (see
        // onSingleTapConfirmed).
        AgentHelper.mouseMode = 0
        setContentView(R.layout.screen_canvas)
        canvas = findViewById(R.id.screen_canvas)
        cursorView = findViewById(R.id.cursor_view)
        menuLayout = findViewById(R.id.menu_layout)
        keyboardInput = findViewById(R.id.keyboard_input)
        AppState.getInstance().remoteView = canvas
        val menuPane = findViewById<RemoteMenuPane>(R.id.menu_pane)
        menuPane.setCanvas(this)
        menuPane.setCursor(cursorView)
        menuPane.setScrollPane(findViewById(R.id.scroll_pane))
        findViewById<WheelPane>(R.id.wheel_pane).setCanvas(this)
        findViewById<View>(R.id.btn_menu).setOnClickListener {
            // Both views flip together from the pane's current shown state, so one tap opens the
            // menu and the next closes it.
            menuLayout.visibility = if (menuPane.isShown) View.GONE else View.VISIBLE
            menuPane.visibility = menuLayout.visibility
        }
        findViewById<View>(R.id.btn_disconnect).setOnClickListener { confirmDisconnect() }
        setupTouch()
        setupKeyboard()

        remoteManager = RemoteManager(applicationContext)
        viewerService = ViewerService(remoteManager)
        remoteManager.replyListener = replyListener
        remoteManager.errorCodeListener = object : RemoteManager.ErrorCodeListener {
            override fun onErrorCode(errorCode: Int) {
                // Shown through runOnUiThread so the dialog is built on the UI thread, whichever
                // thread reports the code.
                runOnUiThread { showErrorDialog(RsException(errorCode)) }
            }
        }
        remoteManager.addSessionListener(sessionListener)
        InputInjector.getInstance().attach(remoteManager)
        showProgressHandler()
        // Runs last, after the listeners and InputInjector are attached, so nothing the service
        // reports at start finds them missing.
        viewerService.start(applicationContext, lifecycleScope) { onScreenData(it) }
    }

    /** The mobile host registers under its own name. */
    protected open fun register() {
        AppState.getInstance().screenCanvasActivity = this
    }

    /** A screen packet: an image after an Annex-B start code, drawn through the canvas's pixel path. */
    private fun onScreenData(data: ByteArray) {
        // Skips a 4-byte (0 0 0 1) or 3-byte (0 0 1) start code, else decodes from offset 0; a
        // 100-byte packet starting 0 0 0 1 decodes bytes 4 to 99.
        val start = when {
            data.size > 4 && data[0].toInt() == 0 && data[1].toInt() == 0 && data[2].toInt() == 0 && data[3].toInt() == 1 -> 4
            data.size > 3 && data[0].toInt() == 0 && data[1].toInt() == 0 && data[2].toInt() == 1 -> 3
            else -> 0
        }
        val frame = BitmapFactory.decodeByteArray(data, start, data.size - start) ?: return
        synchronized(this) {
            // The canvas hears of a new source size only when it changes, e.g. when frames go from
            // 1920x1080 to 1280x720.
            if (frame.width != sourceWidth || frame.height != sourceHeight) {
                sourceWidth = frame.width
                sourceHeight = frame.height
                canvas.setSourceSize(sourceWidth, sourceHeight)
            }
            val pixels = AgentHelper.pixelBuffer ?: return
            // Copies the frame into the shared buffer with stride sourceWidth, before the canvas
            // is told.
            frame.getPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight)
            // Four big-endian ints: 0, 0, width, height; the pixels are not in it, they were
            // written to AgentHelper.pixelBuffer above.
            val header = ByteBuffer.allocate(16).putInt(0).putInt(0).putInt(sourceWidth).putInt(sourceHeight).array()
            canvas.onPixelData(header, header.size)
        }
    }

    private fun setupTouch() {
        val detector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true claims the gesture at ACTION_DOWN; without it the canvas gets no
            // later events, so no scroll or tap follows.
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // In mode 0 the tap first moves the pointer to the tapped spot; in other modes the
                // click lands where the pointer already is.
                if (AgentHelper.mouseMode == 0) movePointer(canvas.toSourceX(e.x.toInt()), canvas.toSourceY(e.y.toInt()))
                onMouseButtonTap(false)
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (cursorMoving) {
                    // Cursor mode: the pointer moves by the finger's travel, in agent pixels.
                    val ratio = canvas.getViewWidth().toFloat() / (canvas.toSourceX(canvas.getViewWidth()) - canvas.toSourceX(0)).coerceAtLeast(1)
                    // distanceX is previous minus current finger x, hence the subtraction; the
                    // span is kept at least 1 so the ratio stays finite. Example: 1080 view px
                    // showing 1920 agent px gives ratio 0.5625, so a 10 px drag moves 17 agent px.
                    movePointer(pointerX - (distanceX / ratio).toInt(), pointerY - (distanceY / ratio).toInt())
                } else {
                    movePointer(canvas.toSourceX(e2.x.toInt()), canvas.toSourceY(e2.y.toInt()))
                }
                return true
            }
        })
        canvas.setOnTouchListener { _, event ->
            updateLastTouchTime()
            detector.onTouchEvent(event)
        }
    }

    /**
     * Clamps to 0..size inclusive and stores the result before sending, so later clicks use the
     * clamped spot.
     */
    private fun movePointer(x: Int, y: Int) {
        pointerX = x.coerceIn(0, sourceWidth)
        pointerY = y.coerceIn(0, sourceHeight)
        InputInjector.getInstance().sendMouse(MessageDataControl.Mouse.Move(), pointerX, pointerY)
    }

    private fun setupKeyboard() {
        keyboardInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // before counts replaced characters and count the new ones: each removed one is one
            // tap of keysym 65288, then each new character a tap of its UTF-16 code. Replacing
            // "teh" by "the" sends three 65288 taps, then t, h, e.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                repeat(before) { sendKeyTap(65288) }
                if (count > 0) s.subSequence(start, start + count).forEach { sendKeyTap(it.code) }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // Any editor action, whatever its id, sends one tap of keysym 65293 and consumes the
        // action.
        keyboardInput.setOnEditorActionListener { _, _, _ ->
            sendKeyTap(65293)
            true
        }
    }

    private fun sendKeyTap(keysym: Int) {
        InputInjector.getInstance().sendKey(keysym, true)
        InputInjector.getInstance().sendKey(keysym, false)
    }

    /** Left (or right) click where the agent's pointer is. */
    fun onMouseButtonTap(right: Boolean) {
        val injector = InputInjector.getInstance()
        injector.sendMouse(if (right) MessageDataControl.Mouse.RBtnDown() else MessageDataControl.Mouse.LBtnDown(), pointerX, pointerY)
        injector.sendMouse(if (right) MessageDataControl.Mouse.RBtnUp() else MessageDataControl.Mouse.LBtnUp(), pointerX, pointerY)
    }

    /** Cursor mode: drags move the pointer by their travel instead of to the finger. */
    fun setCursorMovingFlag(moving: Boolean) {
        cursorMoving = moving
    }

    fun updateLastTouchTime() {
        lastTouchTime = System.currentTimeMillis()
    }

    /** Opens the soft keyboard; what is typed goes to the agent key by key. */
    fun showKeyboard(from: View) {
        from.visibility = View.INVISIBLE
        menuLayout.visibility = View.GONE
        keyboardInput.visibility = View.VISIBLE
        keyboardInput.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(keyboardInput, 0)
    }

    /** Asks before logging off (0), restarting (1) or shutting down (2) the agent. */
    fun showQuitDialog(code: Short) {
        val message = when (code.toInt()) {
            0 -> R.string.msg_logoff
            1 -> R.string.msg_restart
            else -> R.string.msg_shutdown
        }
        // The OK event is EVENT_QUIT plus the code, so codes 0, 1 and 2 come back to eventDelivery
        // as 100, 101 and 102.
        showAlertDialog(null, getString(message), 0, R.string.common_ok, EVENT_QUIT + code, R.string.re_common_no, EVENT_CANCEL)
    }

    private fun confirmDisconnect() {
        showAlertDialog(null, getString(R.string.msg_menu_disconnect), 0, R.string.common_ok, EVENT_DISCONNECT, R.string.re_common_no, EVENT_CANCEL)
    }

    override fun eventDelivery(event: Int) {
        // Every answer closes the dialog first; EVENT_CANCEL matches no branch, so cancelling does
        // only that.
        dialog?.dismiss()
        when (event) {
            EVENT_DISCONNECT -> returnToList()
            in EVENT_QUIT..EVENT_QUIT + 2 -> {
                // Undoes the offset from showQuitDialog: event 101 gives code 1 and command
                // SYSTEMREBOOT.
                val code = event - EVENT_QUIT
                val command = arrayOf("SYSTEMLOGOFF", "SYSTEMREBOOT", "SYSTEMSHUTDOWN")[code]
                lifecycleScope.launch { remoteManager.executeSystemCommand(command, 5006, code) }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First Back hides a visible keyboard field; otherwise Back asks to disconnect; the
            // key is consumed either way.
            if (keyboardInput.visibility == View.VISIBLE) keyboardInput.visibility = View.GONE else confirmDisconnect()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /** Ends the session and goes back to the agent list. */
    private fun returnToList() {
        // Tears the session down before finishing; the onDestroy that follows then finds closed
        // set and skips teardown.
        close()
        val intent = AgentListActivity.createReturnIntent(this)
        intent.putExtra("BACKPAGE", "true")
        intent.putExtra("REFRESH", false)
        setResult(13, intent)
        finish()
    }

    private fun close() {
        // Returns early if onCreate never reached the service's creation, or if teardown already
        // ran.
        if (!::viewerService.isInitialized || closed) return
        closed = true
        // Listeners come off before the service stops, so statuses or errors raised while stopping
        // do not reach this screen.
        remoteManager.removeSessionListener(sessionListener)
        remoteManager.replyListener = null
        remoteManager.errorCodeListener = null
        viewerService.stop(applicationContext)
        InputInjector.getInstance().attach(null)
        AppState.getInstance().connection = ConnectionState.Disconnected
        canvas.release()
    }

    override fun onDestroy() {
        close()
        // Each slot is cleared only if it still holds this screen, so a newer screen that
        // registered meanwhile keeps its entry.
        if (AppState.getInstance().screenCanvasActivity === this) AppState.getInstance().screenCanvasActivity = null
        if (AppState.getInstance().screenCanvasMobileActivity === this) AppState.getInstance().screenCanvasMobileActivity = null
        super.onDestroy()
    }

    override fun getScreenName() = "sc_remote_control"

    companion object {
        private const val EVENT_DISCONNECT = 90
        private const val EVENT_CANCEL = 91
        private const val EVENT_QUIT = 100
    }
}
