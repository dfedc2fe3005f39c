/*
 * Finds which screen edge is taken up by system decorations. It places two overlay windows of zero
 * thickness at the bottom-right, one spanning the full width and one the full height, and compares
 * each window's visible display frame with the real screen size. A layout change on either
 * overlay, or on an attached activity's decor view, recomputes the edge and sends it to the
 * listener. addOverlays needs the overlay permission and throws SecurityException without it.
 * removeOverlays detaches the windows and the listener.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager

class EdgeOverlayManager(private val context: Context) {

  companion object {
    const val ORIENTATION_VERTICAL = 0
    const val ORIENTATION_HORIZONTAL = 1
  }

  private var fullWidthOverlay: View? = null
  private var fullHeightOverlay: View? = null
  private val windowManager by lazy { context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager }

  private var activity: Activity? = null
  private var listener: EdgeListener? = null

  /**
   * One dimension is MATCH_PARENT and the other 0, so the window spans an axis without covering
   * anything. It is neither focusable nor touchable, so it takes no input.
   */
  private fun layoutParams(orientation: Int): WindowManager.LayoutParams =
    WindowManager.LayoutParams().apply {
      gravity = Gravity.END or Gravity.BOTTOM
      when (orientation) {
        ORIENTATION_VERTICAL -> {
          height = WindowManager.LayoutParams.MATCH_PARENT
          width = 0
        }
        ORIENTATION_HORIZONTAL -> {
          width = WindowManager.LayoutParams.MATCH_PARENT
          height = 0
        }
      }
      flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
              WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
      format = PixelFormat.TRANSLUCENT
      // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 on; older releases use
      // TYPE_SYSTEM_ALERT.
      type = if (26 <= Build.VERSION.SDK_INT) {
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
      } else {
        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
      }
    }

  fun removeOverlays() {
    fullWidthOverlay?.also { fullWidthOverlay ->
      if (fullWidthOverlay.parent != null) {
        windowManager.removeView(fullWidthOverlay)
        fullWidthOverlay.removeOnLayoutChangeListener(layoutChangeListener)
      }
    }

    fullHeightOverlay?.also { fullHeightOverlay ->
      if (fullHeightOverlay.parent != null) {
        windowManager.removeView(fullHeightOverlay)
        fullHeightOverlay.removeOnLayoutChangeListener(layoutChangeListener)
      }
    }

    // The activity reference itself is kept; only its decor-view listener is removed here.
    activity?.window?.decorView?.let {
      it.removeOnLayoutChangeListener(layoutChangeListener)
    }

    listener = null
  }

  private val hasOverlayPermission: Boolean
    get() {
      return Settings.canDrawOverlays(context)
    }

  fun attachActivity(activity: Activity) {
    this.activity = activity
    activity.window.decorView.addOnLayoutChangeListener(layoutChangeListener)
  }

  fun setListener(listener: EdgeListener) {
    this.listener = listener
  }

  fun addOverlays() {
    if (!hasOverlayPermission) throw SecurityException("NOT_HAVE_OVERLAY_PERMISSION")

    // A new View is created on every call, so its parent is null and the window is added.
    View(context).also { fullWidthOverlay ->
      if (fullWidthOverlay.parent == null) {
        windowManager.addView(fullWidthOverlay, layoutParams(ORIENTATION_HORIZONTAL))
        fullWidthOverlay.addOnLayoutChangeListener(layoutChangeListener)
      }

      this.fullWidthOverlay = fullWidthOverlay
    }

    View(context).also { fullHeightOverlay ->
      if (fullHeightOverlay.parent == null) {
        windowManager.addView(fullHeightOverlay, layoutParams(ORIENTATION_VERTICAL))
        fullHeightOverlay.addOnLayoutChangeListener(layoutChangeListener)
      }

      this.fullHeightOverlay = fullHeightOverlay
    }
  }

  /**
   * Lazy, so one instance is shared; removeOnLayoutChangeListener needs the same object that was
   * added.
   */
  private val layoutChangeListener by lazy {
    View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
      val edge = computeEdge(view)
      listener?.onEdgeChanged(edge)
    }
  }

  /**
   * The real metrics include the area under system decorations, giving the full display size.
   */
  private val screenSize: Point
    get() {
      return DisplayMetrics().also {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(it)
      }.let {
        Point(it.widthPixels, it.heightPixels)
      }
    }

  /**
   * Gaps are tested in the order bottom, left, right. For example, with a 2400x1080 screen and a
   * frame of left 0, right 2268, bottom 1080, bottom and left are 0 and right is 132, giving RIGHT
   * with 132.
   */
  private fun computeEdge(view: View): EdgeInfo {
    return Rect().also {
      view.getWindowVisibleDisplayFrame(it)
    }.let { rect ->
      screenSize.let { point ->
        val right = point.x - rect.right
        val bottom = point.y - rect.bottom

        when {
          bottom > 0 -> EdgeInfo(Edge.BOTTOM, bottom, rect.top, rect.width(), rect.height())
          // For a left gap, a frame whose top equals the screen height is reported with a top of
          // 0.
          rect.left > 0 -> EdgeInfo(Edge.LEFT, rect.left, if (point.y == rect.top) 0 else rect.top, rect.width(), rect.height())
          right > 0 -> EdgeInfo(Edge.RIGHT, right, rect.top, rect.width(), rect.height())
          else -> EdgeInfo(Edge.NONE, 0, 0, rect.width(), rect.height())
        }
      }
    }

  }
}
