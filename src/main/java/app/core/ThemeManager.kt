/*
 * Turns night mode off for this one activity's delegate, leaving other activities and the app
 * default alone.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

/** The China login screen is drawn in the light theme, whatever the system's night setting. */
object ThemeManager {
    @JvmStatic
    fun setup(activity: AppCompatActivity) {
        activity.delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
    }
}
