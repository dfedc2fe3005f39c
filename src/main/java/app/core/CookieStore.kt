/*
 * Process-wide store of one int in its own preferences file. Reads and writes go straight to
 * SharedPreferences, so no value is cached in memory.
 */
package app.core

import android.content.Context

/** Whether web pages left cookies (cookieMode 1) that About's reset must clear; kept in "pref.cookie". */
class CookieStore private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("pref.cookie", Context.MODE_PRIVATE)

    var cookieMode: Int
        get() = prefs.getInt("cookieMode", 0)
        set(value) = prefs.edit().putInt("cookieMode", value).apply()

    companion object {
        private var instance: CookieStore? = null

        @JvmStatic
        fun getInstance(context: Context): CookieStore =
            instance ?: CookieStore(context.applicationContext).also { instance = it }
    }
}
