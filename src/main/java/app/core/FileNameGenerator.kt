package app.core

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** File names of saved screen captures, by time. */
object FileNameGenerator {
    @JvmStatic
    fun generate(): String = "capture_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
}
