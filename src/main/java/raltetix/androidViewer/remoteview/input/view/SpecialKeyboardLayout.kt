/*
 * Shows an on-screen bar of special keys (Esc, F1 to F12, arrows, modifiers and similar) and turns
 * touches on them into calls on a RemoteMenuPane. Both the portrait and the landscape bindings are
 * inflated when the view is built, and refreshLayout then clears the children and adds back just
 * the root that matches the current orientation. refreshLayout also works out a centering margin
 * and attaches the touch listeners, so canvasWidth, canvasHeight and keyCombineViewModel should be
 * set before it runs. On a press, the listener places a preview image in typingLayout just above
 * the pressed key's row, using computeKeyOffset and specialKeyboardLeftMargin. Most keys send
 * their command on release; Tab sends a press on down and a release on up or cancel.
 */
package raltetix.androidViewer.remoteview.input.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.core.AppLogger
import app.core.KeyboardLandscapeBinding
import app.core.KeyboardPortBinding
import app.core.TabletUtil
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.remoteview.RemoteMenuPane
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel

/**
 * RelativeLayout that holds one keyboard binding at a time and handles its keys. The three
 * constructors come from JvmOverloads, so it can be inflated from XML or built in code.
 */
class SpecialKeyboardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    
    /**
     * Size of the canvas that this keyboard and the preview sit over. computeKeyOffset measures
     * rows up from canvasHeight, and refreshLayout compares canvasWidth with the maximum keyboard
     * width. Both stay 0 until set, which pushes preview offsets negative.
     */
    var canvasWidth = 0
    var canvasHeight = 0
    
    /**
     * With attachToParent set to true, both roots are children right after construction. They stay
     * that way until refreshLayout removes them and adds back one root.
     */
    private val portraitBinding = KeyboardPortBinding.inflateWithParent(LayoutInflater.from(context), this, true)
    private val landscapeBinding = KeyboardLandscapeBinding.inflateWithParent(LayoutInflater.from(context), this, true)
    
    var typingLayout: RelativeLayout? = null
    /**
     * Written by refreshLayout and added to the preview's left margin on every press, so the
     * preview moves by the same amount as the centered keyboard.
     */
    var specialKeyboardLeftMargin = 0
    var keyCombineViewModel: KeyCombineViewModel? = null
    var menuPane: RemoteMenuPane? = null
    
    var inflater: LayoutInflater = LayoutInflater.from(context)
    
    // Returns the top position of the row holding the given key, measured up from the canvas bottom.
    private fun computeKeyOffset(id: Int, height: Int): Int {
        val keysRow1 = intArrayOf(R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6)
        val keysRow2 = intArrayOf(R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12)
        val keysRow3 = intArrayOf(R.id.key_tab, R.id.key_insert, R.id.key_home, R.id.key_pgup, R.id.key_prtsc, R.id.key_enter)
        val keysRow4 = intArrayOf(R.id.key_shift, R.id.key_del, R.id.key_end, R.id.key_pgdn, R.id.key_up)
        val keysRow5 = intArrayOf(R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_scroll, R.id.key_ctrl_right, R.id.key_left, R.id.key_down, R.id.key_right)
        
        var padKeysRow1 = intArrayOf(R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6,
            R.id.key_insert, R.id.key_del, R.id.key_home, R.id.key_pgup)
        var padKeysRow2 = intArrayOf(R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12,
            R.id.key_enter, R.id.key_up, R.id.key_end, R.id.key_pgdn)
        var padKeysRow3 = intArrayOf(R.id.key_tab, R.id.key_shift, R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_ctrl_right,
            R.id.key_scroll, R.id.key_left, R.id.key_down, R.id.key_right, R.id.key_prtsc)
        
        if (TabletUtil.isTablet(context)) {
            padKeysRow1 = intArrayOf(R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6,
                R.id.key_insert, R.id.key_del, R.id.key_home, R.id.key_pgup)
            padKeysRow2 = intArrayOf(R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12,
                R.id.key_enter, R.id.key_up, R.id.key_end, R.id.key_pgdn)
            padKeysRow3 = intArrayOf(R.id.key_tab, R.id.key_shift, R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_scroll,
                R.id.key_ctrl_right, R.id.key_left, R.id.key_down, R.id.key_right, R.id.key_prtsc)
        }
        
        // Phones in portrait use a five-row layout, while tablets and landscape use three rows, so
        // the multiplier is the row's position counted up from the bottom. An id found in no list
        // returns 0 right away, and the caller then places the preview at minus its own height.
        val multiplier = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT 
            && !TabletUtil.isTablet(context)) {
            when {
                keysRow1.contains(id) -> 5
                keysRow2.contains(id) -> 4
                keysRow3.contains(id) -> 3
                keysRow4.contains(id) -> 2
                keysRow5.contains(id) -> 1
                else -> return 0
            }
        } else {
            when {
                padKeysRow1.contains(id) -> 3
                padKeysRow2.contains(id) -> 2
                padKeysRow3.contains(id) -> 1
                else -> return 0
            }
        }
        
        val margin = TabletUtil.dpToPx(this, 4f)
        // For example, with canvasHeight 1000, key height 80 and a 4dp margin of 8 px, a key in
        // row 3 gives 1000 - 88 * 3 = 736, the top of that row.
        return canvasHeight - (height + margin) * multiplier
    }
    
    /**
     * Puts a touch listener on every special key in the root that is attached now. Each id has to
     * exist in that root, since a missing view makes findViewById return null and the call on it
     * throws. Calling this again on each refresh replaces the earlier listener on a view.
     */
    private fun attachKeyListeners() {
        val keyIds = intArrayOf(
            R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6,
            R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12,
            R.id.key_tab, R.id.key_insert, R.id.key_home, R.id.key_pgup, R.id.key_prtsc, R.id.key_up,
            R.id.key_shift, R.id.key_del, R.id.key_end, R.id.key_pgdn, R.id.key_left, R.id.key_down, R.id.key_right,
            R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_scroll, R.id.key_ctrl_right, R.id.key_enter
        )
        
        for (keyId in keyIds) {
            val btn = findViewById<View>(keyId)
            // The listener always returns true, so it consumes every event. Only ACTION_DOWN,
            // ACTION_UP and ACTION_CANCEL change state; other actions only make the preview visible. typingLayout
            // must be set by then, or the !! reads throw.
            btn.setOnTouchListener { experienceController, motionEvent ->
                this.typingLayout?.visibility = View.VISIBLE
                val typingWidth = this.typingLayout!!.width
                val typingHeight = this.typingLayout!!.height
                
                // On press the key shows as pressed and the preview is placed and given the key's
                // image. No command is sent here except the Tab press.
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    experienceController.isPressed = true
                    // The cast throws if typingLayout is null or has no typingview child.
                    val typingImage = typingLayout?.findViewById<View>(R.id.typingview) as ImageView
                    val marginLeft = resources.getDimensionPixelSize(R.dimen.margin_5)
                    
                    // Centers the preview over the key. For example, with key left 200 and width
                    // 100, a preview 60 wide gives 200 + 20 = 220, and a preview 140 wide gives
                    // 200 - 20 = 180.
                    val leftPos = if (typingWidth < experienceController.width) {
                        experienceController.left + Math.abs((experienceController.width - typingWidth)/2)
                    } else {
                        experienceController.left - Math.abs((typingWidth - experienceController.width)/2)
                    }
                    
                    val leftMargin = marginLeft + leftPos + specialKeyboardLeftMargin
                    // Subtracting the preview height places the preview's bottom edge at the top
                    // of the pressed key's row.
                    val topMargin = computeKeyOffset(experienceController.id, experienceController.height) - typingHeight
                    
                    // Preview image of the pressed key
                    when (keyId) {
                        R.id.key_esc -> typingImage.setBackgroundResource(R.drawable.img_keyboard_esc_white)
                        R.id.key_del -> typingImage.setBackgroundResource(R.drawable.img_keyboard_del_white)
                        R.id.key_tab -> {
                            // Tab is sent as a press here and as a release on ACTION_UP or
                            // ACTION_CANCEL, so holding the key holds Tab on the remote side.
                            menuPane?.sendTab(true)
                            typingImage.setBackgroundResource(R.drawable.img_keyboard_tab_white)
                        }
                        R.id.key_up -> typingImage.setBackgroundResource(R.drawable.img_keyboard_up_white)
                        R.id.key_end -> typingImage.setBackgroundResource(R.drawable.img_keyboard_end_white)
                        R.id.key_pgup -> typingImage.setBackgroundResource(R.drawable.img_keyboard_pgup_white)
                        R.id.key_scroll -> typingImage.setBackgroundResource(R.drawable.img_keyboard_scroll_white)
                        R.id.key_left -> typingImage.setBackgroundResource(R.drawable.img_keyboard_left_white)
                        R.id.key_down -> typingImage.setBackgroundResource(R.drawable.img_keyboard_down_white)
                        R.id.key_right -> typingImage.setBackgroundResource(R.drawable.img_keyboard_right_white)
                        R.id.key_enter -> typingImage.setBackgroundResource(R.drawable.img_keyboard_enter_white)
                        R.id.key_f1 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f01_white)
                        R.id.key_f2 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f02_white)
                        R.id.key_f3 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f03_white)
                        R.id.key_f4 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f04_white)
                        R.id.key_f5 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f05_white)
                        R.id.key_f6 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f06_white)
                        R.id.key_f7 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f07_white)
                        R.id.key_f8 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f08_white)
                        R.id.key_f9 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f09_white)
                        R.id.key_f10 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f10_white)
                        R.id.key_f11 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f11_white)
                        R.id.key_f12 -> typingImage.setBackgroundResource(R.drawable.img_keyboard_f12_white)
                        R.id.key_insert -> typingImage.setBackgroundResource(R.drawable.img_keyboard_insert_white)
                        R.id.key_home -> typingImage.setBackgroundResource(R.drawable.img_keyboard_home_white)
                        R.id.key_pgdn -> typingImage.setBackgroundResource(R.drawable.img_keyboard_pgdn_white)
                        R.id.key_prtsc -> typingImage.setBackgroundResource(R.drawable.img_keyboard_prtsc_white)
                        R.id.key_ctrl -> typingImage.setBackgroundResource(R.drawable.img_keyboard_ctrl_white)
                        R.id.key_shift -> typingImage.setBackgroundResource(R.drawable.img_keyboard_shift_white)
                        R.id.key_ctrl_right -> typingImage.setBackgroundResource(R.drawable.img_keyboard_ctrl_right_white)
                        R.id.key_alt -> {
                            // The image depends on triggerLive. When the view model or its value
                            // is null, the background is left as it was from the last key.
                            keyCombineViewModel?.triggerLive?.value?.let { altStripe ->
                                typingImage.setBackgroundResource(if (altStripe) R.drawable.img_keyboard_option_white else R.drawable.img_keyboard_alt_white)
                            }
                        }
                        R.id.key_win -> {
                            keyCombineViewModel?.triggerLive?.value?.let { winStripe ->
                                typingImage.setBackgroundResource(if (winStripe) R.drawable.img_keyboard_command_white else R.drawable.img_keyboard_win_white)
                            }
                        }
                    }
                    
                    // -2 is WRAP_CONTENT for both sizes. A new params object replaces the old one
                    // on each press, so only the margins set here decide where the preview goes.
                    val layoutParams = android.widget.RelativeLayout.LayoutParams(-2, -2).apply {
                        this.leftMargin = leftMargin
                        this.topMargin = topMargin
                    }
                    this.typingLayout?.layoutParams = layoutParams
                    
                } else if (motionEvent.action == MotionEvent.ACTION_CANCEL) {
                    experienceController.isPressed = false
                    this.typingLayout?.visibility = View.INVISIBLE
                    if (keyId == R.id.key_tab) menuPane?.sendTab(false)
                } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                    experienceController.isPressed = false
                    this.typingLayout?.visibility = View.INVISIBLE
                    
                    when (keyId) {
                        R.id.key_esc -> { AppLogger.log("checkShortcut R.id.key_esc"); menuPane?.sendEsc() }
                        R.id.key_del -> {
                            // A null view model or a null altLive value counts as not pressed.
                            // sendDelete gets true only when altLive holds true.
                            val altPressed = keyCombineViewModel?.altLive?.value == true
                            val altPressedAgain = keyCombineViewModel?.altLive?.value == true
                            menuPane?.sendDelete(altPressed && altPressedAgain)
                        }
                        R.id.key_tab -> menuPane?.sendTab(false)
                        R.id.key_up -> menuPane?.sendNorth()
                        R.id.key_end -> menuPane?.sendEnd()
                        R.id.key_pgup -> menuPane?.sendPageUp()
                        R.id.key_scroll -> menuPane?.sendMouseRight()
                        R.id.key_left -> menuPane?.sendWest()
                        R.id.key_down -> menuPane?.sendSouth()
                        R.id.key_right -> menuPane?.sendEast()
                        R.id.key_enter -> menuPane?.sendEnter()
                        R.id.key_f1 -> menuPane?.sendFunctionKey(1)
                        R.id.key_f2 -> menuPane?.sendFunctionKey(2)
                        R.id.key_f3 -> menuPane?.sendFunctionKey(3)
                        R.id.key_f4 -> menuPane?.sendFunctionKey(4)
                        R.id.key_f5 -> menuPane?.sendFunctionKey(5)
                        R.id.key_f6 -> menuPane?.sendFunctionKey(6)
                        R.id.key_f7 -> menuPane?.sendFunctionKey(7)
                        R.id.key_f8 -> menuPane?.sendFunctionKey(8)
                        R.id.key_f9 -> menuPane?.sendFunctionKey(9)
                        R.id.key_f10 -> menuPane?.sendFunctionKey(10)
                        R.id.key_f11 -> menuPane?.sendFunctionKey(11)
                        R.id.key_f12 -> menuPane?.sendFunctionKey(12)
                        R.id.key_insert -> menuPane?.sendInsert()
                        R.id.key_home -> menuPane?.sendHome()
                        R.id.key_pgdn -> menuPane?.sendPageDown()
                        R.id.key_prtsc -> menuPane?.sendPrintScreen()
                        R.id.key_ctrl -> menuPane?.sendCtrl()
                        R.id.key_shift -> menuPane?.sendShift()
                        R.id.key_ctrl_right -> menuPane?.sendCtrlRight()
                        R.id.key_alt -> menuPane?.sendAlt()
                        R.id.key_win -> menuPane?.sendWin()
                    }
                }
                true
            }
        }
    }
    
    /**
     * Clears both bindings and adds back the one for the current orientation. Call it after canvas
     * size and keyCombineViewModel are set, and again when they change, since the view model is
     * bound only here and the margin is computed only here. typingLayout and menuPane are read at
     * touch time, so they can be set later.
     */
    fun refreshLayout() {
        removeAllViews()
        
        val rootView = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitBinding.viewModel = keyCombineViewModel
            portraitBinding.root
        } else {
            landscapeBinding.viewModel = keyCombineViewModel
            landscapeBinding.root
        }
        
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the root fills the width and is centered
        // horizontally.
        val layoutParams = android.widget.RelativeLayout.LayoutParams(-1, -2).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        addView(rootView, layoutParams)
        setBackgroundResource(R.color.color15)
        
        // Tablets pick a landscape or portrait maximum from the canvas shape rather than the
        // configuration. Phones use one maximum in both orientations.
        val maxWidthRes = if (TabletUtil.isTablet(context)) {
            if (canvasWidth > canvasHeight) R.dimen.special_keyboard_land_max_width else R.dimen.special_keyboard_port_max_width
        } else {
            R.dimen.special_keyboard_max_width
        }
        
        // Center the keyboard when the canvas is wider than its maximum width
        val maxWidth = resources.getDimensionPixelSize(maxWidthRes)
        // For example, with canvasWidth 1200 and maxWidth 800, the margin is (1200 - 800) / 2 =
        // 200. When the canvas is no wider than the maximum, the margin is 0.
        specialKeyboardLeftMargin = if (maxWidth < canvasWidth) (canvasWidth - maxWidth) / 2 else 0
        
        // Runs after addView, so findViewById finds the keys in the root just attached.
        attachKeyListeners()
    }
}
