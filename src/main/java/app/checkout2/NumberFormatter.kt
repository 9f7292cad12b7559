package app.checkout2

import android.content.Context
import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Dates as the app reads and shows them. Step challenge dates come as "dd-MM-yyyy HH:mm:ss", server
 * dates as ISO 8601; shown dates follow the device locale, which the app sets to the store's.
 */
object NumberFormatter {

    private const val CHALLENGE_DATE = "dd-MM-yyyy HH:mm:ss"

    /** Whole days from now until the date (negative once it has passed); null if it can't be read. */
    fun daysUntil(date: String?, pattern: String?): Int? {
        val end = parse(date ?: return null, pattern ?: CHALLENGE_DATE) ?: return null
        return TimeUnit.MILLISECONDS.toDays(end.time - System.currentTimeMillis()).toInt()
    }

    /** Whole days since the time in milliseconds. */
    fun daysSince(timestamp: Long): Int = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timestamp).toInt()

    fun daysFromNow(days: Int): Date = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days.toLong()))

    fun toMillis(minutes: Int): Long = TimeUnit.MINUTES.toMillis(minutes.toLong())

    fun isValidDate(date: String, pattern: String): Boolean = parse(date, pattern) != null

    /** A server date, ISO 8601 with or without time, milliseconds and zone; null if it can't be read. */
    fun parseDate(date: String?): Date? {
        // A "Z" zone is read as "+0000", which pattern letter Z takes on every API level
        val text = date?.replace(Regex("Z$"), "+0000") ?: return null
        val utc = TimeZone.getTimeZone("UTC")
        for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")) {
            parse(text, pattern, utc)?.let { return it }
        }
        return null
    }

    /** A server date in the locale's long form, e.g. "15 July 2024"; the input unchanged if it can't be read. */
    fun localizeDate(context: Context?, isoDate: String?): String {
        val date = parseDate(isoDate) ?: return isoDate ?: ""
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(date)
    }

    /** The challenge's start and end as "1 May - 31 May". */
    fun formatDateRange(endDate: String, startDate: String): String {
        val format = SimpleDateFormat("d MMMM", Locale.getDefault())
        val start = parse(startDate, CHALLENGE_DATE)?.let { format.format(it) } ?: startDate
        val end = parse(endDate, CHALLENGE_DATE)?.let { format.format(it) } ?: endDate
        return "$start - $end"
    }

    /** The month's name for a month index from 0 (January), short ("Jan") or full ("January"). */
    fun getMonthName(context: Context?, month: Int, short: Boolean): String {
        val symbols = DateFormatSymbols.getInstance(Locale.getDefault())
        return (if (short) symbols.shortMonths else symbols.months)[month]
    }

    /** A date as the device shows dates, e.g. "15/07/1990"; toIsoDate reads it back. */
    fun formatDisplayDate(calendar: Calendar, context: Context): String =
        android.text.format.DateFormat.getDateFormat(context).format(calendar.time)

    /** A date shown by formatDisplayDate as "yyyy-MM-dd"; "" if the text can't be read. */
    fun toIsoDate(context: Context, displayDate: String): String {
        val date = try {
            android.text.format.DateFormat.getDateFormat(context).parse(displayDate)
        } catch (e: ParseException) {
            null
        } ?: return ""
        return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)
    }

    /** True when someone born on the day is younger than age years today. */
    fun isUnderAge(birthday: Calendar, age: Int): Boolean {
        val adult = birthday.clone() as Calendar
        adult.add(Calendar.YEAR, age)
        return adult.after(Calendar.getInstance())
    }

    private fun parse(date: String, pattern: String, zone: TimeZone? = null): Date? {
        val format = SimpleDateFormat(pattern, Locale.ENGLISH)
        format.isLenient = false
        zone?.let { format.timeZone = it }
        return try {
            format.parse(date)
        } catch (e: ParseException) {
            null
        }
    }
}
