/*
 * Shows a mobile agent's screen and forwards the user's input to it. The view model supplies the
 * session status, the selected monitor's size, the tool mode and close requests as LiveData. start
 * hands each received video packet to the canvas, stripping any header first. Touches are mapped
 * from view to remote coordinates before they are sent. Every way out (back key, exit button,
 * disconnect, refused force connection) ends in backToAgentList.
 */
package com.raltetix.rx.remote

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.core.ControlAction
import app.core.RemoteSession
import com.raltetix.rx.remote.view.RemoteCanvasView
import dagger.hilt.android.AndroidEntryPoint
import raltetix.androidViewer.cn.R

/**
 * Remote-control screen for a mobile agent: its screen on the canvas, touches sent to it, and a
 * tool bar of device keys, pointer and drawing.
 */
@AndroidEntryPoint
class ViewerForMobileActivity : Hilt_ViewerForMobileActivity() {
    lateinit var viewModel: ViewerForMobileViewModel
    lateinit var canvas: RemoteCanvasView

    /**
     * Maps button ids to actions; each click goes to viewModel.onAction unchanged, so adding a
     * tool needs only a new entry here.
     */
    private val tools = mapOf(
        R.id.btn_mobile_back to ControlAction.BACK,
        R.id.btn_mobile_home to ControlAction.HOME,
        R.id.btn_mobile_app_switch to ControlAction.APP_SWITCH,
        R.id.btn_mobile_notify to ControlAction.NOTIFY,
        R.id.btn_mobile_pointer to ControlAction.POINTER,
        R.id.btn_mobile_draw to ControlAction.DRAW,
        R.id.btn_mobile_eraser to ControlAction.ERASER,
        R.id.btn_mobile_exit to ControlAction.EXIT
    )

    override fun getScreenName(): String = "sc_remote_mobile"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ViewerForMobileViewModel::class.java)
        setContentViewBinding<ViewDataBinding>(R.layout.activity_viewer_for_mobile, R.layout.layout_common_bg_ns_no_margin)
        hideTitle()
        canvas = RemoteCanvasView(this)
        findViewById<FrameLayout>(R.id.canvas_layout)!!.addView(canvas)
        canvas.setOnTouchListener { _, event -> onCanvasTouch(event) }
        tools.forEach { (id, action) ->
            findViewById<View>(id)?.setOnClickListener { viewModel.onAction(action) }
        }
        // Sets the remote and canvas size to the monitor's before fitting, so the fit uses the new
        // dimensions.
        viewModel.getMonitor().observe(this) { monitor ->
            canvas.setRemoteSize(monitor.width, monitor.height)
            canvas.updateCanvasSize(monitor.width, monitor.height)
            canvas.applyFitScreen()
        }
        viewModel.getToolMode().observe(this) { mode ->
            findViewById<View>(R.id.btn_mobile_pointer)?.isSelected = mode == ControlAction.POINTER
            findViewById<View>(R.id.btn_mobile_draw)?.isSelected = mode == ControlAction.DRAW
        }
        viewModel.getCloseRequest().observe(this) { confirmDisconnect() }
        viewModel.getRemoteStatus().observe(this) { status ->
            when (status) {
                // Skips a second progress dialog when Reconnecting follows Connecting.
                RemoteSession.Status.Connecting, RemoteSession.Status.Reconnecting ->
                    if (!isProgressShowing()) showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                RemoteSession.Status.Connected, RemoteSession.Status.Paused -> hideProgressHandler()
                RemoteSession.Status.Disconnected -> backToAgentList()
                is RemoteSession.Status.ForceConnection -> showAlertDialog(null, getString(status.getMessageResId()),
                    R.string.common_ok, R.string.rv_cancel, status.getOnConfirm(), { backToAgentList() })
                else -> {}
            }
        }
        viewModel.start(applicationContext) { packet ->
            // Packets without an H.264 start code carry a 10-byte header before the frame.
            val startCode = packet.size > 4 && packet[0] == 0.toByte() && packet[1] == 0.toByte() &&
                (packet[2] == 1.toByte() || packet[2] == 0.toByte() && packet[3] == 1.toByte())
            // A start code here means 00 00 01 or 00 00 00 01 at the front of a packet longer than
            // 4 bytes. Otherwise the first 10 bytes are cut, so a 110-byte packet decodes as 100
            // bytes, and a packet under 10 bytes is dropped.
            if (startCode) {
                canvas.decodeFrame(packet, packet.size)
            } else if (packet.size >= 10) {
                canvas.decodeFrame(packet.copyOfRange(10, packet.size), packet.size - 10)
            }
        }
    }

    private fun onCanvasTouch(event: MotionEvent): Boolean {
        // Codes 0, 1 and 2 are what sendTouch expects; other actions, such as cancel or a second
        // finger, are left unhandled.
        val action = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> 0
            MotionEvent.ACTION_MOVE -> 1
            MotionEvent.ACTION_UP -> 2
            else -> return false
        }
        val x = event.x.toInt()
        val y = event.y.toInt()
        // Points outside the remote image are consumed but not sent.
        if (canvas.isValidPosition(x, y)) viewModel.sendTouch(action, canvas.toRemoteX(x), canvas.toRemoteY(y))
        return true
    }

    private fun confirmDisconnect() {
        // Event 13 is OK and 15 is cancel; both return through eventDelivery.
        showAlertDialog(null, getString(R.string.msg_menu_disconnect), 0, R.string.common_ok, 13, R.string.rv_cancel, 15)
    }

    override fun eventDelivery(event: Int) {
        if (event == 13) backToAgentList() else dialog?.dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        confirmDisconnect()
        // The back key only opens the confirm dialog and is not passed on to the base class.
        return false
    }

    /** Ends the session and returns to the agent list, as the PC viewer does. */
    private fun backToAgentList() {
        // Guards against a second run, such as a Disconnected status arriving after the user has
        // already confirmed.
        if (isFinishing) return
        viewModel.close()
        canvas.release()
        // The caller gets result code 13 with BACKPAGE as the string "true" and REFRESH as boolean
        // false.
        setResult(13, Intent().putExtra("BACKPAGE", "true").putExtra("REFRESH", false))
        finish()
    }

    override fun onDestroy() {
        // Also covers leaving without backToAgentList; a second close does nothing because the
        // view model checks its started flag.
        viewModel.close()
        super.onDestroy()
    }
}
