/*
 * Holds TimerOption, whose time is the stored value and whose label is a string resource looked up
 * per context.
 */
package app.core

import android.content.Context
import raltetix.androidViewer.cn.R

/** Option sets of the About screen. */
class SettingTypes {
    /** How long a session may stay open in the background, in minutes (-1: always). */
    enum class TimerOption(val time: Int, private val label: Int) {
        ALL_OFF(0, R.string.timer_all_off),
        MINUTE_5(5, R.string.timer_minute_5),
        MINUTE_10(10, R.string.timer_minute_10),
        MINUTE_30(30, R.string.timer_minute_30),
        ALL_ON(-1, R.string.timer_all_on);

        fun getConvertTime(context: Context): String = context.getString(label)

        companion object {
            // Unknown stored values fall back to ALL_OFF; e.g. 15 gives ALL_OFF and -1 gives
            // ALL_ON.
            @JvmStatic
            fun fromTime(time: Int): TimerOption = values().firstOrNull { it.time == time } ?: ALL_OFF
        }
    }
}
