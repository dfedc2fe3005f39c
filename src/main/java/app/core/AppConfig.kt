/*
 * Volatile makes an update seen by every thread; private set leaves update as the only writer.
 */
package app.core

/** Settings the web service sent with the last login (AppProperty.settings()). */
object AppConfig {
    @Volatile
    @JvmStatic
    var settings: Any? = null
        private set

    @JvmStatic
    fun update(newSettings: Any?) {
        settings = newSettings
    }
}
