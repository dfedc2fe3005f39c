/*
 * Opens the named SharedPreferences in MODE_PRIVATE; the same name always gives the same file.
 */
package core

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {
    /** The app-private preferences file of that name. */
    @JvmStatic
    fun getPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
