/*
 * A mouse-button image view. It shows a pressed state while touched and reports single taps
 * through clickCallback. Every touch sets the pressed state by hand and then goes to a
 * GestureDetector. The detector confirms a single tap only after the double-tap window has passed.
 * A double tap clears the pressed state and reports nothing.
 */
package com.raltetix.rx.remote.view.cursor

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import app.core.AppLogger

class CursorButtonLayout(context: Context?, attr: AttributeSet?) : AppCompatImageView(context!!, attr) {

    /**
     * Must be assigned before the first confirmed single tap, or the lateinit access throws. The
     * shown code always passes false.
     */
    lateinit var clickCallback: (isMouseRightButton: Boolean) -> Unit

    var isMouseLeftClick = true
    var gestureDetector: GestureDetector
    var oldMouseClickTime = 0L

    init {
        gestureDetector = GestureDetector(context, CursorGestureListener())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        AppLogger.log("MouseEvent onTouchEvent Mouse !!!!")

        when (event.action and MotionEvent.ACTION_MASK) {

            MotionEvent.ACTION_DOWN -> {
                this.isPressed = true;
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_OUTSIDE -> {
                this.isPressed = false;
            }
        }

        // onDown returns true, so the detector's result for ACTION_DOWN is true and this view
        // keeps getting the rest of the gesture's events.
        return gestureDetector.onTouchEvent(event)
    }


    private inner class CursorGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            AppLogger.log("MouseEvent onDoubleTap Mouse !!!!")
            this@CursorButtonLayout.isPressed = false
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            this@CursorButtonLayout.isPressed = true
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            clickCallback(false)
            this@CursorButtonLayout.isPressed = false
            return true
        }
    }
}
