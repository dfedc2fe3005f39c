/*
 * Context helpers: colorOf resolves a color resource, getDefaultDisplay2 returns the window
 * manager's default display, and getRealScreenSize returns the full size without subtracting
 * system bar insets.
 */
package app.core

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.Display
import android.view.WindowManager
import androidx.annotation.ColorRes

fun Context.colorOf(@ColorRes resId: Int): Int = getColor(resId)

fun Context.getDefaultDisplay2(): Display {
    return (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
}


fun Context.getRealScreenSize(): Point {
    val size = Point()
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // API 30 and above uses the current window bounds; older versions read the display's real
    // size.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = wm.currentWindowMetrics

        size.x = windowMetrics.bounds.width()
        size.y = windowMetrics.bounds.height()
    } else {
        val display = wm.defaultDisplay
        display.getRealSize(size)
    }
    return size
}
