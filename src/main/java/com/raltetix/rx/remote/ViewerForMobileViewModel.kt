/*
 * Keeps the mobile viewer's session state and turns the activity's commands into remote
 * operations. A session listener maps RemoteManager states onto RemoteSession.Status values, and a
 * monitor listener republishes the chosen monitor. Both listeners are set in init and removed in
 * onCleared. start and close bracket the video stream through ViewerService, and their started
 * flag decides whether a disconnect reaches the activity.
 */
package com.raltetix.rx.remote

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.AppSession
import app.core.Base64Encoder
import app.core.ControlAction
import app.core.RemoteManager
import app.core.RemoteSession
import app.core.ViewerService
import com.raltetix.protocol.data.MessageDataControl
import com.raltetix.protocol.data.MessageDataDraw
import com.raltetix.protocol.data.MessageDataMonitor
import com.raltetix.protocol.data.PnsDataFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * State and commands of the viewer of a mobile agent: the session, the tool bar actions (home,
 * back, app switch, notifications, pointer, drawing, eraser, exit) and touches on the screen.
 */
@HiltViewModel
class ViewerForMobileViewModel @Inject constructor(
    application: Application,
    private val remoteManager: RemoteManager
) : AndroidViewModel(application) {
    private val viewerService = ViewerService(remoteManager)
    /**
     * Starts at Idle, which the activity ignores, until the manager reports a status.
     */
    private val remoteStatus = MutableLiveData<RemoteSession.Status>(RemoteSession.Status.Idle)
    private val monitor = MutableLiveData<MessageDataMonitor>()
    /** [ControlAction.POINTER] or [ControlAction.DRAW] while that mode is on, else null. */
    private val toolMode = MutableLiveData<ControlAction?>(null)
    private val closeRequest = MutableLiveData<Boolean>()
    /**
     * Holds the points of the stroke in progress while drawing, from finger down to finger up.
     */
    private val drawPoints = mutableListOf<MessageDataDraw.Point>()
    private var started = false

    fun getRemoteStatus(): LiveData<RemoteSession.Status> = remoteStatus
    fun getMonitor(): LiveData<MessageDataMonitor> = monitor
    fun getToolMode(): LiveData<ControlAction?> = toolMode
    fun getCloseRequest(): LiveData<Boolean> = closeRequest

    private val sessionListener = object : RemoteManager.SessionListener {
        // The manager calls this, so values go through postValue, which may be called from any
        // thread.
        override fun onStatusChanged(status: RemoteManager.SessionStatus) {
            when (status) {
                RemoteManager.SessionStatus.Starting -> remoteStatus.postValue(RemoteSession.Status.Connecting)
                RemoteManager.SessionStatus.Requested -> remoteStatus.postValue(RemoteSession.Status.Reconnecting)
                RemoteManager.SessionStatus.Connected -> remoteStatus.postValue(RemoteSession.Status.Connected)
                RemoteManager.SessionStatus.Stopped -> remoteStatus.postValue(RemoteSession.Status.Paused)
                // Disconnects and errors are dropped unless started, so ones that come before
                // start or after close do not send the activity back.
                RemoteManager.SessionStatus.Disconnected, is RemoteManager.SessionStatus.Error ->
                    if (started) remoteStatus.postValue(RemoteSession.Status.Disconnected)
                is RemoteManager.SessionStatus.ForceConnectAsking ->
                    remoteStatus.postValue(RemoteSession.Status.ForceConnection(status.messageId, status.accept))
                else -> {}
            }
        }
    }

    init {
        remoteManager.addSessionListener(sessionListener)
        // The manager holds one event listener; this replaces any earlier one, and onCleared sets
        // it back to null.
        remoteManager.eventListener = object : RemoteManager.MonitorListener {
            override fun onLockChanged(locked: Boolean) {}
            override fun onMonitorSelected(monitor: MessageDataMonitor) = this@ViewerForMobileViewModel.monitor.postValue(monitor)
        }
    }

    fun start(context: Context, dataCallback: (ByteArray) -> Unit) {
        started = true
        viewerService.start(context, viewModelScope, dataCallback)
    }

    fun close() {
        if (!started) return
        // Cleared before stopping, so a Disconnected status raised while stopping is not
        // forwarded, and a second close returns at once.
        started = false
        viewerService.stop(getApplication())
    }

    /**
     * Assigns LiveData values directly, which must happen on the main thread. Pressing the active
     * mode button turns that mode off, and pressing the other one starts its mode. EXIT and CLOSE
     * only ask the activity to confirm; every other action goes to performNavigationAction.
     */
    fun onAction(action: ControlAction) {
        val repository = remoteManager.protocolRepository
        when (action) {
            ControlAction.POINTER -> if (toolMode.value == ControlAction.POINTER) {
                repository.stopLaserPointerMode()
                toolMode.value = null
            } else {
                repository.startLaserPointerMode()
                toolMode.value = ControlAction.POINTER
            }
            ControlAction.DRAW -> if (toolMode.value == ControlAction.DRAW) {
                repository.stopDrawMode()
                toolMode.value = null
            } else {
                repository.startDrawMode()
                toolMode.value = ControlAction.DRAW
            }
            ControlAction.EXIT, ControlAction.CLOSE -> closeRequest.value = true
            else -> remoteManager.performNavigationAction(action)
        }
    }

    /**
     * A touch at remote point ([x], [y]); [action] 0 down, 1 move, 2 up. Drawing sends the stroke
     * when the finger lifts; otherwise the touch goes to the agent as a left-button mouse event.
     */
    fun sendTouch(action: Int, x: Int, y: Int) {
        if (toolMode.value == ControlAction.DRAW) {
            // Every touch of the stroke is kept, so down, two moves and up send four points
            // together when the finger lifts. The list is copied before it is cleared.
            drawPoints.add(MessageDataDraw.Point(x, y))
            if (action == 2) {
                remoteManager.sendDrawPoints(drawPoints.toList())
                drawPoints.clear()
            }
            return
        }
        val type = when (action) {
            0 -> MessageDataControl.Mouse.LBtnDown()
            2 -> MessageDataControl.Mouse.LBtnUp()
            else -> MessageDataControl.Mouse.Move()
        }
        val info = AppSession.getInstance().getSession()
        // Mouse events go on the room's control channel, so room R1 uses R1_Control; without that
        // channel the touch is dropped.
        val key = info.getRoomId() + "_Control"
        // The mouse message is Base64-encoded and sent as the UTF-8 bytes of that text.
        val bytes = Base64Encoder.encode(PnsDataFactory(info.getViewerId()).mouseControl(type, x, y)).toByteArray(Charsets.UTF_8)
        if (remoteManager.hasChannel(key)) {
            remoteManager.getChannel(key).send(bytes, bytes.size)
        }
    }

    override fun onCleared() {
        // Detaches both listeners so the manager stops calling into this cleared view model.
        remoteManager.removeSessionListener(sessionListener)
        remoteManager.eventListener = null
        super.onCleared()
    }
}
