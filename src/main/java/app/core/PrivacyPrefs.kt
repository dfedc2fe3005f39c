/*
 * Reads and writes the privacy flag on every access with no cached copy, so it always agrees with
 * other readers of the same preferences file.
 */
package app.core

import android.content.Context

/**
 * Whether the user has agreed to the privacy policy; kept in the app's settings file, where
 * [SettingsStore.privacyPolicyAgreed] reads the same value.
 */
class PrivacyPrefs private constructor(context: Context) {
    private val prefs = context.getSharedPreferences(SettingsStore.PREFS_NAME, Context.MODE_PRIVATE)

    var isAgreed: Boolean
        get() = prefs.getBoolean(SettingsStore.KEY_PRIVACY_AGREED, false)
        set(value) = prefs.edit().putBoolean(SettingsStore.KEY_PRIVACY_AGREED, value).apply()

    companion object {
        // Builds a new wrapper over the application context on each call, so an instance never
        // holds an activity.
        operator fun get(context: Context): PrivacyPrefs = PrivacyPrefs(context.applicationContext)
    }
}
