/*
 * Converts date strings between the server's UTC timestamp pattern, display patterns rendered in
 * GMT+7, and Date or epoch values, and derives ages, day and hour gaps, and weekday names from
 * them. Each call builds its own SimpleDateFormat and sets its zone explicitly, so no formatter
 * state is shared between calls. Most converters parse with DATE_FORMAT_SERVER in UTC, then format
 * the Date with a caller-chosen pattern. Parse failures are logged through Timber and turned into
 * a fallback rather than thrown: an empty string, null, zero, the current time or the unchanged
 * input, depending on the method.
 */
package xyz.valrovik.utility.util

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

import timber.log.Timber

object DateFormatUtil {

    const val DATE_FORMAT_HOUS_MINUTE_24 = "dd/MM/yyyy, HH:mm"
    const val DATE_FORMAT_HOUS_MINUTE = "dd/MM/yyyy, HH:mm aa"
    const val DATE_FORMAT_HOUS_MINUTE_TRAN_24 = "dd/MM/yyyy - HH:mm"

    const val DATE_FORMAT_HOUS = "HH:mm - dd/MM/yyyy"
    const val DATE_FORMAT_HOUS_REPORT = "HH:mm - dd/MM/yyyy"
    const val DATE_FORMAT_HOUS_ONLY = "HH:mm"
    const val DATE_FORMAT_EEE_ONLY = "EEE"

    const val DATE_FORMAT_DAY = "dd/MM/yyyy"
    const val DATE_FORMAT_EEE_DAY = "EEE dd/MM/yyyy"
    const val DATE_FORMAT_DAY_MONTH = "dd/MM"
    const val DATE_FORMAT_MONTH = "MM/yyyy"
    const val DATE_FORMAT_YEAR = "yyyy-MM-dd"
    /**
     * 'T' and 'Z' are quoted literals, so the pattern carries no zone; every parser of it sets UTC
     * itself.
     */
    const val DATE_FORMAT_SERVER = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val DAY_FORMAT_SEND_TO_SERVER_BIRTHDAY = "yyyy/MM/dd"

    /**
     * Parses a UTC server timestamp and renders it in GMT+7, e.g. "2020-01-01T20:00:00.000Z" with
     * DATE_FORMAT_DAY becomes "02/01/2020"; a bad input gives "".
     */
    fun convertDateFormat(dateStringInput: String, dateStringFormat: String): String {
        try {
            val sdf = SimpleDateFormat(DATE_FORMAT_SERVER, Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date = sdf.parse(dateStringInput)
            val outputFormat = SimpleDateFormat(dateStringFormat, Locale.ENGLISH)
            outputFormat.timeZone = TimeZone.getTimeZone("GMT+7")
            return outputFormat.format(date!!)
        } catch (ex: java.text.ParseException) {
            Timber.e(ex)
        }
        return ""
    }

    fun convertDateFormatISO(dateStringInput: String, dateStringFormat: String): String {
        try {
            // The Date(String) constructor throws IllegalArgumentException, not ParseException, so
            // a bad string is caught separately.
            val date = Date(dateStringInput)
            val outputFormat = SimpleDateFormat(dateStringFormat, Locale.ENGLISH)
            outputFormat.timeZone = TimeZone.getTimeZone("GMT+7")
            return outputFormat.format(date)
        } catch (ex: java.text.ParseException) {
            Timber.e(ex)
        } catch (ex: IllegalArgumentException) {
            Timber.e(ex)
        }
        return ""
    }

    /**
     * Same UTC parse as the two-argument overload, but hands back the Date, or null when the
     * string does not match.
     */
    fun convertDateFormat(dateStringInput: String): Date? {
        try {
            val sdf = SimpleDateFormat(DATE_FORMAT_SERVER, Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.parse(dateStringInput)
        } catch (ex: java.text.ParseException) {
            Timber.e(ex)
        }
        return null
    }

    /**
     * A display date is read and written in GMT+7, so the day stays the same, e.g. "02/01/2000"
     * becomes "2000/01/02". On a parse failure the input is returned unchanged.
     */
    fun convertDisplayToServerDOBFormat(displayBirthDay: String): String {
        val displaySdf = SimpleDateFormat(DATE_FORMAT_DAY, Locale.ENGLISH)
        displaySdf.timeZone = TimeZone.getTimeZone("GMT+7")
        var ret = displayBirthDay
        try {
            val date = displaySdf.parse(displayBirthDay)
            val serverDateFormat = SimpleDateFormat(DAY_FORMAT_SEND_TO_SERVER_BIRTHDAY, Locale.ENGLISH)
            serverDateFormat.timeZone = TimeZone.getTimeZone("GMT+7")
            ret = serverDateFormat.format(date!!)
        } catch (ex: java.text.ParseException) {
            Timber.e(ex)
        }
        return ret
    }

    /**
     * Performs the same GMT+7 display-to-server conversion as convertDisplayToServerDOBFormat,
     * returning the input unchanged on a parse failure.
     */
    fun convertDateToServerFormat(displayBirthDay: String): String {
        val displaySdf = SimpleDateFormat(DATE_FORMAT_DAY, Locale.ENGLISH)
        displaySdf.timeZone = TimeZone.getTimeZone("GMT+7")
        var ret = displayBirthDay
        try {
            val date = displaySdf.parse(displayBirthDay)
            val serverDateFormat = SimpleDateFormat(DAY_FORMAT_SEND_TO_SERVER_BIRTHDAY, Locale.ENGLISH)
            serverDateFormat.timeZone = TimeZone.getTimeZone("GMT+7")
            ret = serverDateFormat.format(date!!)
        } catch (ex: java.text.ParseException) {
            Timber.e(ex)
        }
        return ret
    }

    /**
     * Parses both strings with the given Joda pattern and returns the sign of their comparison.
     * Any failure, including a null or mismatched input, returns -1, the same result as date1
     * being earlier.
     */
    fun compareBetweenTwoDate(date1: String?, date2: String?, dateFormat: String): Int {
        return try {
            val df: DateTimeFormatter = DateTimeFormat.forPattern(dateFormat)
            val dt1 = DateTime.parse(date1, df).compareTo(DateTime.parse(date2, df))
            dt1
        } catch (ex: java.lang.Exception) {
            Timber.e(ex)
            -1
        }
    }

    /**
     * Null or empty input gives ""; a string that does not parse is returned unchanged. Otherwise
     * the UTC instant is shown as a GMT+7 day.
     */
    fun convertServerToDisplayDOBFormat(serverBirthDay: String?): String? {
        if (serverBirthDay.isNullOrEmpty()) {
            return ""
        }
        val serverSdf = SimpleDateFormat(DATE_FORMAT_SERVER, Locale.ENGLISH)
        serverSdf.timeZone = TimeZone.getTimeZone("UTC")
        var ret: String? = serverBirthDay
        try {
            val date = serverSdf.parse(serverBirthDay)
            val displayDateFormat = SimpleDateFormat(DATE_FORMAT_DAY, Locale.ENGLISH)
            displayDateFormat.timeZone = TimeZone.getTimeZone("GMT+7")
            ret = displayDateFormat.format(date!!)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return ret
    }

    /**
     * The English weekday is formatted in the same GMT+7 zone as the date, so both name the same
     * day, then getDayNameInVietnamese swaps the name. A null input makes parse throw, which is
     * caught, so null comes back.
     */
    fun convertServerToDisplay_EEE_DOBFormat(serverBirthDay: String?): String? {
        val serverSdf = SimpleDateFormat(DATE_FORMAT_SERVER, Locale.ENGLISH)
        serverSdf.timeZone = TimeZone.getTimeZone("UTC")
        var ret: String? = serverBirthDay
        try {
            val date = serverSdf.parse(serverBirthDay)
            val displayDateFormat = SimpleDateFormat(DATE_FORMAT_DAY, Locale.ENGLISH)
            val displayDateFormatEEE = SimpleDateFormat(DATE_FORMAT_EEE_ONLY, Locale.ENGLISH)
            displayDateFormat.timeZone = TimeZone.getTimeZone("GMT+7")
            displayDateFormatEEE.timeZone = TimeZone.getTimeZone("GMT+7")
            val nameInEng = displayDateFormatEEE.format(date!!).trim()
            ret = "${getDayNameInVietnamese(nameInEng)} ${displayDateFormat.format(date)}"
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return ret
    }

    /**
     * Falls back to the current time when the string does not parse, so callers cannot tell a bad
     * input from "now".
     */
    fun getDate(serverBirthDay: String): Date {
        val serverSdf = SimpleDateFormat(DATE_FORMAT_SERVER, Locale.ENGLISH)
        serverSdf.timeZone = TimeZone.getTimeZone("UTC")

        var date = Date()
        try {
            date = serverSdf.parse(serverBirthDay) ?: Date()
        } catch (ex: java.text.ParseException) {
            Timber.e(ex)
        }

        return date
    }

    /**
     * Reads a dd/MM/yyyy string as midnight in GMT+7; a parse failure yields the current time.
     */
    fun getDateFromDisplayFormat(displayFormat: String): Date {
        val displaySdf = SimpleDateFormat(DATE_FORMAT_DAY, Locale.ENGLISH)
        displaySdf.timeZone = TimeZone.getTimeZone("GMT+7")

        var date = Date()
        try {
            date = displaySdf.parse(displayFormat) ?: Date()
        } catch (ex: java.text.ParseException) {
            Timber.e(ex)
        }

        return date
    }

    fun getDisplayDOBString(date: Date): String {
        val displaySdf = SimpleDateFormat(DATE_FORMAT_DAY, Locale.ENGLISH)
        displaySdf.timeZone = TimeZone.getTimeZone("GMT+7")

        var ret = ""
        try {
            ret = displaySdf.format(date)
        } catch (ex: java.text.ParseException) {
            Timber.e(ex)
        }

        return ret
    }

    /**
     * Adds dateNumber days, which may be negative, on a device-default Calendar, then formats in
     * GMT+0, e.g. "2024-01-30T00:00:00.000Z" plus 3 with DATE_FORMAT_YEAR gives "2024-02-02". A
     * bad input gives "".
     */
    fun convertDateFormatBymonthWithoutDateNumber(
        dateStringInput: String,
        dateStringOutput: String,
        dateNumber: Int
    ): String {
        try {
            val sdf = SimpleDateFormat(DATE_FORMAT_SERVER, Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date = sdf.parse(dateStringInput)
            val cal = Calendar.getInstance()
            cal.time = date!!
            cal.add(Calendar.DATE, dateNumber)
            val newDate = cal.time
            val outputFormat = SimpleDateFormat(dateStringOutput, Locale.ENGLISH)
            outputFormat.timeZone = TimeZone.getTimeZone("GMT+0")
            return outputFormat.format(newDate)
        } catch (ex: java.text.ParseException) {
            Timber.e(ex)
        }
        return ""
    }

    fun getDatewithFormat(dateString: String?, format: String?): String {
        try {
            val sdf = SimpleDateFormat(DATE_FORMAT_SERVER, Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date = sdf.parse(dateString)
            // No zone is set here, so the output uses the device's default time zone.
            val outputFormat = SimpleDateFormat(format, Locale.ENGLISH)
            return outputFormat.format(date!!)
        } catch (ex: java.text.ParseException) {
            Timber.e(ex)
        }
        return ""
    }

    /**
     * Both dates become yyyyMMdd integers, and their difference divided by 10000 counts only
     * completed years, e.g. 20240614 - 20000615 = 239999 gives 23, while 20240615 gives 24. Any
     * failure, including a null input, returns 0.
     */
    fun age(serverFormatString: String?, date: Date): Int {
        return try {
            val serverSdf = SimpleDateFormat(DATE_FORMAT_SERVER, Locale.ENGLISH)
            val dob = serverSdf.parse(serverFormatString!!)
            val dobDate = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
            val dobInt = dobDate.format(dob!!).toInt()
            val nowInt = dobDate.format(date).toInt()
            val age = (nowInt - dobInt) / 10000
            age
        } catch (ex: java.lang.Exception) {
            Timber.e(ex)
            0
        }
    }

    /**
     * Formats the current instant in the server pattern in UTC.
     */
    fun getCurrentDateTImeFormatZ(): String {
        val calendar = Calendar.getInstance()
        val formatter = SimpleDateFormat(DATE_FORMAT_SERVER, Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(calendar.time)
    }

    /**
     * Format only accepts a Date or a Number, so the String is parsed first; a failure is caught
     * and yields "".
     */
    fun getCurrentDateTImeFormatZ(date: String?): String {
        return try {
            val formatter = SimpleDateFormat(DATE_FORMAT_SERVER)
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            formatter.format(formatter.parse(date)!!)
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
    }

    /**
     * The current instant is formatted with the caller's pattern in UTC, not in the device zone.
     */
    fun getCurrentDateWithFormat(formatDate: String): String {
        val calendar = Calendar.getInstance()
        val formatter = SimpleDateFormat(formatDate, Locale.getDefault())

        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(calendar.time)
    }

    /**
     * Joda counts whole days only, so 47 hours gives 1; an end before the start gives a negative
     * count. Joda reads a null Date as the current instant.
     */
    fun getDaysBetweentTwoDate(sDate: Date?, eDate: Date?): Int {
        val days = Days.daysBetween(DateTime(sDate), DateTime(eDate))
        return days.days
    }

    /**
     * Whole hours between the instants, truncated toward zero, with the same null handling as the
     * day count.
     */
    fun getHoursBetweentTwoDate(sDate: Date?, eDate: Date?): Int {
        val hours = Hours.hoursBetween(DateTime(sDate), DateTime(eDate))
        return hours.hours
    }

    /**
     * Returns epoch milliseconds in the device zone. A string that is a single space, or one that
     * fails to parse, gives 0.
     */
    fun getDateAsLong(dateGroup: String): Long {
        try {
            val sdf = SimpleDateFormat("dd MMM yyy", Locale.getDefault())
            val date: Date
            if (!dateGroup.contentEquals(" ")) {
                date = sdf.parse(dateGroup)
                return date.time
            }
        } catch (ex: ParseException) {
            Timber.e(ex)
        }
        return 0
    }

    /**
     * The caller's pattern is parsed in the device zone; a failure returns 0.
     */
    fun getDateAsLongWithFormat(dateGroup: String, format: String?): Long {
        try {
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            val date = sdf.parse(dateGroup)
            return date.time
        } catch (ex: ParseException) {
            Timber.e(ex)
        }
        return 0
    }

    /**
     * The day is parsed at local midnight, so the AM half is set. Calendar.HOUR is the 12-hour
     * field, and a lenient Calendar resolves 15 to 15:00 local. On a GMT+7 device, "02/01/2020"
     * becomes "2020-01-02T08:00:00.000Z".
     */
    fun convertDateStringToUtc(dtStart: String): String? {
        val format: DateFormat = SimpleDateFormat("dd/MM/yyyy")
        try {
            val date = format.parse(dtStart)
            val c = Calendar.getInstance()
            c.time = date
            c.set(Calendar.HOUR, 15)
            return getDateInUTC(c.time)
        } catch (e: ParseException) {
            Timber.e(e)
        }
        return ""
    }

    /**
     * Pins the parsed day to local midnight before the UTC conversion, so on a GMT+7 device the
     * result falls at 17:00Z on the previous day.
     */
    fun convertDateBeginStringToUtc(dtStart: String): String? {
        val format: DateFormat = SimpleDateFormat("dd/MM/yyyy")
        try {
            val date = format.parse(dtStart)
            val c = Calendar.getInstance()
            c.time = date
            c.set(Calendar.HOUR, 0)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            return getDateInUTC(c.time)
        } catch (e: ParseException) {
            Timber.e(e)
        }
        return ""
    }


    /**
     * Sets 23:59:59.000 local; the lenient 12-hour field resolves 23 on the AM half to 23:00. On a
     * GMT+7 device this is 16:59:59.000Z on the same day.
     */
    fun convertDateEndStringToUtc(dtStart: String): String? {
        val format: DateFormat = SimpleDateFormat("dd/MM/yyyy")
        try {
            val date = format.parse(dtStart)
            val c = Calendar.getInstance()
            c.time = date
            c.set(Calendar.HOUR, 23)
            c.set(Calendar.MINUTE, 59)
            c.set(Calendar.SECOND, 59)
            c.set(Calendar.MILLISECOND, 0)
            return getDateInUTC(c.time)
        } catch (e: ParseException) {
            Timber.e(e)
        }
        return ""
    }

    /**
     * Formats in the server pattern in UTC and also prints the result to standard output. A null
     * date gives null.
     */
    fun getDateInUTC(date: Date?): String? {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        format.timeZone = TimeZone.getTimeZone("UTC")

        if (date != null) {
            val result = format.format(date)
            println("UTC$result")
            return result
        }
        return null
    }

    /**
     * Counts calendar years only, so the month and day of birth are ignored. Null or unparsable
     * input returns 0.
     */
    fun countYearOldDOBFormat(serverBirthDay: String?): Int {
        val serverSdf = SimpleDateFormat(DATE_FORMAT_SERVER, Locale.ENGLISH)
        serverSdf.timeZone = TimeZone.getTimeZone("UTC")
        if (serverBirthDay != null) {
            try {
                val date = serverSdf.parse(serverBirthDay)
                val cal = Calendar.getInstance()
                cal.time = date!!
                val currentYear = Calendar.getInstance()[Calendar.YEAR]
                val birthYear = cal[Calendar.YEAR]
                return currentYear - birthYear
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
        return 0
    }

    /**
     * The map is rebuilt on each call. Matching ignores case through Locale.ROOT upper-casing, so
     * "Mon" matches "MON". A name that is not one of the seven keys is returned as given.
     */
    fun getDayNameInVietnamese(daynameEN: String): String {
        val dayNames: MutableMap<String, String> = HashMap()
        dayNames["MON"] = "Thứ hai"
        dayNames["TUE"] = "Thứ ba"
        dayNames["WED"] = "Thứ tư"
        dayNames["THU"] = "Thứ năm"
        dayNames["FRI"] = "Thứ sáu"
        dayNames["SAT"] = "Thứ bảy"
        dayNames["SUN"] = "Chủ nhật"
        return if (dayNames.containsKey(daynameEN.uppercase(Locale.ROOT)))
            dayNames.getValue(daynameEN.uppercase(Locale.ROOT))
        else daynameEN

    }

}
