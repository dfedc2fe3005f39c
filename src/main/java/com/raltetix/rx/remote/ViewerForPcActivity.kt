/*
 * Shows a remote PC's screen and turns touch gestures, keyboard input and menu choices into mouse,
 * wheel and key messages sent through ViewerForPcViewModel. onCreate sets up views, LiveData
 * observers and the video callback, which removes a 10-byte header from packets that lack a start
 * code before RemoteCanvasView decodes them. The canvas is created after the view model starts, so
 * the callbacks that touch it check isInitialized first. The gesture listener converts view
 * coordinates to remote ones through screenController, using the finger in touch mode or
 * CursorView in cursor mode, and stores the long-press point so later drags and the release act on
 * the same spot. Menu, back key, error and status exits all go through startBackActivity, which
 * runs disconnect once and returns a result to the agent list.
 */
package com.raltetix.rx.remote

import android.content.Intent
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Vibrator
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Size
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.raltetix.RemoteViewApp
import com.raltetix.protocol.data.MessageDataControl
import com.raltetix.remoteview.view.RemoteScreenView
import com.raltetix.rx.remote.view.RemoteCanvasView
import com.raltetix.rx.remote.view.WheelPane
import com.raltetix.rx.remote.view.keyboard.InputView
import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel
import com.raltetix.rx.remote.view.keyboard.SenseTextWatcher
import com.raltetix.rx.remote.view.keyboard.SpecialKeyboardLayout
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.core.AppLogger
import app.core.AppSession
import app.core.AppState
import app.core.AutoHideTask
import app.core.BalloonPopup
import app.core.CloseListener
import app.core.CursorView
import app.core.DialogFactory
import app.core.FileOpener
import app.core.GuidePreferences
import app.core.ImageSaver
import app.core.KeyCombineMode
import app.core.QuickMenuPreferences
import app.core.QuickMenuSupport
import app.core.RemoteGestureDetector
import app.core.RemoteOption
import app.core.RemoteScreenManager
import app.core.RemoteSession
import app.core.RsException
import app.core.ScreenMenuDialog
import app.core.SettingMenuDialog
import app.core.ShortcutMenuDialog
import app.core.TeamLeaderUtils
import app.core.ToolsMenuDialog
import app.core.ViewerForPcBinding
import app.core.WindowsMenuDialog
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.remoteview.QuickMenuActivity
import raltetix.androidViewer.remoteview.ScreenMenuBarView
import raltetix.androidViewer.remoteview.ToolbarItem
import raltetix.androidViewer.tutorial.TutorialActivity

@AndroidEntryPoint
class ViewerForPcActivity : Hilt_ViewerForPcActivity(), CloseListener {
    /**
     * Pixel distance from a view edge inside which a touch-mode drag with a held button scrolls
     * the screen. onCreate replaces the 100 default with 50 dp, which is 150 px at density 3.
     */
    private var scrollOffset = 100
    /**
     * Written only by updateKeyboardShown, which also stores it in RemoteOption. While it is true,
     * pinch zoom is ignored and drags do not call moveScreen.
     */
    var keyboardShown = false
    /**
     * Written by updateCursorEnabled. setupWheelPaneLayoutFlag reads
     * remoteOption.isCursorEnabled() instead of this field.
     */
    var cursorEnabled = true
    /**
     * Set from the system auto-rotate setting in applySystemSettings.
     */
    var autoRotateEnabled = true
    /**
     * Set in onCreate from the selected agent's status flag 64. When true, setupViewerState shows
     * the tutorial and hides the quick menu item.
     */
    private var valCutView = false
    /**
     * Taken from the session settings in onCreate. It hides the shortcut menu item, and in
     * setupViewerState it takes the branch that hides the quick menu.
     */
    private var rvBox = false

    /**
     * Shown or hidden through setupWheelPaneLayoutFlag. The RemoteScreenManager timeout set in
     * onCreate makes it invisible.
     */
    lateinit var wheelPaneLayout: LinearLayout
    lateinit var wheelPane: WheelPane
    /**
     * Alternates with screenMenuBarView: showBottomMenuButton shows this button and hides the bar,
     * and setupTypingLayoutHidden does the reverse.
     */
    lateinit var bottomMenuOpenImageButton: View

    lateinit var canvasLayout: FrameLayout
    lateinit var canvas: RemoteCanvasView
    lateinit var remoteViewModel: ViewerForPcViewModel
    lateinit var keyCombineViewModel: KeyCombineViewModel
    lateinit var specialKeyboardLayout: SpecialKeyboardLayout
    /**
     * Hidden text field that receives soft-keyboard input. textWatcher is attached in
     * setupKeyboardAssistant and removed in disconnect.
     */
    lateinit var senseTextEditText: SenseTextWatcher
    /**
     * Usable window size from getScreenSize. It gives the special keyboard its canvas dimensions.
     */
    lateinit var screenSize: Size
    lateinit var inputViewGroup: InputView
    lateinit var inputMethodManager: InputMethodManager

    lateinit var cursorView: CursorView
    /**
     * The same object as canvas, assigned at the end of onCreate. The gesture and cursor code use
     * it for coordinate conversion, zoom and panning.
     */
    lateinit var screenController: RemoteScreenView

    lateinit var screenMenuBarView: ScreenMenuBarView
    /**
     * The most recently opened menu popup. showBottomMenuButton dismisses it if one was ever
     * assigned.
     */
    lateinit var balloonPopup: BalloonPopup

    private var gestureDetector: RemoteGestureDetector? = null
    private var vibrator: Vibrator? = null

    lateinit var remoteOption: RemoteOption
    /**
     * Coroutine started by startBackActivity. While it is active, further calls return early, so
     * the disconnect steps do not run twice from there.
     */
    lateinit var disconnectJob: Job

    /**
     * Shows or hides the special keyboard and resizes the canvas to match. It does nothing until
     * onCreate has created the canvas, because InputView and setupViewerState can invoke it.
     */
    private val visibleKeyboardCallback: (Int) -> Unit = { visibility ->
        if (::canvas.isInitialized) {
            specialKeyboardLayout.visibility = visibility
            if (visibility == View.VISIBLE) {
                // Posted so the keyboard's height is measured after it becomes visible. For
                // example, a 2000 px canvas with a 600 px keyboard gets adjustHeight(1400, true).
                specialKeyboardLayout.post {
                    canvas.adjustHeight(canvas.height - specialKeyboardLayout.height, true)
                }
            } else {
                // On hiding, the canvas's current height is passed with false.
                canvas.adjustHeight(canvas.height, false)
            }
        }
    }

    /**
     * Reacts when the system auto-rotate setting changes: a value of 1 means on. It is registered
     * in onCreate and unregistered in disconnect.
     */
    private val rotationObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            val rotation = Settings.System.getInt(
                contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0
            )
            setRotation(rotation == 1)
        }
    }

    /**
     * Turns gestures from RemoteGestureDetector into remote mouse events or local zoom and pan.
     * Its fields carry state between the separate callbacks of one gesture.
     */
    private val gestureListener = object : RemoteGestureDetector.Listener {
        // View coordinates of the last accepted single tap. A one-finger double multi-tap in touch
        // mode right-clicks at this point, because onMultiTap receives no position.
        private var lastClickX = 0
        private var lastClickY = 0
        // True from the button-down sent by onLongPress until onTouchUp sends the matching
        // button-up. While it is set, two-finger drags move the held point instead of scrolling
        // the wheel.
        private var isSingleDown = false
        // View position of the point held since onLongPress. Drags add their distances to it, and
        // onTouchUp releases the button there.
        private var onTouchDownX = 0
        private var onTouchDownY = 0
        private val pointerCoords = MotionEvent.PointerCoords()
        // 30 dp converted to pixels, for example 90 px at density 3. In cursor mode the cursor
        // stops this far from an edge while the screen can still scroll that way.
        private val EDGE_OFFSET = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            RemoteViewApp.getAppContext().resources.displayMetrics
        ).toInt()

        // Checks the point that would actually be clicked: the cursor in cursor mode, otherwise
        // the finger. Invalid points are logged and make the caller send nothing.
        private fun isInvalidPosition(x: Int, y: Int): Boolean {
            val observeX = if (cursorView.isCursorMode()) cursorView.cursorX() else x
            val observeY = if (cursorView.isCursorMode()) cursorView.cursorY() else y
            if (!screenController.isValidPosition(observeX, observeY)) {
                AppLogger.warn("invalid position")
                return true
            }
            return false
        }

        override fun onScale(scale: Float, focusX: Float, focusY: Float) {
            if (keyboardShown) return
        }

        // Only a one-finger touch shows the menu button and reveals the wheel pane. The wheel pane
        // call also restarts the RemoteScreenManager timer.
        override fun onTouchDown(e: MotionEvent, fingerCount: Int) {
            if (fingerCount == 1) {
                showBottomMenuButton()
                e.getPointerCoords(0, pointerCoords)
                setupWheelPaneLayoutFlag(View.VISIBLE)
            }
        }

        // A click is sent as Move, LBtnDown and LBtnUp at one remote point. In touch mode the
        // tapped view point is also passed to setTouchPosition.
        override fun onSingleTap(x: Int, y: Int, fingerCount: Int) {
            if (isInvalidPosition(x, y)) return
            val convertX: Int
            val convertY: Int
            if (cursorView.isCursorMode()) {
                convertX = screenController.toRemoteX(cursorView.cursorX())
                convertY = screenController.toRemoteY(cursorView.cursorY())
            } else {
                convertX = screenController.toRemoteX(x)
                convertY = screenController.toRemoteY(y)
                screenController.setTouchPosition(x, y)
            }
            AppLogger.info("Click: ($x, $y) -> ($convertX, $convertY)")
            remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.Move(), convertX, convertY)
            remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.LBtnDown(), convertX, convertY)
            remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.LBtnUp(), convertX, convertY)
            lastClickX = x
            lastClickY = y
            showBottomMenuButton()
            setupWheelPaneLayoutFlag(View.VISIBLE)
            // Lets the keyboard assistant react to a canvas tap while it is visible.
            if (inputViewGroup.visibility == View.VISIBLE) {
                inputViewGroup.onCanvasClicked()
            }
        }

        // One finger with tapType 2 right-clicks at the cursor or at the last single tap. Two
        // fingers with tapType 2 fit the remote screen to the view. Other combinations only show
        // the menu button.
        override fun onMultiTap(tapType: Int, fingerCount: Int) {
            showBottomMenuButton()
            if (fingerCount == 1) {
                if (tapType == 2) {
                    val convertX: Int
                    val convertY: Int
                    if (cursorView.isCursorMode()) {
                        convertX = screenController.toRemoteX(cursorView.cursorX())
                        convertY = screenController.toRemoteY(cursorView.cursorY())
                    } else {
                        convertX = screenController.toRemoteX(lastClickX)
                        convertY = screenController.toRemoteY(lastClickY)
                    }
                    remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.Move(), convertX, convertY)
                    remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.RBtnDown(), convertX, convertY)
                    remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.RBtnUp(), convertX, convertY)
                }
            } else if (fingerCount == 2 && tapType == 2) {
                canvas.applyFitScreen()
            }
        }

        override fun onGestureEnd() {
        }

        override fun onSwipe(velocityX: Float, velocityY: Float, fingerCount: Int) {
            if (fingerCount == 1) {
                val widthPixels = resources.displayMetrics.widthPixels
                return
            }
            // A three-finger horizontal swipe changes monitor, and only when more than one exists.
            // The speed must exceed five times densityDpi, which is 2400 at 480 dpi.
            if (fingerCount == 3 && remoteViewModel.getMonitorCount() > 1) {
                val threshold = resources.displayMetrics.densityDpi * 5
                if (Math.abs(velocityX) > threshold) {
                    val switched: Int
                    // A leftward swipe (negative velocity) targets the next index, and a rightward
                    // swipe the previous one, with no wrap. With 3 monitors at index 2, a left
                    // swipe gives next 3, which is at least the count, so nothing switches. A
                    // right swipe calls switchMonitor(1). The toast appears only when
                    // switchMonitor returns a positive number.
                    if (velocityX < 0f) {
                        val next = (remoteViewModel.getMonitor().value?.index ?: 0) + 1
                        switched = if (next >= remoteViewModel.getMonitorCount()) 0 else remoteViewModel.switchMonitor(next)
                    } else {
                        val index = remoteViewModel.getMonitor().value?.index ?: 2
                        switched = if (index <= 0) 0 else remoteViewModel.switchMonitor(index - 1)
                    }
                    if (switched > 0) {
                        showToast(getString(R.string.msg_screen_monitor_switch, switched.toString()))
                    }
                }
            }
        }

        // Only clears the cursor's pressed look. No button-up is sent here.
        override fun onTouchCancel() {
            cursorView.setCursorPressed(false)
        }

        // Releases what onLongPress pressed, at the stored point. A multi-finger long press sent
        // RBtnDown, so both LBtnUp and RBtnUp are sent in that case.
        override fun onTouchUp(fingerCount: Int) {
            if (isSingleDown) {
                val convertX: Int = screenController.toRemoteX(onTouchDownX)
                val convertY: Int = screenController.toRemoteY(onTouchDownY)
                if (fingerCount == 1) {
                    remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.LBtnUp(), convertX, convertY)
                } else {
                    remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.LBtnUp(), convertX, convertY)
                    remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.RBtnUp(), convertX, convertY)
                }
                isSingleDown = false
                if (cursorView.isCursorMode()) {
                    cursorView.setCursorPressed(false)
                }
            }
        }

        // Changes only the local zoom. Nothing is sent to the remote PC.
        override fun onDoubleTap(e: MotionEvent) {
            showBottomMenuButton()
            screenController.toggleZoom()
        }

        override fun onPinch(scale: Float) {
            if (keyboardShown) return
            screenController.zoom(scale)
        }

        // Two fingers scroll the wheel, or move the held point once a long press has pressed a
        // button. In touch mode one finger either drags the held button, scrolling near the edges,
        // or pans the local view. In cursor mode one finger moves the cursor and scrolls the view
        // when the cursor reaches EDGE_OFFSET.
        override fun onDrag(distanceX: Float, distanceY: Float, fingerCount: Int, isDragging: Boolean) {
            val convertX: Int
            val convertY: Int
            if (fingerCount == 2) {
                if (!isSingleDown) {
                    // The drag distances in pixels are passed straight through as wheel amounts.
                    remoteViewModel.sendWheel(distanceX.toInt(), distanceY.toInt())
                    return
                }
                // Adding each delta keeps onTouchDownX/Y as the held point in view coordinates.
                onTouchDownX += distanceX.toInt()
                onTouchDownY += distanceY.toInt()
                convertX = screenController.toRemoteX(onTouchDownX)
                convertY = screenController.toRemoteY(onTouchDownY)
                remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.Move(), convertX, convertY)
                return
            }
            if (fingerCount != 1) return
            if (!cursorView.isCursorMode()) {
                if (isDragging) {
                    onTouchDownX += distanceX.toInt()
                    onTouchDownY += distanceY.toInt()
                    val moveX = screenController.toRemoteX(onTouchDownX)
                    val moveY = screenController.toRemoteY(onTouchDownY)
                    remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.Move(), moveX, moveY)
                    // Scroll the screen while dragging close to an edge
                    val dx = if (onTouchDownX < scrollOffset) {
                        10
                    } else if (screenController.getViewWidth() - onTouchDownX < scrollOffset) {
                        -10
                    } else {
                        0
                    }
                    var dy = 0
                    if (onTouchDownY < scrollOffset) {
                        dy = 10
                    } else if (screenController.getViewHeight() - onTouchDownY < scrollOffset) {
                        dy = -10
                    }
                    // Edge scrolling is skipped while the keyboard is shown, but the Move above is
                    // still sent.
                    if (!keyboardShown && (dx != 0 || dy != 0)) {
                        screenController.moveScreen(dx, dy)
                    }
                    return
                }
                // With no held button, a one-finger drag only pans the local view by the drag
                // distance.
                if (!keyboardShown) {
                    screenController.moveScreen(distanceX.toInt(), distanceY.toInt())
                }
                return
            }
            // In cursor mode the cursor's layout margins are its position in the view. mCursorX
            // and mCursorY are where the drag would put it.
            val parent = cursorView.cursorLayoutParams()
            val moveX = distanceX.toInt()
            val mCursorX: Int = cursorView.cursorX() + moveX
            val moveY = distanceY.toInt()
            val mCursorY: Int = cursorView.cursorY() + moveY
            var dx = 0
            var dy = 0
            // Near the left edge, if the screen can scroll left, the cursor stays at EDGE_OFFSET
            // and the screen moves by -moveX instead. Otherwise it moves on but stops at 0. With
            // EDGE_OFFSET 90, cursor at 100 and moveX -30, the target 70 is pinned to 90 and dx
            // becomes 30.
            if (mCursorX < EDGE_OFFSET) {
                if (!screenController.canMove(RemoteScreenView.Direction.LEFT)) {
                    parent.leftMargin = Math.max(mCursorX, 0)
                } else {
                    parent.leftMargin = EDGE_OFFSET
                    dx = moveX * -1
                }
            } else if (mCursorX < screenController.getViewWidth() - EDGE_OFFSET) {
                parent.leftMargin = mCursorX
            } else if (!screenController.canMove(RemoteScreenView.Direction.RIGHT)) {
                // At the right edge, with no room to scroll, the margin is capped at the view
                // width.
                parent.leftMargin = Math.min(screenController.getViewWidth(), mCursorX)
            } else {
                parent.leftMargin = screenController.getViewWidth() - EDGE_OFFSET
                dx = moveX * -1
            }
            // The vertical axis follows the same rules as the horizontal one, using UP and DOWN,
            // the view height and dy.
            if (mCursorY < EDGE_OFFSET) {
                if (!screenController.canMove(RemoteScreenView.Direction.UP)) {
                    parent.topMargin = Math.max(mCursorY, 0)
                } else {
                    parent.topMargin = EDGE_OFFSET
                    dy = moveY * -1
                }
            } else if (mCursorY < screenController.getViewHeight() - EDGE_OFFSET) {
                parent.topMargin = mCursorY
            } else if (!screenController.canMove(RemoteScreenView.Direction.DOWN)) {
                parent.topMargin = Math.min(screenController.getViewHeight(), mCursorY)
            } else {
                parent.topMargin = screenController.getViewHeight() - EDGE_OFFSET
                dy = moveY * -1
            }

            // The new margins are applied before the remote position below is read back from
            // cursorView.
            cursorView.updateCursorLayoutParams(parent)

            if (!keyboardShown && (dx != 0 || dy != 0)) {
                screenController.moveScreen(dx, dy)
            }

            // While a button is held, the held point follows the cursor, so onTouchUp releases
            // where the cursor ended.
            if (isDragging) {
                onTouchDownX = cursorView.cursorX()
                onTouchDownY = cursorView.cursorY()
                convertX = screenController.toRemoteX(onTouchDownX)
                convertY = screenController.toRemoteY(onTouchDownY)
            } else {
                convertX = screenController.toRemoteX(cursorView.cursorX())
                convertY = screenController.toRemoteY(cursorView.cursorY())
            }

            remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.Move(), convertX, convertY)
        }

        // Presses the left button for one finger and the right button for more, at the cursor or
        // the finger, then vibrates for 100 ms. It returns true even for an invalid position, in
        // which case nothing is sent and isSingleDown stays false.
        override fun onLongPress(x: Int, y: Int, fingerCount: Int): Boolean {
            showBottomMenuButton()
            if (isInvalidPosition(x, y)) return true

            if (cursorView.isCursorMode()) {
                cursorView.setCursorPressed(true)
                onTouchDownX = cursorView.cursorX()
                onTouchDownY = cursorView.cursorY()
            } else {
                onTouchDownX = x
                onTouchDownY = y
            }

            val convertX: Int = screenController.toRemoteX(onTouchDownX)
            val convertY: Int = screenController.toRemoteY(onTouchDownY)

            remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.Move(), convertX, convertY)
            if (fingerCount == 1) {
                remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.LBtnDown(), convertX, convertY)
            } else {
                remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.RBtnDown(), convertX, convertY)
            }
            isSingleDown = true
            vibrator?.vibrate(100L)
            return true
        }

        override fun onVibrate(pressDuration: Int) {
            vibrator?.vibrate(pressDuration.toLong())
        }
    }

    /**
     * Runs showBottomMenuButton when it fires. Menu popups get it through setHideTimer, menus
     * cancel it while opening, and showConfirmDialog and resetScreenFix restart it.
     */
    private val hideHandler = AutoHideTask { showBottomMenuButton() }

    /**
     * Passes the window's visible height to the canvas on each layout pass, which lets the canvas
     * follow the soft keyboard. It is skipped while the special keyboard is visible, because
     * visibleKeyboardCallback sizes the canvas then. A zero height is ignored.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (!isSpecialKeyboardVisible()) {
            val measuredVisibleHeight = Rect()
            canvas.getWindowVisibleDisplayFrame(measuredVisibleHeight)
            if (measuredVisibleHeight.height() > 0) {
                canvas.setVisibleHeight(measuredVisibleHeight.height())
            }
        }
    }

    /**
     * Each toolbar item opens its own feature, and each item except Disconnect logs an analytics
     * event. Popups are kept in balloonPopup so showBottomMenuButton can dismiss them.
     */
    private val menuBarListener = object : ScreenMenuBarView.MenuBarListener {
        override fun onScrolled() {
        }

        override fun onItemClick(menuItem: ToolbarItem) {
            val session = AppSession.getInstance().selectedAgent
            when (menuItem.type) {
                ToolbarItem.MenuType.Quickmenu -> {
                    AnalyticsTracker.logEvent("ev_quick_menu")
                    startQuickMenuActivity()
                }

                ToolbarItem.MenuType.ControlMode -> {
                    AnalyticsTracker.logEvent("ev_mode")
                    toggleControlMode(menuItem)
                }

                ToolbarItem.MenuType.Keyboard -> {
                    AnalyticsTracker.logEvent("ev_keyboard")
                    showVirtualKeyboard()
                }

                ToolbarItem.MenuType.Screen -> {
                    AnalyticsTracker.logEvent("ev_screen")
                    hideHandler.cancel()
                    // The change-screen button is offered only with more than one monitor. The
                    // dialog also gets the current stopped-screen and blocked-input flags.
                    val isShowChangeScreenButton = remoteViewModel.getMonitorCount() > 1
                    val popup = ScreenMenuDialog(
                        this@ViewerForPcActivity,
                        session,
                        isShowChangeScreenButton,
                        MonitorMenuListener(this@ViewerForPcActivity),
                        remoteViewModel.screenStopped, remoteViewModel.inputBlocked
                    )
                    balloonPopup = popup
                    popup.setHideTimer(hideHandler)
                    popup.show(menuItem)
                }

                ToolbarItem.MenuType.Window -> {
                    AnalyticsTracker.logEvent("ev_windows")
                    hideHandler.cancel()
                    val popup = WindowsMenuDialog(
                        this@ViewerForPcActivity, ScreenControlListener(this@ViewerForPcActivity)
                    )
                    balloonPopup = popup
                    popup.setHideTimer(hideHandler)
                    popup.show(menuItem)
                }

                ToolbarItem.MenuType.Tools -> {
                    AnalyticsTracker.logEvent("ev_tools")
                    hideHandler.cancel()
                    val popup = ToolsMenuDialog(
                        this@ViewerForPcActivity, PowerMenuListener(this@ViewerForPcActivity)
                    )
                    balloonPopup = popup
                    popup.setHideTimer(hideHandler)
                    popup.show(menuItem)
                }

                ToolbarItem.MenuType.Shortcut -> {
                    AnalyticsTracker.logEvent("ev_shortcut")
                    hideHandler.cancel()
                    val popup = ShortcutMenuDialog(
                        this@ViewerForPcActivity, KeyShortcutListener(this@ViewerForPcActivity)
                    )
                    balloonPopup = popup
                    popup.show(menuItem)
                }

                ToolbarItem.MenuType.Settings -> {
                    AnalyticsTracker.logEvent("ev_setting")
                    hideHandler.cancel()
                    val popup = SettingMenuDialog(
                        this@ViewerForPcActivity, ViewOptionListener(this@ViewerForPcActivity)
                    )
                    balloonPopup = popup
                    popup.setHideTimer(hideHandler)
                    popup.show(menuItem)
                }

                // Disconnect asks for confirmation first. Yes leaves through startBackActivity,
                // and No only closes the dialog.
                ToolbarItem.MenuType.Disconnect -> {
                    hideHandler.cancel()
                    showConfirmDialog(
                        message = getString(R.string.msg_menu_disconnect),
                        yesCallback = { startBackActivity() },
                        noCallback = { dialog?.dismiss() }
                    )
                }

                else -> {}
            }
            AppLogger.debug("Clicked = ${menuItem.type}")
        }
    }

    /**
     * Only resets the idle time on each change. The typed input reaches the remote PC through
     * InputView's callbacks.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            remoteViewModel.resetIdleTime()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * On API 30 and later, returns the window bounds minus the system-bar insets, counted even
     * when the bars are hidden. For example, 1080x2400 bounds with 80 px top and 120 px bottom
     * bars give 1080x2200. Older versions use the default display's metrics.
     */
    private fun getScreenSize(windowManager: WindowManager): Size {
        val size: Size
        if (Build.VERSION.SDK_INT >= 30) {
            val windowMetrics = windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            val width = windowMetrics.bounds.width() - insets.left - insets.right
            val height = windowMetrics.bounds.height() - insets.bottom - insets.top
            size = Size(width, height)
        } else {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            size = Size(metrics.widthPixels, metrics.heightPixels)
        }
        return size
    }

    /**
     * Keeps three places in step: this field, the stored RemoteOption value and the view model's
     * touch-move lock.
     */
    private fun updateKeyboardShown(isKeyboardShown: Boolean) {
        this.keyboardShown = isKeyboardShown
        remoteOption.setKeyboardShown(isKeyboardShown)
        remoteViewModel.touchMoveLock(isKeyboardShown)
    }

    private fun updateCursorEnabled(cursorEnabled: Boolean) {
        this.cursorEnabled = cursorEnabled
        remoteOption.setCursorEnabled(cursorEnabled)
    }

    /**
     * A result of 0 from checkSelfPermission means granted. With both permissions, capture starts
     * at once. Otherwise the request result arrives in onRequestPermissionsResult with
     * PERMISSION_REQUEST_STORAGE, and the rationale results here are not used.
     */
    fun requestStoragePermission() {
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0
            && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0
        ) {
            remoteViewModel.captureScreen()
        } else {
            shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")
            shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")
            requestPermissions(
                arrayOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ),
                PERMISSION_REQUEST_STORAGE
            )
        }
    }

    /**
     * Only acts while connected. The teardown steps run inside runCatching, so a throwing step
     * skips the rest without failing the caller. The 3 s delay then holds back the caller's next
     * step.
     */
    private suspend fun disconnect() {
        if (remoteViewModel.isConnected()) {
            runCatching {
                AnalyticsTracker.logEvent("ev_end_remote_connection")
                unregisterRotationObserver()
                RemoteScreenManager.stop()
                dialog?.dismiss()
                remoteViewModel.close()
                lifecycle.removeObserver(inputViewGroup)
                senseTextEditText.removeTextChangedListener(textWatcher)
                canvas.release()
            }
            delay(3000L)
        }
    }

    /**
     * prepareDisconnect runs before the coroutine starts. Awaiting disconnect makes the result
     * intent (code 13, with BACKPAGE and REFRESH extras) and finish wait for the teardown.
     */
    private fun startBackActivity() {
        if (::disconnectJob.isInitialized && disconnectJob.isActive) return
        remoteViewModel.prepareDisconnect()
        disconnectJob = CoroutineScope(Dispatchers.Main).launch {
            async { disconnect() }.await()
            val intent = AgentListActivity.createReturnIntent(this@ViewerForPcActivity)
            intent.putExtra("BACKPAGE", "true")
            intent.putExtra("REFRESH", false)
            setResult(13, intent)
            finish()
        }
    }

    /**
     * The status supplies both the message and the confirm action. Declining leaves the viewer.
     */
    private fun showForceConnectionDialog(status: RemoteSession.Status.ForceConnection) {
        showConfirmDialog(
            message = getString(status.getMessageResId()),
            yesCallback = status.getOnConfirm(),
            noCallback = { startBackActivity() }
        )
    }

    /**
     * Rebuilds the special keyboard for the new size and, if it is visible, shrinks the canvas
     * again once the new layout is measured. After 400 ms the view resets to original scale
     * (screen fix 2) and the menu button shows.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        specialKeyboardLayout.rebuildLayout()
        if (isSpecialKeyboardVisible()) {
            specialKeyboardLayout.post {
                canvas.adjustHeight(canvas.height - specialKeyboardLayout.height, true)
            }
        }
        canvas.postDelayed({
            resetScreenFix()
            showBottomMenuButton()
            updateVisibleFrame()
        }, 400L)
    }

    /**
     * Reopens the soft keyboard if the keyboard assistant was left visible.
     */
    override fun onStart() {
        super.onStart()
        showKeyboardIfVisible()
    }

    /**
     * Order matters: the view models exist before the binding and the observers use them, the
     * views are looked up before the observers touch them, and the canvas is created only after
     * the video callback is registered. That is why the callback and visibleKeyboardCallback check
     * canvas first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug("ViewerForPcActivity : onCreate")
        AnalyticsTracker.startTrace("sc_remote_loading")
        this.rvBox = AppSession.getInstance().getSession().getSettings().isRVBox
        this.valCutView = AppSession.getInstance().selectedAgent.hasStatus(64.toShort())
        remoteViewModel = ViewModelProvider(this).get(ViewerForPcViewModel::class.java)
        keyCombineViewModel = ViewModelProvider(this).get(KeyCombineViewModel::class.java)
        val binding = setContentViewBinding(
            R.layout.activity_viewer_for_pc,
            R.layout.layout_common_bg_ns_no_margin
        ) as ViewerForPcBinding
        binding.setViewModel(remoteViewModel)
        binding.lifecycleOwner = this
        lifecycle.addObserver(remoteViewModel)
        lifecycle.addObserver(keyCombineViewModel)

        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // 50 dp in pixels replaces the 100 px default, for example 150 px at density 3.
        scrollOffset = (resources.displayMetrics.density * 50f).toInt()
        remoteOption = RemoteOption.getInstance(this)
        gestureDetector = RemoteGestureDetector(this, gestureListener)
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        screenSize = getScreenSize(windowManager)

        hideTitle()
        canvasLayout = findViewById(R.id.canvas_layout)
        setupKeyboardAssistant()
        setupMenuBar()
        setupTypingLayout()
        setupBottomMenuButton()
        setupWheelPane()
        setupMouseButtons()
        addErrorObserver()
        addMonitorObserver()
        addScreenLockObserver()
        addRemoteStatusObserver()
        addCaptureObserver()
        addLoadingObserver()

        registerRotationObserver()
        showProgressHandler()
        // When RemoteScreenManager's timer runs out, the wheel pane becomes invisible. Touches
        // restart the timer through resetTimer.
        RemoteScreenManager.setOnTimeout {
            setupWheelPaneLayoutFlag(View.INVISIBLE)
        }
        RemoteScreenManager.start()

        // Frames that arrive before the canvas exists are dropped.
        remoteViewModel.start(applicationContext) { receivedVideoBuffer ->
            if (::canvas.isInitialized) {
                // A packet that starts with neither start code loses its first 10 bytes, so a
                // 1000-byte packet decodes 990 bytes from offset 10. A packet that starts with a
                // start code is decoded whole.
                if (!isShortStartCode(receivedVideoBuffer) && !isLongStartCode(receivedVideoBuffer)) {
                    // Packets without a start code carry a 10-byte header before the frame data
                    val realLen = receivedVideoBuffer.size - 10
                    if (realLen >= 0) {
                        val tmpVideo = ByteArray(realLen)
                        System.arraycopy(
                            receivedVideoBuffer, 10, tmpVideo, 0, realLen
                        )
                        canvas.decodeFrame(tmpVideo, realLen)
                    } else {
                        AppLogger.warn("video packet shorter than header: ${receivedVideoBuffer.size}")
                    }
                } else {
                    canvas.decodeFrame(receivedVideoBuffer, receivedVideoBuffer.size)
                }
            }
        }

        // The canvas starts with the saved screen fix and reports the visible window height
        // through layoutListener. It is attached to the gesture detector and doubles as
        // screenController.
        canvas = RemoteCanvasView(context).apply {
            setStartScreenFix(remoteOption.getScreenFix())
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
        canvasLayout.addView(canvas)
        gestureDetector?.attach(canvas)
        screenController = canvas
    }

    private fun isSpecialKeyboardVisible(): Boolean {
        return specialKeyboardLayout.visibility == View.VISIBLE
    }

    /**
     * Marks the next input as not a backspace, then opens the soft keyboard in text key-combine
     * mode.
     */
    private fun showVirtualKeyboard() {
        senseTextEditText.setIsNotBackSpace(true)
        showKeyboardInput()
        AnalyticsTracker.trackScreen(this, "sc_virtual_keyboard 01")
    }

    override fun close() {
        startBackActivity()
    }

    /**
     * Every touch on the window counts as activity for the idle timer. The check covers touches
     * that arrive before onCreate assigns the view model.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (::remoteViewModel.isInitialized) {
            remoteViewModel.resetIdleTime()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getScreenName(): String {
        return "sc_remote"
    }

    /**
     * Each wheel step sends a vertical amount of 50, positive for up and negative for down.
     */
    private fun setupWheelPane() {
        wheelPane = findViewById(R.id.wheel_pane)
        // -1: touch on the pane, 0: wheel up, 1: wheel down
        wheelPane.wheelEvent = { type ->
            when (type) {
                -1 -> RemoteScreenManager.resetTimer()
                0 -> remoteViewModel.sendWheel(0, 50)
                1 -> remoteViewModel.sendWheel(0, -50)
            }
        }
        wheelPaneLayout = findViewById(R.id.layout_wheel_pane)
    }

    /**
     * The assistant is observed by the lifecycle and starts invisible. Action 1001 toggles the
     * input mode, 1002 clears the input, and any other action is sent as a key event with its key.
     * Ending keyboard mode hides the soft keyboard and the special keyboard.
     */
    private fun setupKeyboardAssistant() {
        inputViewGroup = findViewById(R.id.keyboard_assistant)
        lifecycle.addObserver(inputViewGroup)
        inputViewGroup.visibility = View.INVISIBLE
        inputViewGroup.setKeyCombineViewModel(keyCombineViewModel)
        senseTextEditText = inputViewGroup.findViewById(R.id.text_watcher)
        senseTextEditText.setCanvas(inputViewGroup)
        senseTextEditText.addTextChangedListener(textWatcher)
        inputViewGroup.apply {
            keyEventCallback = { key, action ->
                when (action) {
                    1001 -> remoteViewModel.sendToggleInputMode()
                    1002 -> remoteViewModel.sendClearInput()
                    else -> remoteViewModel.sendKeyEvent(key, action)
                }
            }
            unicodeEventCallback = { unicodeString ->
                remoteViewModel.sendUnicode(unicodeString)
            }
            endKeyboardMode = {
                AppLogger.debug("endKeyboardMode")
                hideKeyboard()
                visibleKeyboardCallback.invoke(View.GONE)
            }
            visiableSpecialKeyboard = visibleKeyboardCallback
            type = KEYBOARD_KEYCODE
        }
    }

    /**
     * Besides closing the soft keyboard and the assistant, it shows the menu bar again through
     * setupTypingLayoutHidden.
     */
    private fun hideKeyboard() {
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(senseTextEditText.windowToken, 0)
        inputViewGroup.visibility = View.INVISIBLE
        setupTypingLayoutHidden()
    }

    /**
     * Applies only while the canvas scale is NaN, so the first monitor update sets the scale and
     * later ones keep the user's zoom. Screen fix 1 fits the screen, and any other value uses the
     * original size.
     */
    private fun applyInitialScale() {
        if (canvas.scale.isNaN()) {
            if (remoteOption.getScreenFix() == 1) {
                canvas.applyFitScreen()
            } else {
                canvas.applyOriginalScreen()
            }
        }
    }

    /**
     * Control mode 1 shows tutorial type 2 and any other mode shows type 1, each only when its
     * guide preference is set.
     */
    private fun showTutorialIfNeeded() {
        if (remoteOption.getControlMode() == 1) {
            if (GuidePreferences.getInstance(context).isCursorViewGuide()) startTutorialActivity(2)
            return
        }
        if (GuidePreferences.getInstance(context).isTouchViewGuide()) startTutorialActivity(1)
    }

    /**
     * Hides the menu bar, focuses the hidden field and forces the soft keyboard open, then
     * switches key-combine mode to text typing.
     */
    private fun showKeyboardInput() {
        inputViewGroup.visibility = View.VISIBLE
        screenMenuBarView.visibility = View.GONE
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        senseTextEditText.requestFocus()
        inputMethodManager.showSoftInput(senseTextEditText, InputMethodManager.SHOW_FORCED)
        inputViewGroup.onKeyboardShown()
        keyCombineViewModel.setKeyCombineMode(KeyCombineMode.TextKeyType)
    }

    /**
     * The 1 s delay gives the window time to be ready before focus and the keyboard are requested.
     */
    private fun showKeyboardIfVisible() {
        if (inputViewGroup.visibility == View.VISIBLE) {
            inputViewGroup.postDelayed({ showKeyboardInput() }, 1000L)
        }
    }

    /**
     * Restarts the hide timer each time. The pane stays invisible whenever the cursor is disabled
     * in RemoteOption, whatever visibility is asked for.
     */
    private fun setupWheelPaneLayoutFlag(visibility: Int) {
        RemoteScreenManager.resetTimer()
        wheelPaneLayout.post {
            wheelPaneLayout.visibility = if (!remoteOption.isCursorEnabled()) View.INVISIBLE else visibility
            wheelPaneLayout.invalidate()
        }
    }

    /**
     * The cursor's on-screen buttons send a full click at the cursor's remote position: left down
     * and up, or right down and up.
     */
    private fun setupMouseButtons() {
        cursorView = CursorView(this) { isLeftButton: Boolean ->
            val convertX = screenController.toRemoteX(cursorView.cursorX())
            val convertY = screenController.toRemoteY(cursorView.cursorY())
            if (isLeftButton) {
                remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.LBtnDown(), convertX, convertY)
                remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.LBtnUp(), convertX, convertY)
            } else {
                remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.RBtnDown(), convertX, convertY)
                remoteViewModel.sendMouseEvent(MessageDataControl.Mouse.RBtnUp(), convertX, convertY)
            }
        }
    }

    private fun setupMenuBar() {
        screenMenuBarView = findViewById(R.id.menu_bar)
        screenMenuBarView.setListener(menuBarListener)
        if (rvBox) {
            screenMenuBarView.itemShortcut.visibility = View.GONE
        }
    }

    /**
     * ACTION_DOWN is consumed so the button keeps receiving the gesture. ACTION_UP brings the menu
     * bar back and hides this button. The button starts invisible.
     */
    private fun setupBottomMenuButton() {
        bottomMenuOpenImageButton = findViewById(R.id.btn_r)
        bottomMenuOpenImageButton.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                bottomMenuOpenImageButton.isPressed = true
                true
            } else {
                if (event.action == MotionEvent.ACTION_UP) {
                    setupTypingLayoutHidden()
                }
                false
            }
        }
        bottomMenuOpenImageButton.visibility = View.INVISIBLE
    }

    /**
     * The special keyboard is sized from the window size measured in onCreate and rebuilt
     * immediately.
     */
    private fun setupTypingLayout() {
        val typingLayout: RelativeLayout = findViewById(R.id.typing_layout)
        specialKeyboardLayout = findViewById(R.id.special_keyboard_layout)
        specialKeyboardLayout.canvasWidth = screenSize.width
        specialKeyboardLayout.canvasHeight = screenSize.height
        specialKeyboardLayout.typingLayout = typingLayout
        specialKeyboardLayout.keyCombineViewModel = keyCombineViewModel
        specialKeyboardLayout.rebuildLayout()
    }

    /**
     * Every error code shows a dialog whose OK leaves the viewer. Codes 69101 and 69103 share the
     * HDMI-cable message, and any other code is shown as a number.
     */
    private fun addErrorObserver() {
        remoteViewModel.getError().observe(this) { errorCode ->
            AppLogger.debug("addErrorObserver error -> $errorCode")
            val callback: () -> Unit
            val message: String
            when (errorCode) {
                69101 -> {
                    callback = { startBackActivity() }
                    message = getString(R.string.error_not_connected_hdmi_cable)
                }

                69103 -> {
                    callback = { startBackActivity() }
                    message = getString(R.string.error_not_connected_hdmi_cable)
                }

                else -> {
                    callback = { startBackActivity() }
                    message = "Unknown Error : $errorCode"
                }
            }
            showConfirmDialog(message = message, yesCallback = callback)
        }
    }

    /**
     * Each monitor update resizes the canvas to the remote resolution before applyInitialScale
     * runs. It then asks for a monitor sync if that option is on.
     */
    private fun addMonitorObserver() {
        remoteViewModel.getMonitor().observe(this) { monitorStatus ->
            AppLogger.debug("##Mira## addMonitorObserver")
            canvas.setRemoteSize(monitorStatus.width, monitorStatus.height)
            canvas.updateCanvasSize(monitorStatus.width, monitorStatus.height)
            applyInitialScale()
            if (remoteOption.isSyncOnMonitorChange()) {
                remoteViewModel.requestMonitorSync()
            }
        }
        // Each lock change shows a toast and is stored in RemoteOption.
        remoteViewModel.getScreenLock().observe(this) { isLock ->
            Toast.makeText(
                this,
                if (isLock) getString(R.string.msg_screen_lock) else getString(R.string.msg_screen_unlock),
                Toast.LENGTH_LONG
            ).show()
            remoteOption.setScreenLocked(isLock)
        }
    }

    /**
     * The Loading state shows a progress indicator that cannot be cancelled, and Loaded hides it.
     */
    private fun addLoadingObserver() {
        remoteViewModel.getLoadingState().observe(this) { state ->
            if (state is ViewerForPcViewModel.LoadingState.Loading) {
                showProgressHandlerNoCancel(getString(R.string.remotepc_loading_waiting_message))
            } else if (state is ViewerForPcViewModel.LoadingState.Loaded) {
                hideProgressHandler()
            }
        }
    }

    /**
     * Connected runs the one-time viewer setup and hides progress. Connecting and Reconnecting
     * show progress only if none is already showing. Disconnected leaves the viewer.
     */
    private fun addRemoteStatusObserver() {
        remoteViewModel.getRemoteStatus().observe(this) { remoteStatus ->
            AppLogger.debug("RemoteStatusObserver remoteStatus -> $remoteStatus")
            when (remoteStatus) {
                RemoteSession.Status.Idle, RemoteSession.Status.Initialized -> {}

                RemoteSession.Status.Connected -> {
                    setupViewerState()
                    hideProgressHandler()
                }

                RemoteSession.Status.Connecting, RemoteSession.Status.Reconnecting -> {
                    if (!isProgressShowing()) {
                        showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                    }
                }

                RemoteSession.Status.Paused -> hideProgressHandler()

                RemoteSession.Status.Disconnected -> startBackActivity()

                is RemoteSession.Status.ForceConnection -> showForceConnectionDialog(remoteStatus)

                else -> {}
            }
        }
    }

    /**
     * On failure, code 62302 gets the capture-failure text before the dialog. saveCapturedImage
     * uses the same code for save errors.
     */
    private fun addCaptureObserver() {
        remoteViewModel.getCaptureState().observe(this) { state ->
            if (state is ViewerForPcViewModel.ScreenCaptureState.Capturing) {
                showProgressHandlerNoCancel(getString(R.string.remotepc_loading_waiting_message))
            } else if (state is ViewerForPcViewModel.ScreenCaptureState.Done) {
                hideProgressHandler()
            } else if (state is ViewerForPcViewModel.ScreenCaptureState.Captured) {
                saveCapturedImage(state)
            } else if (state is ViewerForPcViewModel.ScreenCaptureState.Failed) {
                val error = state.getError()
                if (error.getErrorCode() == 62302) {
                    error.setErrorMessage(getString(R.string.msg_screen_capture_failure))
                }
                showErrorDialog(error)
            }
        }
    }

    /**
     * Locked opens the lock screen. The auto-logout and auto-shutdown messages include the session
     * timeout in minutes. States with no message return without a toast.
     */
    private fun addScreenLockObserver() {
        remoteViewModel.getScreenLockState().observe(this) { state ->
            AppLogger.debug("addScreenLockObserver isLock -> $state")
            val sessionTimeout = AppSession.getInstance().getSession().getSettings().remoteSessionTimeoutMinute
            if (state == RemoteSession.ScreenLockState.Locked) {
                startScreenLockActivity()
            } else {
                val message = when {
                    state is RemoteSession.ScreenLockState.AutoLogout -> String.format(
                        getString(R.string.screen_lock_auto_logout_message), sessionTimeout.toString()
                    )

                    state is RemoteSession.ScreenLockState.AutoShutdown -> String.format(
                        getString(R.string.screen_lock_auto_shotdown_message), sessionTimeout.toString()
                    )

                    state == RemoteSession.ScreenLockState.Unavailable -> getString(R.string.screen_lock_auto_cannot_use)
                    state == RemoteSession.ScreenLockState.LockedByOther -> getString(R.string.used_not_viewer_lock_message)
                    else -> return@observe
                }
                showToast(message)
            }
        }
    }

    /**
     * Request code 20 is checked in onActivityResult to reopen the keyboard.
     */
    private fun startQuickMenuActivity() {
        val guid = AppSession.getInstance().selectedAgent.guid
        val intent = Intent(this, QuickMenuActivity::class.java)
        intent.putExtra("extra_guid", guid)
        startActivityForResult(intent, 20)
    }

    /**
     * Any dialog already open is dismissed first, so only one is kept in dialog. The hide timer
     * restarts afterwards.
     */
    fun showConfirmDialog(
        title: String? = null,
        message: String? = null,
        yesCallback: (() -> Unit)? = null,
        noCallback: (() -> Unit)? = null
    ) {
        DialogFactory.Builder(this@ViewerForPcActivity).apply {
            setType(0)
            setTitle(title)
            setMessage(message)
            setYesButton(getString(R.string.common_ok), -1)
            setNoButton(getString(R.string.rv_cancel), -1)
            dialog?.dismiss()
            dialog = build(yesCallback, noCallback).apply { show() }
        }
        hideHandler.restart()
    }

    /**
     * Stores the current agent's details and the connect time in the shared preferences. A
     * non-numeric typeCode becomes 0 and a null osName becomes an empty string.
     */
    private fun updateAgentStats() {
        val agentInfo = AppSession.getInstance().selectedAgent
        AppState.getInstance().getPreferences().connectTime = System.currentTimeMillis()
        AppState.getInstance().getPreferences().pcName = agentInfo.agentName
        AppState.getInstance().getPreferences().osType = agentInfo.typeCode.toIntOrNull() ?: 0
        AppState.getInstance().getPreferences().address = agentInfo.localIp
        AppState.getInstance().getPreferences().osName = agentInfo.osName ?: ""
        val stats = AppState.getInstance().getPreferences()
        stats.extend = agentInfo.extend.toShort()
    }

    /**
     * Back first closes the special keyboard if it is open. Otherwise it asks whether to
     * disconnect. For back, false is returned without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        if (specialKeyboardLayout.visibility == View.VISIBLE) {
            visibleKeyboardCallback.invoke(View.GONE)
            return false
        }
        showConfirmDialog(
            message = getString(R.string.msg_menu_disconnect),
            yesCallback = { startBackActivity() },
            noCallback = { dialog?.dismiss() }
        )
        return false
    }

    override fun onResume() {
        super.onResume()
        remoteViewModel.onResumed()
    }

    /**
     * Runs on Connected unless the activity is finishing. Agents with valCutView get the tutorial
     * and no quick menu. Other non-rvBox agents get the quick menu only on a secure channel,
     * opened automatically if that preference is set, and the special keyboard is hidden. rvBox
     * agents get no quick menu.
     */
    private fun setupViewerState() {
        if (isFinishing) return
        updateAgentStats()
        if (valCutView) {
            showTutorialIfNeeded()
            screenMenuBarView.setQuickmenuVisible(false)
        } else if (!rvBox) {
            val guid = AppSession.getInstance().selectedAgent.guid
            if (isSecureChannel()) {
                if (QuickMenuPreferences.getInstance(this, guid).isAutoShow()) {
                    startQuickMenuActivity()
                }
                screenMenuBarView.setQuickmenuVisible(true)
            } else {
                screenMenuBarView.setQuickmenuVisible(false)
            }
            screenMenuBarView.setVisibleChangeRunnable(hideHandler)
            RemoteScreenManager.resetTimer()
            visibleKeyboardCallback.invoke(View.GONE)
        } else {
            screenMenuBarView.setQuickmenuVisible(false)
        }

        // A connected hardware keyboard opens text input right away.
        if (isHardwareKeyboardConnected()) {
            showVirtualKeyboard()
        }

        // When the session setting asks for it, the screen starts locked both remotely and in
        // RemoteOption.
        if (AppSession.getInstance().getSession().getSettings().useAutoScreenLock) {
            remoteViewModel.setAutoScreenLock(true)
            remoteOption.setScreenLocked(true)
        }

        // Removing and re-adding the cursor view puts it above the canvas, which was added in
        // onCreate.
        refreshCanvasLayout()
        applySystemSettings()
    }

    private fun startTutorialActivity(typeTutorial: Int) {
        val intent = Intent(this, TutorialActivity::class.java)
        intent.putExtra("typeTutorial", typeTutorial)
        startActivity(intent)
    }

    fun startConnectionActivity(connectionType: String) {
        val intent = Intent(this, ConnectionActivity::class.java)
        intent.putExtra("extra_connection_type", connectionType)
        startActivity(intent)
    }

    fun startProgramExecActivity() {
        startActivity(Intent(this, ProgramExecActivity::class.java))
    }

    private fun startQualitySettingActivity() {
        startActivity(Intent(this, QualitySettingActivity::class.java))
    }

    private fun updateVisibleFrame() {
        try {
            val visibleFrameRect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(visibleFrameRect)
        } catch (e: NullPointerException) {
            AppLogger.exception(e)
        }
    }

    /**
     * Forces screen fix 2 (original size) in the canvas and in RemoteOption. Exceptions are logged
     * with the finishing and destroyed flags.
     */
    private fun resetScreenFix() {
        try {
            canvas.setStartScreenFix(2)
            screenController.applyOriginalScreen()
            remoteOption.setScreenFix(2)
            hideHandler.restart()
        } catch (e: Exception) {
            AppLogger.debug("isFinishing : $isFinishing, isDestroyed : $isDestroyed")
            AppLogger.error(e.message)
        }
    }

    /**
     * An empty result is ignored. On API 30 and later, capture depends on all-files access rather
     * than on the grant array. Below that, both requested permissions (read, then write) must be
     * granted (0).
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty()) return
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()
                || Build.VERSION.SDK_INT < 30 && grantResults[0] == 0 && grantResults[1] == 0
            ) {
                remoteViewModel.captureScreen()
            } else {
                showToast(getString(R.string.msg_deny_permission_write_storage))
            }
        }
    }

    /**
     * On success the saved image is opened and the method returns. IllegalArgumentException and
     * IOException both become RsException 62302, which is shown in an error dialog.
     */
    private fun saveCapturedImage(capturedScreen: ViewerForPcViewModel.ScreenCaptureState.Captured) {
        val imageData = capturedScreen.getImageData()
        val error: RsException
        try {
            ImageSaver.save(this, imageData) { uri -> FileOpener.open(this, uri) }
            return
        } catch (e: IllegalArgumentException) {
            AppLogger.exception(e)
            error = RsException(62302, e)
        } catch (e: IOException) {
            AppLogger.exception(e)
            error = RsException(62302, e)
        }
        showErrorDialog(error)
    }

    /**
     * Saves the options before the teardown.
     */
    override fun onDestroy() {
        remoteOption.save()
        CoroutineScope(Dispatchers.Main).launch {
            async { disconnect() }.await()
        }
        AnalyticsTracker.stopTrace("sc_remote_loading")
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads a 1-based monitor number (default 1) and converts it to a 0-based index, so 2
        // switches to index 1. Request code 20 is the quick menu started in
        // startQuickMenuActivity.
        if (requestCode == 19 && resultCode == RESULT_OK && data != null) {
            val selectedNumber = data.getIntExtra("extra_int_return_selected_monitor_number", 1)
            val isChangedNumber = remoteViewModel.switchMonitor(selectedNumber - 1)
            if (isChangedNumber > 0) {
                showToast(getString(R.string.msg_screen_monitor_switch, isChangedNumber.toString()))
            }
        }
        if (requestCode == 20 && isHardwareKeyboardConnected()) {
            showVirtualKeyboard()
        }
    }

    /**
     * True only when the device reports a keyboard and that keyboard is not hidden.
     */
    private fun isHardwareKeyboardConnected(): Boolean {
        return resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS &&
            resources.configuration.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO
    }

    private fun refreshCanvasLayout() {
        canvasLayout.removeView(cursorView.getCurserInstance())
        canvasLayout.addView(cursorView.getCurserInstance())
        cursorView.refresh()
    }

    /**
     * Dismisses any open menu popup, hides the menu bar and shows the button that reopens it.
     */
    private fun showBottomMenuButton() {
        if (::balloonPopup.isInitialized) {
            balloonPopup.dismiss()
        }
        bottomMenuOpenImageButton.visibility = View.VISIBLE
        screenMenuBarView.visibility = View.GONE
    }

    private fun setupTypingLayoutHidden() {
        bottomMenuOpenImageButton.visibility = View.INVISIBLE
        screenMenuBarView.visibility = View.VISIBLE
    }

    /**
     * True only when quick-menu support is available and the user is a team member who is also the
     * team leader.
     */
    private fun isSecureChannel(): Boolean {
        if (QuickMenuSupport.isAvailable() && AppSession.getInstance().teamInfo.isTeamMember()) {
            return TeamLeaderUtils.isTeamLeader(AppSession.getInstance().teamInfo.getTeamCode())
        }
        return false
    }

    private fun registerRotationObserver() {
        contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver
        )
    }

    private fun unregisterRotationObserver() {
        contentResolver.unregisterContentObserver(rotationObserver)
    }

    private fun startScreenLockActivity() {
        startActivity(Intent(applicationContext, ScreenLockActivity::class.java))
    }

    /**
     * Size must be greater than 3, so a buffer of exactly three start-code bytes is not matched.
     */
    private fun isShortStartCode(buffer: ByteArray): Boolean {
        return buffer.size > 3 && buffer[0] == 0x00.toByte() && buffer[1] == 0x00.toByte() && buffer[2] == 0x01.toByte()
    }

    private fun isLongStartCode(buffer: ByteArray): Boolean {
        // Checked alongside the short form. Either match sends the whole buffer to the decoder.
        return buffer.size > 4 && buffer[0] == 0x00.toByte() && buffer[1] == 0x00.toByte() && buffer[2] == 0x00.toByte() && buffer[3] == 0x01.toByte()
    }

    /**
     * Switches by the cursor's current mode: touch goes to cursor (mode 1) and cursor goes to
     * touch (mode 2). It stores the mode, updates the icon and may show that mode's tutorial.
     */
    private fun toggleControlMode(menuItem: ToolbarItem) {
        if (!cursorView.isCursorMode()) {
            menuItem.setIcon(R.drawable.icon_selector_toolbar_mode_cursor)
            remoteOption.setControlMode(1)
            cursorView.setCursorVisibility(View.VISIBLE)
            if (GuidePreferences.getInstance(context).isCursorViewGuide()) startTutorialActivity(2)
        } else {
            menuItem.setIcon(R.drawable.icon_selector_toolbar_mode_touch)
            remoteOption.setControlMode(2)
            cursorView.setCursorVisibility(View.GONE)
            if (GuidePreferences.getInstance(context).isTouchViewGuide()) startTutorialActivity(1)
        }
    }

    /**
     * Only 1 (cursor) and 2 (touch) change the icon and cursor. Any other value leaves both as
     * they are.
     */
    private fun applyControlMode(controlMode: Int) {
        when (controlMode) {
            1 -> {
                screenMenuBarView.itemMode.setIcon(R.drawable.icon_selector_toolbar_mode_cursor)
                cursorView.setCursorVisibility(View.VISIBLE)
            }

            2 -> {
                screenMenuBarView.itemMode.setIcon(R.drawable.icon_selector_toolbar_mode_touch)
                cursorView.setCursorVisibility(View.GONE)
            }

            else -> return
        }
    }

    /**
     * Applies the stored RemoteOption values once the session is connected. A missing auto-rotate
     * setting counts as on here.
     */
    private fun applySystemSettings() {
        val controlMode = remoteOption.getControlMode()
        val keyboardValue = remoteOption.isKeyboardShown()
        val cursorValue = remoteOption.isCursorEnabled()
        val autoRotate = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1) == 1
        autoRotateEnabled = autoRotate
        applyControlMode(controlMode)
        updateKeyboardShown(keyboardValue)
        updateCursorEnabled(cursorValue)
        setRotation(autoRotate)
    }

    private fun setRotation(autoRotate: Boolean) {
        remoteViewModel.setOrientationLocked(false)
    }

    /** Shows [message] with an OK button. */
    fun showDialog(message: String) {
        showAlertDialog(null, message, 0, R.string.common_ok, 0)
    }

    /** Tools menu: locks the remote system. */
    fun lockScreen() {
        remoteViewModel.shortcutSystemLock()
    }

    /** View options: the data-protection notice of this session. */
    fun showDlp() {
        showDialog(getString(R.string.msg_dlp_notice))
    }

    /** Mode 1 is cursor and 2 is touch, as in toggleControlMode. */
    fun setViewMode(mode: Int) {
        // Stores the mode before updating the icon and cursor, so a later toggle or reconnect sees
        // it.
        remoteOption.setControlMode(mode)
        applyControlMode(mode)
    }

    /** Command speed trades picture quality for response: it opens the quality (frame rate) setting. */
    fun toggleCommandSpeedMode(enabled: Boolean) {
        if (enabled) startQualitySettingActivity()
    }

    /** Freezes the picture (the agent stops sending the screen) or lets it run again. */
    fun toggleScreenStopMode(stopped: Boolean) {
        remoteViewModel.setScreenStopped(stopped)
    }
}
