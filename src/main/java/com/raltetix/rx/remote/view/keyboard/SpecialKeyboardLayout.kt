/*
 * Shows an on-screen keyboard of special keys (Esc, function, navigation and modifier keys) and
 * turns touches on it into key events sent through a KeyCombineViewModel. rebuildLayout attaches
 * the portrait or landscape binding for the current orientation, works out a left offset that
 * centres a width-capped keyboard in the canvas, and then attaches a touch listener to every key.
 * On touch-down, onKeyTouch shows a preview image in typingLayout above the pressed key;
 * computeKeyOffset supplies the preview's vertical position from the key's row. On release,
 * onKeyTouch hides the preview and sends the mapped Android key code as a down-and-up pair.
 * canvasWidth and canvasHeight should be set before rebuildLayout runs, and typingLayout before
 * any key is touched, because onKeyTouch dereferences it with !!.
 */
package com.raltetix.rx.remote.view.keyboard

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import app.core.AppLogger
import app.core.BindingBase
import app.core.KeyboardLandscapeBinding
import app.core.TabletUtil
import raltetix.androidViewer.cn.R
import kotlin.math.abs

class SpecialKeyboardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Both bindings are inflated and attached here, so both are children until the first
     * rebuildLayout, which removes all children and re-adds only one root.
     */
    private val portraitBinding: BindingBase = BindingBase.inflate(LayoutInflater.from(context), this, true)
    private val landscapeBinding: KeyboardLandscapeBinding = KeyboardLandscapeBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Pixel offset that centres the keyboard when the canvas is wider than the maximum keyboard
     * width, set by rebuildLayout; for example, a 1200 px canvas with a 1000 px maximum gives 100.
     */
    var specialKeyboardLeftMargin = 0
    /**
     * Canvas size in pixels. rebuildLayout compares width with height to choose a tablet's maximum
     * width, and computeKeyOffset measures upward from canvasHeight.
     */
    var canvasWidth: Int = 0
    var canvasHeight: Int = 0
    var typingLayout: RelativeLayout? = null
    var keyCombineViewModel: KeyCombineViewModel? = null
    var inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Returns the y position of the top of the pressed key's row. It assumes the rows are stacked
     * at the bottom of the canvas and that each row is keyHeight plus 4dp tall. The multiplier is
     * the number of rows from the key's row down to the bottom, counting that row. For example,
     * with canvasHeight 1000, keyHeight 80, 4dp at 8 px and key_f7 in phone portrait (multiplier
     * 4), the result is 1000 - 88 * 4 = 648.
     */
    private fun computeKeyOffset(id: Int, keyHeight: Int): Int {
        val portraitRow0 = intArrayOf(
            R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6
        )
        val portraitRow1 = intArrayOf(
            R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12
        )
        val portraitRow2 = intArrayOf(
            R.id.key_tab, R.id.key_insert, R.id.key_home, R.id.key_pgup, R.id.key_prtsc, R.id.key_enter
        )
        val portraitRow3 = intArrayOf(
            R.id.key_shift, R.id.key_del, R.id.key_end, R.id.key_pgdn, R.id.key_up
        )
        val portraitRow4 = intArrayOf(
            R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_scroll, R.id.key_ctrl_right, R.id.key_left, R.id.key_down, R.id.key_right
        )

        var landscapeRow0 = intArrayOf(
            R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6, R.id.key_insert, R.id.key_del, R.id.key_home, R.id.key_pgup
        )
        var landscapeRow1 = intArrayOf(
            R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12, R.id.key_enter, R.id.key_up, R.id.key_end, R.id.key_pgdn
        )
        var landscapeRow2 = intArrayOf(
            R.id.key_tab, R.id.key_shift, R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_ctrl_right, R.id.key_scroll, R.id.key_left, R.id.key_down, R.id.key_right, R.id.key_prtsc
        )

        // Tablets use the landscape row sets in both orientations, because the portrait branch
        // below also requires a non-tablet device.
        if (TabletUtil.isTablet(this.context)) {
            landscapeRow0 = intArrayOf(
                R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6, R.id.key_insert, R.id.key_del, R.id.key_home, R.id.key_pgup
            )
            landscapeRow1 = intArrayOf(
                R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12, R.id.key_enter, R.id.key_up, R.id.key_end, R.id.key_pgdn
            )
            landscapeRow2 = intArrayOf(
                R.id.key_tab, R.id.key_shift, R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_scroll, R.id.key_ctrl_right, R.id.key_left, R.id.key_down, R.id.key_right, R.id.key_prtsc
            )
        }

        // Number of key rows between the pressed key's row and the canvas bottom
        val multiplier = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !TabletUtil.isTablet(context)) {
            // Phone portrait has five rows. An id that is in no row makes the whole function
            // return 0 at once, without reaching the height calculation.
            when {
                portraitRow0.contains(id) -> 5
                portraitRow1.contains(id) -> 4
                portraitRow2.contains(id) -> 3
                portraitRow3.contains(id) -> 2
                portraitRow4.contains(id) -> 1
                else -> return 0
            }
        } else {
            when {
                landscapeRow0.contains(id) -> 3
                landscapeRow1.contains(id) -> 2
                landscapeRow2.contains(id) -> 1
                else -> return 0
            }
        }

        // dpToPx turns the 4dp gap between rows into pixels for the current screen density.
        val keyHeightWithMargin = keyHeight + TabletUtil.dpToPx(context, 4f)
        return canvasHeight - keyHeightWithMargin * multiplier
    }

    /**
     * Sends the down event and then the up event, so each call is one complete tap; nothing is
     * sent while keyCombineViewModel is null.
     */
    private fun sendKeyPress(keyCode: Int) {
        keyCombineViewModel?.sendKeyEvent(keyCode, true)
        keyCombineViewModel?.sendKeyEvent(keyCode, false)
    }

    /** keys 배열의 모든 id에 터치 리스너 등록 */
    private fun setupKeyListeners() {
        // Every id listed here must exist in whichever binding root is attached, or the !! below
        // throws; there are 32 ids, matching the keys that onKeyTouch maps.
        val keys = intArrayOf(
            R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6,
            R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12,
            R.id.key_tab, R.id.key_insert, R.id.key_home, R.id.key_pgup, R.id.key_prtsc, R.id.key_up,
            R.id.key_shift, R.id.key_del, R.id.key_end, R.id.key_pgdn,
            R.id.key_left, R.id.key_down, R.id.key_right,
            R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_scroll, R.id.key_ctrl_right,
            R.id.key_enter
        )
        for (key in keys) {
            // The loop's id is captured so that onKeyTouch can branch on it. Calling this again on
            // a later rebuild replaces each view's earlier listener.
            findViewById<View>(key)!!.setOnTouchListener { view, motionEvent -> onKeyTouch(this, key, view, motionEvent) }
        }
    }

    /** 키 터치 핸들러. typingLayout 표시 + 키 코드 전송 */
    private fun onKeyTouch(layout: SpecialKeyboardLayout, i: Int, view: View, motionEvent: MotionEvent): Boolean {
        // The preview is made visible for every action, including moves. Its width and height come
        // from its last layout pass, read before the new params below are applied.
        layout.typingLayout?.visibility = View.VISIBLE
        val width = layout.typingLayout!!.width
        val height = layout.typingLayout!!.height
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            view.isPressed = true

            val imgTyping = layout.typingLayout?.findViewById<View>(R.id.typing_view) as ImageView
            val margin_5 = layout.resources.getDimensionPixelSize(R.dimen.margin_5)
            // Centres the preview over the key by moving it half the width difference. For
            // example, a key at left 100 and 80 wide with a preview 120 wide gives 100 - 20 = 80.
            val left = if (width < view.width) {
                view.left + abs((view.width - width) / 2)
            } else {
                view.left - abs((width - view.width) / 2)
            }

            // view.left is relative to the key's own parent, so margin_5 and the keyboard's
            // centring offset are added to place the preview.
            val marginLeft = left + margin_5 + specialKeyboardLeftMargin
            // Puts the preview's bottom edge at the top of the key's row; continuing the earlier
            // example, a 150 px preview gives 648 - 150 = 498.
            val marginTop = computeKeyOffset(view.id, view.height) - height

            // Chooses the preview image for each key. For win and alt, Mac mode picks the command
            // or option image; with no view model, the image from the previous key stays in place.
            when (i) {
                R.id.key_ctrl -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_ctrl_white)
                R.id.key_shift -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_shift_white)
                R.id.key_win -> {
                    layout.keyCombineViewModel?.let {
                        imgTyping.setBackgroundResource(
                            if (it.isMacMode()) R.drawable.img_keyboard_command_white
                            else R.drawable.img_keyboard_win_white
                        )
                    }
                }
                R.id.key_alt -> {
                    layout.keyCombineViewModel?.let {
                        imgTyping.setBackgroundResource(if (it.isMacMode()) R.drawable.img_keyboard_option_white else R.drawable.img_keyboard_alt_white)
                    }
                }
                R.id.key_esc -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_esc_white)
                // Tab is the only key whose down event is sent on touch-down, so it stays held for
                // as long as the finger is down; its up event is sent on cancel or release.
                R.id.key_tab -> {
                    layout.keyCombineViewModel?.sendKeyEvent(61, true)
                    imgTyping.setBackgroundResource(R.drawable.img_keyboard_tab_white)
                }
                R.id.key_left -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_left_white)
                R.id.key_up -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_up_white)
                R.id.key_down -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_down_white)
                R.id.key_right -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_right_white)
                R.id.key_insert -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_insert_white)
                R.id.key_del -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_del_white)
                R.id.key_home -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_home_white)
                R.id.key_end -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_end_white)
                R.id.key_pgup -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_pgup_white)
                R.id.key_pgdn -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_pgdn_white)
                R.id.key_prtsc -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_prtsc_white)
                R.id.key_scroll -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_scroll_white)
                R.id.key_f1 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f01_white)
                R.id.key_f2 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f02_white)
                R.id.key_f3 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f03_white)
                R.id.key_f4 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f04_white)
                R.id.key_f5 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f05_white)
                R.id.key_f6 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f06_white)
                R.id.key_f7 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f07_white)
                R.id.key_f8 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f08_white)
                R.id.key_f9 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f09_white)
                R.id.key_f10 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f10_white)
                R.id.key_f11 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f11_white)
                R.id.key_f12 -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_f12_white)
                R.id.key_enter -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_enter_white)
                R.id.key_ctrl_right -> imgTyping.setBackgroundResource(R.drawable.img_keyboard_ctrl_right_white)
            }

            // New params are built on each touch-down. They anchor the preview to the top-left of
            // its parent, with the margins acting as absolute offsets, and WRAP_CONTENT lets the
            // image set its own size.
            val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.topToTop = 0
            layoutParams.leftToLeft = 0
            layoutParams.leftMargin = marginLeft
            layoutParams.topMargin = marginTop
            layout.typingLayout?.layoutParams = layoutParams
        } else if (motionEvent.action == MotionEvent.ACTION_CANCEL) {
            view.isPressed = false
            layout.typingLayout?.visibility = View.INVISIBLE
            if (i == R.id.key_tab) layout.keyCombineViewModel?.sendKeyEvent(61, false)
        } else if (motionEvent.action == MotionEvent.ACTION_UP) {
            // Every key except Tab fires only here, on release, as one down-and-up pair sent by
            // sendKeyPress.
            view.isPressed = false

            layout.typingLayout?.visibility = View.INVISIBLE

            val keyCode: Int = when (i) {
                // Esc may end in the shortcut below, in which case the return skips sendKeyPress.
                R.id.key_esc -> {
                    AppLogger.log("checkShortcut R.id.key_esc")
                    // Without a view model (or a value) a modifier counts as not pressed. In Mac
                    // mode, Esc with both pressed sends the shortcut instead of Escape.
                    val isMac = layout.keyCombineViewModel?.isMacMode() ?: false
                    val ctrl = layout.keyCombineViewModel?.key113PressedLiveData?.value == true
                    val meta = layout.keyCombineViewModel?.key117PressedLiveData?.value == true
                    if (isMac && ctrl && meta) {
                        layout.keyCombineViewModel?.sendCtrlAltDel()
                        return true
                    }
                    KeyEvent.KEYCODE_ESCAPE
                }
                R.id.key_f1 -> KeyEvent.KEYCODE_F1
                R.id.key_f2 -> KeyEvent.KEYCODE_F2
                R.id.key_f3 -> KeyEvent.KEYCODE_F3
                R.id.key_f4 -> KeyEvent.KEYCODE_F4
                R.id.key_f5 -> KeyEvent.KEYCODE_F5
                R.id.key_f6 -> KeyEvent.KEYCODE_F6
                R.id.key_f7 -> KeyEvent.KEYCODE_F7
                R.id.key_f8 -> KeyEvent.KEYCODE_F8
                R.id.key_f9 -> KeyEvent.KEYCODE_F9
                R.id.key_f10 -> KeyEvent.KEYCODE_F10
                R.id.key_f11 -> KeyEvent.KEYCODE_F11
                R.id.key_f12 -> KeyEvent.KEYCODE_F12
                // Tab sends only its up event and returns, skipping sendKeyPress, because its down
                // event was already sent on touch-down.
                R.id.key_tab -> {
                    layout.keyCombineViewModel?.sendKeyEvent(61, false)
                    return true
                }
                R.id.key_shift -> KeyEvent.KEYCODE_SHIFT_LEFT
                R.id.key_ctrl -> KeyEvent.KEYCODE_CTRL_LEFT
                R.id.key_ctrl_right -> KeyEvent.KEYCODE_CTRL_RIGHT
                R.id.key_win -> KeyEvent.KEYCODE_META_LEFT
                R.id.key_alt -> KeyEvent.KEYCODE_ALT_LEFT
                R.id.key_left -> KeyEvent.KEYCODE_DPAD_LEFT
                R.id.key_up -> KeyEvent.KEYCODE_DPAD_UP
                R.id.key_down -> KeyEvent.KEYCODE_DPAD_DOWN
                R.id.key_right -> KeyEvent.KEYCODE_DPAD_RIGHT
                R.id.key_insert -> KeyEvent.KEYCODE_INSERT
                R.id.key_del -> {
                    // As for Esc, a missing view model or value counts as not pressed. Del with
                    // both pressed sends the shortcut instead of a Del key.
                    val ctrl = layout.keyCombineViewModel?.key113PressedLiveData?.value == true
                    val alt = layout.keyCombineViewModel?.key57PressedLiveData?.value == true
                    if (ctrl && alt) {
                        layout.keyCombineViewModel?.sendCtrlAltDel()
                        return true
                    }
                    KeyEvent.KEYCODE_DEL
                }
                R.id.key_home -> KeyEvent.KEYCODE_MOVE_HOME
                R.id.key_end -> KeyEvent.KEYCODE_MOVE_END
                R.id.key_pgup -> KeyEvent.KEYCODE_PAGE_UP
                R.id.key_pgdn -> KeyEvent.KEYCODE_PAGE_DOWN
                R.id.key_prtsc -> KeyEvent.KEYCODE_SYSRQ
                R.id.key_scroll -> KeyEvent.KEYCODE_SCROLL_LOCK
                R.id.key_enter -> KeyEvent.KEYCODE_ENTER
                else -> {
                    return true
                }
            }
            layout.sendKeyPress(keyCode)
        }
        // Returning true for every action, including moves, consumes the gesture, so this listener
        // goes on receiving the rest of its events.
        return true
    }

    /**
     * Should be called again when the orientation or canvas size changes. Children are removed
     * first so that only one binding root is attached, and the listeners are set up last, once
     * that root is in place.
     */
    fun rebuildLayout() {
        removeAllViews()
        var binding: ViewDataBinding
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitBinding.setViewModel(keyCombineViewModel)
            binding = portraitBinding
        } else {
            landscapeBinding.setViewModel(keyCombineViewModel)
            binding = landscapeBinding
        }
        val view = binding.root
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        addView(view, layoutParams)
        setBackgroundResource(R.color.color15)

        // Tablets take a landscape or portrait maximum width depending on whether the canvas is
        // wider than it is tall; phones use a single maximum.
        val maxKeyboardWidth = if (TabletUtil.isTablet(context)) {
            if (canvasWidth > canvasHeight) {
                resources.getDimensionPixelSize(R.dimen.special_keyboard_land_max_width)
            } else {
                resources.getDimensionPixelSize(R.dimen.special_keyboard_port_max_width)
            }
        } else {
            resources.getDimensionPixelSize(R.dimen.special_keyboard_max_width)
        }
        // A canvas no wider than the maximum gives an offset of 0, so the keyboard fills the
        // canvas width without any shift.
        specialKeyboardLeftMargin = if (maxKeyboardWidth < canvasWidth) {
            (canvasWidth - maxKeyboardWidth) / 2
        } else {
            0
        }

        // Must come after addView, because findViewById searches only the views that are currently
        // attached.
        setupKeyListeners()
    }
}
