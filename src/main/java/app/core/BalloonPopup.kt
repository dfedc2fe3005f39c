/*
 * Callers give a view to setContentView and call showInitialize before the window is shown. Every
 * dismissal, whether through dismiss() or an outside touch, runs the single listener set in init.
 * That listener first restarts the attached AutoHideTask and then forwards to the caller's
 * listener, so the caller always sees the timer already running again.
 */
package app.core

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * Base of the viewer's pop-up menus: a focusable [PopupWindow] around a content view. Closing it
 * restarts the hide timer of the menu bar, if one was given.
 */
open class BalloonPopup(context: Context) {
    val contentContext: Context = context
    val popupWindow = PopupWindow(context)
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    lateinit var contentView: View
    private var hideTimer: AutoHideTask? = null
    private var dismissListener: PopupWindow.OnDismissListener? = null

    init {
        // The transparent background leaves only the content view's own drawing visible.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setOnDismissListener {
            hideTimer?.restart()
            dismissListener?.onDismiss()
        }
    }

    /**
     * Must run before showInitialize, which reads contentView; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    fun setContentView(root: ViewGroup) {
        contentView = root
        popupWindow.contentView = root
    }

    /** A touch outside the content closes the pop-up. */
    fun setCancelWindowTouch(view: View) {
        // Only ACTION_OUTSIDE is consumed; every other event returns false, so the view's normal
        // touch handling still gets it.
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismiss()
                true
            } else false
        }
    }

    /** Sizes the window to its content (and to the content's own width, if it sets one) before it is shown. */
    fun showInitialize() {
        // layoutParams is null while the view has no parent, and the width then stays
        // WRAP_CONTENT.
        popupWindow.width = contentView.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.contentView = contentView
    }

    /**
     * Passing null removes the forwarded listener; the timer restart on dismissal still happens.
     */
    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?) {
        dismissListener = listener
    }

    fun setHideTimer(timer: AutoHideTask) {
        hideTimer = timer
    }

    fun dismiss() {
        popupWindow.dismiss()
    }
}
