/*
 * Each of the three properties calls notifyChange after every assignment, even one that repeats
 * the old value. All bindings on this object then re-read it.
 */
package app.core

import androidx.databinding.BaseObservable
import kotlin.properties.Delegates.observable

/** Background-mode timer block of the About screen (open state, chosen option and its text). */
class LicenseViewModel : BaseObservable() {
    /**
     * JvmName makes Java and binding code see isExpanded, getTimerOption and getLicenseKey instead
     * of the Kotlin property names.
     */
    @get:JvmName("isExpanded") @set:JvmName("setExpanded")
    var isBackgroundMode: Boolean by observable(false) { _, _, _ -> notifyChange() }
    @get:JvmName("getTimerOption") @set:JvmName("setTimerOption")
    var backgroundModeTime: SettingTypes.TimerOption by observable(SettingTypes.TimerOption.ALL_OFF) { _, _, _ -> notifyChange() }
    @get:JvmName("getLicenseKey") @set:JvmName("setLicenseKey")
    var backgroundModeText: String by observable("") { _, _, _ -> notifyChange() }
}
