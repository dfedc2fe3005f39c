/*
 * Writes two values to app.pref through one lazily built instance; both setters use apply, which
 * returns at once and writes in the background.
 */
package app.core

import android.content.Context

/** App-wide flags kept in shared preferences: whether the app got past login, and how it logged in (1 d ACCOUNT, 2 SAML2). */
class AppPreferences private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("app.pref", Context.MODE_PRIVATE)

    fun setAppStarted(started: Boolean) = prefs.edit().putBoolean("app_started", started).apply()

    fun setLoginType(type: Int) = prefs.edit().putInt("login_type", type).apply()

    companion object {
        @Volatile private var instance: AppPreferences? = null

        // Double-checked locking: the volatile field is read without the lock, and the second
        // check inside it ensures only one instance is built.
        @JvmStatic
        fun getInstance(context: Context): AppPreferences =
            instance ?: synchronized(this) { instance ?: AppPreferences(context.applicationContext).also { instance = it } }
    }
}
