/*
 * Builds a hidden overlay in code from an arrow image and a mouse-button view, and exposes the
 * frame for a caller to add to its layout. The pointer position is read and set through the
 * frame's layout params, whose left and top margins mark the arrow tip. Showing or hiding the
 * frame is what turns cursor mode on or off.
 */
package app.core

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.raltetix.rx.remote.view.cursor.CursorButtonLayout
import raltetix.androidViewer.cn.R

/**
 * The mouse pointer of cursor mode: an arrow whose tip (the frame's top-left margin) is the
 * pointer position, with a mouse button beside it. A tap on the button reports a left click.
 */
class CursorView(activity: Activity, private val onClick: (isLeftButton: Boolean) -> Unit) {
    private val density = activity.resources.displayMetrics.density
    private val frame = FrameLayout(activity)
    private val arrow = ImageView(activity)
    private val button = CursorButtonLayout(activity, null)

    init {
        arrow.setImageResource(R.drawable.img_cursor)
        frame.addView(arrow, FrameLayout.LayoutParams(dp(24), dp(24)))
        button.setImageResource(R.drawable.img_cursor_button)
        // The button reports whether the right button was hit. The value is inverted so onClick
        // receives true for a left click.
        button.clickCallback = { isRightButton -> onClick(!isRightButton) }
        // The button sits 24 dp right of and below the frame's origin, just past the arrow's 24 dp
        // box, so it never covers the tip.
        frame.addView(button, FrameLayout.LayoutParams(dp(48), dp(48)).apply { leftMargin = dp(24); topMargin = dp(24) })
        frame.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        frame.visibility = View.GONE
    }

    /**
     * Converts dp to pixels and truncates the result; for example, 24 dp at density 2.75 gives 66
     * px.
     */
    private fun dp(value: Int) = (value * density).toInt()

    fun isCursorMode() = frame.visibility == View.VISIBLE
    fun isActive() = isCursorMode()
    fun cursorX() = cursorLayoutParams().leftMargin
    fun cursorY() = cursorLayoutParams().topMargin
    fun cursorLayoutParams() = frame.layoutParams as FrameLayout.LayoutParams

    /**
     * To move the pointer, either set new params here or change the margins in place and call
     * refresh, which requests layout so the move shows.
     */
    fun updateCursorLayoutParams(params: FrameLayout.LayoutParams) {
        frame.layoutParams = params
    }

    fun setCursorPressed(pressed: Boolean) {
        arrow.isPressed = pressed
    }

    fun setCursorVisibility(visibility: Int) {
        frame.visibility = visibility
    }

    fun getCurserInstance(): View = frame

    fun refresh() {
        frame.requestLayout()
        frame.invalidate()
    }
}
