/*
 * Parses, formats and shifts dates with SimpleDateFormat and Calendar, creating a new formatter on
 * each call. The parse and format helpers return null on blank input. They also log and swallow
 * any exception, and return null in that case too. ISO-8601 parsing first rewrites Z as +0000, so
 * the numeric-offset Z pattern accepts UTC strings. Month and day shifts copy the date into a new
 * default Calendar, so the receiver Date is not modified.
 */
package xyz.valrovik.common.extentions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import timber.log.Timber

/**
 * Rewrites every "Z" as "+0000", e.g. "2020-01-01T10:00:00.000Z" becomes "...000+0000", not only
 * a trailing one. The "Z" pattern letter reads "+0000" on every runtime ("+00:00" only on Android's).
 */
fun String.toStringDateISO8601(): String{
    return if (this.contains('Z'))
        this.replace("Z", "+0000")
    else this
}
/**
 * Expects milliseconds and a zone, as in 2020-01-01T10:00:00.000Z. A string without the .SSS part
 * fails to parse and yields null.
 */
fun String.toDateISO8601(locale: Locale = Locale.getDefault()): Date? {
    if (this.isBlank()) {
        return null
    }
    var date: Date? = null
    try {
        date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", locale).parse(this.toStringDateISO8601())
    } catch (e: Exception) {
        Timber.e(e)
    }
    return date
}


fun String.toDate(format: String, locale: Locale = Locale.getDefault()): Date? {
    if (this.isBlank() || format.isBlank()) {
        return null
    }
    var date: Date? = null
    try {
        date = SimpleDateFormat(format, locale).parse(this)
    } catch (e: Exception) {
        Timber.e(e)
    }
    return date
}

/**
 * Returns epoch milliseconds, or null whenever toDate returns null.
 */
fun String.toTimeLong(format: String, locale: Locale = Locale.getDefault()): Long? {
    val date = toDate(format, locale)
    if(date != null) return date.time

    return null
}

fun Long.toTimeString(format: String, locale: Locale = Locale.getDefault()): String? {

    if (format.isBlank()) {
        return null
    }
    var dateString: String? = null
    try {
        dateString = SimpleDateFormat(format, locale).format(Date(this))
    } catch (e: Exception) {
        Timber.e(e)
    }
    return dateString
}
fun String.changeTimeFormat(oldFormat: String, newFormat: String, locale: Locale = Locale.getDefault()): String? {
    if (this.isBlank() || oldFormat.isBlank() || newFormat.isBlank()) {
        return null
    }
    var dateString: String? = null
    try {
        val sdf = SimpleDateFormat(oldFormat, locale)
        val date: Date? = sdf.parse(this)
        sdf.applyPattern(newFormat)
        if (date != null) {
            dateString = sdf.format(date)
        }
    } catch (e: Exception) {
        Timber.e(e)
    }
    return dateString
}

fun Date.toTimeString(format: String, locale: Locale = Locale.getDefault()): String? {
    if (format.isBlank()) {
        return null
    }
    var dateString: String? = null
    try {
        dateString = SimpleDateFormat(format, locale).format(this)
    } catch (e: Exception) {
        Timber.e(e)
    }
    return dateString
}

fun getCurrentDateTime(): Date {
    return Calendar.getInstance().time
}

fun Date.toCalendar(): Calendar?{
    with(Calendar.getInstance()){
        time = this@toCalendar
        return this
    }
}

/**
 * Calendar clamps an overflowing day, so March 31 minus one month gives February 28 or 29.
 */
fun Date.getPreviousMonth(): Date
{
    with(Calendar.getInstance()){
        time = this@getPreviousMonth
        add(Calendar.MONTH, -1)
        return time
    }
}

fun Date.getNextMonth(): Date
{
    with(Calendar.getInstance()){
        time = this@getNextMonth
        add(Calendar.MONTH, +1)
        return time
    }
}

/**
 * The shift uses the default time zone and keeps the local time of day, so across a
 * daylight-saving change the result is 23 or 25 hours away.
 */
fun Date.getPreviousDay(): Date
{
    with(Calendar.getInstance()){
        time = this@getPreviousDay
        add(Calendar.DAY_OF_MONTH, -1)
        return time
    }
}

fun Date.getNextDay(): Date
{
    with(Calendar.getInstance()){
        time = this@getNextDay
        add(Calendar.DAY_OF_MONTH, +1)
        return time
    }
}
