/*
 * Keeps the PC viewer screen's state and connects the injected RemoteManager to it. The init block
 * registers listeners whose callbacks post into private MutableLiveData, which the get methods
 * expose read-only, and onCleared removes them again. start runs the session through
 * ViewerService, plus a once-a-second idle check that can raise the auto screen lock; close
 * cancels that loop and stops the service. Input and window commands are built by a PnsDataFactory
 * and written, Base64-encoded, to the room's control channel. Screen capture is requested here and
 * its result comes back through the frame listener.
 */
package com.raltetix.rx.remote

import android.app.Application
import android.content.Context
import android.view.KeyEvent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import app.core.AppSession
import app.core.Base64Encoder
import app.core.RemoteManager
import app.core.RemoteSession
import app.core.RsException
import app.core.ViewerService
import com.raltetix.protocol.data.MessageDataControl
import com.raltetix.protocol.data.MessageDataMonitor
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * State and commands of the PC viewer: runs the session through [ViewerService], turns the
 * session's listeners into LiveData for the screen, and sends mouse, key and window commands on
 * the control channel.
 */
@HiltViewModel
class ViewerForPcViewModel @Inject constructor(
    application: Application,
    private val remoteManager: RemoteManager,
    private val viewerService: ViewerService
) : AndroidViewModel(application), LifecycleObserver {

    /**
     * start sets Loading; Loaded is posted only when the session reports Controlling, not when it
     * reports Connected.
     */
    sealed class LoadingState {
        object Loading : LoadingState()
        object Loaded : LoadingState()
    }

    /**
     * captureScreen sets Capturing, and every Captured or Failed is followed by Done, so an
     * observer always ends on Done.
     */
    sealed class ScreenCaptureState {
        object Capturing : ScreenCaptureState()
        object Done : ScreenCaptureState()
        /**
         * Keeps the array as given; getImageData returns that same reference.
         */
        class Captured(private val imageData: ByteArray) : ScreenCaptureState() {
            fun getImageData() = imageData
        }
        class Failed(private val error: RsException) : ScreenCaptureState() {
            fun getError() = error
        }
    }

    /**
     * Fed by both the Error status and the error-code listener; observers see only the latest
     * code.
     */
    private val error = MutableLiveData<Int>()
    private val monitor = MutableLiveData<MessageDataMonitor>()
    private val screenLock = MutableLiveData<Boolean>()
    private val screenLockState = MutableLiveData<RemoteSession.ScreenLockState>()
    /**
     * Starts at Idle, so onStopped and onResumed have a value to compare before the first status
     * arrives.
     */
    private val remoteStatus = MutableLiveData<RemoteSession.Status>(RemoteSession.Status.Idle)
    private val captureState = MutableLiveData<ScreenCaptureState>()
    private val loadingState = MutableLiveData<LoadingState>()

    /**
     * Set by start and cleared by close; isConnected reports this flag, not the session status.
     */
    private var started = false
    /**
     * Only ever set to true, by prepareDisconnect; from then on the Disconnected and Error
     * statuses are dropped.
     */
    private var disconnecting = false
    /**
     * Local switch for the idle lock; checkIdleTime also accepts the settings flag, so either one
     * enables it.
     */
    private var autoScreenLock = false
    /**
     * Wall-clock ms of the last reset; checkIdleTime measures idleness from here.
     */
    private var idleSince = System.currentTimeMillis()
    private var idleJob: Job? = null
    /**
     * Stored for the screen; nothing in this class reads these flags.
     */
    var touchMoveLocked = false
        private set
    var orientationLocked = false
        private set

    fun getError(): LiveData<Int> = error
    fun getMonitor(): LiveData<MessageDataMonitor> = monitor
    /**
     * Read from the manager on each call, so it follows monitor changes without an observer.
     */
    fun getMonitorCount() = remoteManager.monitors.size
    fun getScreenLock(): LiveData<Boolean> = screenLock
    fun getScreenLockState(): LiveData<RemoteSession.ScreenLockState> = screenLockState
    fun getRemoteStatus(): LiveData<RemoteSession.Status> = remoteStatus
    fun getCaptureState(): LiveData<ScreenCaptureState> = captureState
    fun getLoadingState(): LiveData<LoadingState> = loadingState

    /** 1-based number of the monitor on screen. */
    val currentWindowIndex: Int get() = (monitor.value?.index ?: 0) + 1
    /** Gateway the session runs through. */
    val sessionId: String get() = remoteManager.channelAddress ?: ""

    /**
     * Maps the manager's statuses to RemoteSession statuses with postValue, so it may be called
     * from any thread; statuses not listed are ignored.
     */
    private val sessionListener = object : RemoteManager.SessionListener {
        override fun onStatusChanged(status: RemoteManager.SessionStatus) {
            when (status) {
                RemoteManager.SessionStatus.Idle -> remoteStatus.postValue(RemoteSession.Status.Idle)
                RemoteManager.SessionStatus.Starting -> remoteStatus.postValue(RemoteSession.Status.Connecting)
                RemoteManager.SessionStatus.Ready -> remoteStatus.postValue(RemoteSession.Status.Initialized)
                RemoteManager.SessionStatus.Requested -> remoteStatus.postValue(RemoteSession.Status.Reconnecting)
                RemoteManager.SessionStatus.Connected -> remoteStatus.postValue(RemoteSession.Status.Connected)
                // Controlling changes the loading state instead of the status.
                RemoteManager.SessionStatus.Controlling -> loadingState.postValue(LoadingState.Loaded)
                RemoteManager.SessionStatus.Stopped -> remoteStatus.postValue(RemoteSession.Status.Paused)
                // Like Error below, this is skipped once prepareDisconnect has run, so a session
                // closed that way shows neither.
                RemoteManager.SessionStatus.Disconnected -> if (!disconnecting) remoteStatus.postValue(RemoteSession.Status.Disconnected)
                is RemoteManager.SessionStatus.Error -> if (!disconnecting) error.postValue(status.exception.getErrorCode())
                is RemoteManager.SessionStatus.ForceConnectAsking ->
                    remoteStatus.postValue(RemoteSession.Status.ForceConnection(status.messageId, status.accept))
                else -> {}
            }
        }
    }

    /**
     * WillScreenLock and WillShutdown carry data that is dropped here; only the kind of notice is
     * passed on.
     */
    private val screenLockListener = object : RemoteManager.ScreenLockListener {
        override fun onScreenLock(notice: RemoteManager.ScreenLockNotice) {
            when (notice) {
                RemoteManager.ScreenLockNotice.ScreenLockActive -> screenLockState.postValue(RemoteSession.ScreenLockState.Locked)
                is RemoteManager.ScreenLockNotice.WillScreenLock -> screenLockState.postValue(RemoteSession.ScreenLockState.AutoLogout)
                is RemoteManager.ScreenLockNotice.WillShutdown -> screenLockState.postValue(RemoteSession.ScreenLockState.AutoShutdown)
                else -> {}
            }
        }
    }

    /**
     * Session and screen-lock listeners are added to the manager, while the event, error-code and
     * frame listeners are single fields, so any later assignment elsewhere replaces these.
     */
    init {
        remoteManager.addSessionListener(sessionListener)
        remoteManager.addScreenLockListener(screenLockListener)
        remoteManager.eventListener = object : RemoteManager.MonitorListener {
            // The selected monitor feeds currentWindowIndex and switchMonitor's check.
            override fun onLockChanged(locked: Boolean) = screenLock.postValue(locked)
            override fun onMonitorSelected(monitor: MessageDataMonitor) = this@ViewerForPcViewModel.monitor.postValue(monitor)
        }
        remoteManager.errorCodeListener = object : RemoteManager.ErrorCodeListener {
            override fun onErrorCode(errorCode: Int) = error.postValue(errorCode)
        }
        remoteManager.frameListener = object : RemoteManager.FrameListener {
            // Set one after the other on the main thread, so the screen sees each state (two
            // posts in a row would deliver only the last) and the progress closes after either.
            override fun onError(exception: RsException) { capture(ScreenCaptureState.Failed(exception)) }
            override fun onData(data: ByteArray) { capture(ScreenCaptureState.Captured(data)) }
        }
    }

    /** Starts the session; [dataCallback] gets the screen stream's packets. */
    fun start(context: Context, dataCallback: (ByteArray) -> Unit) {
        // setValue is used here, so start must be called on the main thread.
        started = true
        loadingState.value = LoadingState.Loading
        // Passes viewModelScope, which is cancelled when this view model is cleared.
        viewerService.start(context, viewModelScope, dataCallback)
        // Polling every second instead of arming one timer means a changed timeout or toggled
        // setting applies on the next tick; the loop ends only when close cancels it or the scope
        // is cleared.
        idleJob = viewModelScope.launch {
            while (true) {
                delay(1000L)
                checkIdleTime()
            }
        }
    }

    /**
     * True from start until close, even while the session is reconnecting or paused.
     */
    fun isConnected() = started

    fun prepareDisconnect() {
        // Call before close to keep the closing session's Disconnected and Error from reaching the
        // screen; nothing here resets it.
        disconnecting = true
    }

    fun close() {
        started = false
        idleJob?.cancel()
        viewerService.stop(getApplication())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopped() {
        // Pauses only the media stream, and only while Connected; in any other status, leaving the
        // screen changes nothing.
        if (started && remoteStatus.value == RemoteSession.Status.Connected) remoteManager.pauseMediaStream()
    }

    fun onResumed() {
        // Counterpart of onStopped; setScreenStopped(false) calls the same resume().
        if (started && remoteStatus.value == RemoteSession.Status.Connected) remoteManager.resume()
    }

    /** Whether the screen is stopped and the agent's input blocked, for the screen menu's switches. */
    var screenStopped = false
        private set
    var inputBlocked = false
        private set

    fun setScreenStopped(stopped: Boolean) {
        screenStopped = stopped
        // Stopping ends screen sharing, and restarting goes through resume() rather than a new
        // share.
        if (stopped) remoteManager.stopScreenShare() else remoteManager.resume()
    }

    fun resetIdleTime() {
        idleSince = System.currentTimeMillis()
    }

    /** After the viewer timeout without a touch, the viewer locks its screen (auto screen lock). */
    private fun checkIdleTime() {
        // Read on every tick from the current session, never cached.
        val settings = AppSession.getInstance().getSession().getSettings()
        // Seconds to ms: a 300-second timeout gives 300000 ms; zero or a negative value never
        // locks.
        val timeout = settings.viewerTimeoutSeconds * 1000L
        // The settings may come with the session after the screen is up.
        if ((autoScreenLock || settings.useAutoScreenLock) && timeout > 0 && System.currentTimeMillis() - idleSince >= timeout) {
            // Resetting before locking makes the next lock wait another full timeout, so it fires
            // once per idle period instead of every second.
            resetIdleTime()
            // The loop runs in viewModelScope on the main dispatcher, so setValue is allowed here.
            screenLockState.value = RemoteSession.ScreenLockState.Locked
        }
    }

    fun setAutoScreenLock(enabled: Boolean) {
        autoScreenLock = enabled
        // Restarts the idle clock, so enabling the lock does not fire at once for time already
        // spent idle.
        resetIdleTime()
    }

    fun touchMoveLock(locked: Boolean) {
        touchMoveLocked = locked
    }

    fun setOrientationLocked(locked: Boolean) {
        orientationLocked = locked
    }

    /** Blocks (true) or frees the agent's local keyboard and mouse. */
    fun setInputEnabled(blocked: Boolean) {
        inputBlocked = blocked
        // The flag and the repository's monitor lock take the same value: true blocks.
        remoteManager.protocolRepository.setMonitorLock(blocked)
    }

    // Input
    private fun sendControl(data: PnsData<*>) {
        // The room id is read per send, and the control channel's name is that id followed by
        // _Control.
        val info = AppSession.getInstance().getSession()
        val key = info.getRoomId() + "_Control"
        // The message travels as the UTF-8 bytes of its Base64 text, and that byte count goes with
        // it.
        val bytes = Base64Encoder.encode(data).toByteArray(Charsets.UTF_8)
        // With no channel under that name, the command is dropped without notice.
        if (remoteManager.hasChannel(key)) {
            remoteManager.getChannel(key).send(bytes, bytes.size)
        }
    }

    /**
     * A new factory per command, so each one carries the current session's viewer id.
     */
    private fun factory() = PnsDataFactory(AppSession.getInstance().getSession().getViewerId())

    fun sendMouseEvent(type: MessageDataControl.Mouse.Type, x: Int, y: Int) {
        sendControl(factory().mouseControl(type, x, y))
    }

    fun sendWheel(dx: Int, dy: Int) {
        // The wheel uses the mouse message, with dx and dy in place of the coordinates.
        sendControl(factory().mouseControl(MessageDataControl.Mouse.Wheel(), dx, dy))
    }

    /** [status] 1 presses and 0 releases [keyCode]. */
    fun sendKeyEvent(status: Int, keyCode: Int) {
        sendControl(factory().keyboardControl(status, keyCode))
    }

    fun sendUnicode(text: String) {
        sendControl(factory().keyboardControl(text))
    }

    /** Win+L from the keyboard: locks the remote system. */
    fun sendToggleInputMode() = remoteManager.protocolRepository.requestWinL()

    /** Ctrl+Alt+Del from the keyboard. */
    fun sendClearInput() = remoteManager.protocolRepository.requestCtrlAltDel()

    private fun sendKeys(vararg keyCodes: Int) {
        // Presses in order and releases in reverse: sendKeys(ALT, F4) sends Alt down, F4 down, F4
        // up, Alt up, so the modifier is held while the key goes.
        keyCodes.forEach { sendKeyEvent(1, it) }
        keyCodes.reversed().forEach { sendKeyEvent(0, it) }
    }

    // Monitors
    /** Selects monitor [index]; returns its 1-based number, or 0 when it is already on screen. */
    fun switchMonitor(index: Int): Int {
        // Also returns 0 for an index outside the monitor list; with 2 monitors, index 2 gives 0.
        // With no monitor selected yet, the equality check is false.
        if (index == monitor.value?.index || index !in remoteManager.monitors.indices) return 0
        return remoteManager.nextIndex(index)
    }

    fun requestMonitorSync() = remoteManager.protocolRepository.refreshMonitors()

    private fun capture(result: ScreenCaptureState) {
        viewModelScope.launch(Dispatchers.Main) {
            captureState.value = result
            captureState.value = ScreenCaptureState.Done
        }
    }

    fun captureScreen() {
        // Set synchronously, so call it on the main thread; the result arrives through the frame
        // listener's onData or onError.
        captureState.value = ScreenCaptureState.Capturing
        viewModelScope.launch { remoteManager.screenCapture() }
    }

    // Tools
    fun executeSystemCommand(command: String, type: Int, payload: Any?) {
        // Launched in viewModelScope, whose coroutines are cancelled when the view model is
        // cleared.
        viewModelScope.launch { remoteManager.executeSystemCommand(command, type, payload) }
    }

    fun showSystemInfo() = remoteManager.protocolRepository.showSystemInfo()
    fun requestAudioShare() = remoteManager.sendAudioSettings()
    fun sendAudioStop() = remoteManager.sendAudioStop()

    // Windows of the remote desktop
    fun closeWindow() = sendKeys(KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_F4)
    /**
     * Window commands are META_LEFT or ALT_LEFT combos sent through sendKeys, held and released as
     * it orders them.
     */
    fun minimizeWindow() = sendKeys(KeyEvent.KEYCODE_META_LEFT, KeyEvent.KEYCODE_DPAD_DOWN)
    fun maximizeWindow() = sendKeys(KeyEvent.KEYCODE_META_LEFT, KeyEvent.KEYCODE_DPAD_UP)
    fun switchWindow() = sendKeys(KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_TAB)
    fun moveDesktop() = sendKeys(KeyEvent.KEYCODE_META_LEFT, KeyEvent.KEYCODE_D)

    // Shortcut keys
    fun shortcutCtrlAltDel() = remoteManager.protocolRepository.requestCtrlAltDel()
    fun shortcutCopy() = sendKeys(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_C)
    fun shortcutCut() = sendKeys(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_X)
    fun shortcutPaste() = sendKeys(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_V)
    fun shortcutSelectAll() = sendKeys(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_A)
    fun shortcutSystemLock() = remoteManager.protocolRepository.requestWinL()
    /**
     * These reuse the window commands, so both menus send identical keys.
     */
    fun shortcutCloseWindow() = closeWindow()
    fun shortcutMoveDesktop() = moveDesktop()
    fun shortcutRunProgram() = sendKeys(KeyEvent.KEYCODE_META_LEFT, KeyEvent.KEYCODE_R)
    fun shortcutRunExplorer() = sendKeys(KeyEvent.KEYCODE_META_LEFT, KeyEvent.KEYCODE_E)

    /**
     * Drops every listener reference before super.onCleared, so the manager no longer holds this
     * view model; the framework cancels viewModelScope, idle loop included, on clear.
     */
    override fun onCleared() {
        remoteManager.removeSessionListener(sessionListener)
        remoteManager.removeScreenLockListener(screenLockListener)
        remoteManager.eventListener = null
        remoteManager.errorCodeListener = null
        remoteManager.frameListener = null
        super.onCleared()
    }
}
