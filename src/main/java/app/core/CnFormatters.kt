/*
 * Turns the licence server's epoch-second times into date strings in a named time zone. It falls
 * back to the device's zone when the name is missing or ZoneId can't resolve it. LicenseItem holds
 * one upgrade-list row as already formatted strings.
 */
package app.core

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Any failure of ZoneId.of, such as an unknown zone id, yields the system zone instead of an
 * exception.
 */
private fun zoneOf(timezone: String?): ZoneId =
    try { if (timezone.isNullOrEmpty()) ZoneId.systemDefault() else ZoneId.of(timezone) } catch (e: Exception) { ZoneId.systemDefault() }

/** Formats epoch-second times of the licence server in the server's time zone. */
object TimeFormatter {
    /** yyyy-MM-dd HH:mm; "" for no time. */
    fun formatTime(time: Long?, timezone: String?): String =
        if (time == null || time <= 0) "" else DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(zoneOf(timezone)).format(Instant.ofEpochSecond(time))
}

/**
 * Unlike TimeFormatter, this also formats 0 and negative times; for example, 0 with zone "UTC"
 * gives 1970-01-01.
 */
object DateFormatter {
    /** yyyy-MM-dd of an epoch-second time. */
    fun format(time: Long, timezone: String?): String =
        DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(zoneOf(timezone)).format(Instant.ofEpochSecond(time))
}

/** One row of the upgrade list. */
data class LicenseItem(val pcCount: String, val costPerDay: String, val purchaseDate: String, val remainingDays: String, val paymentAmount: String)
