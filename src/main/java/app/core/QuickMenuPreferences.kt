package app.core

import android.content.Context
import android.content.SharedPreferences

/** Quick-menu settings of one agent (by guid): the app codes in the menu, in order, and auto-show. */
class QuickMenuPreferences private constructor(private val prefs: SharedPreferences) {
    val keys: List<String>
        get() = prefs.getString(KEY_ITEMS, "")!!.split(',').filter { it.isNotEmpty() }

    fun isSaved(items: List<String>): Boolean = keys == items

    fun save(items: List<String>) = prefs.edit().putString(KEY_ITEMS, items.joinToString(",")).apply()

    fun isAutoShow(): Boolean = prefs.getBoolean(KEY_AUTO_SHOW, false)

    companion object {
        private const val KEY_ITEMS = "items"
        private const val KEY_AUTO_SHOW = "auto_show"

        @JvmStatic
        fun getInstance(context: Context, guid: String?): QuickMenuPreferences =
            QuickMenuPreferences(context.getSharedPreferences("quickmenu_$guid", Context.MODE_PRIVATE))

        operator fun get(context: Context, guid: String?): QuickMenuPreferences = getInstance(context, guid)
    }
}
