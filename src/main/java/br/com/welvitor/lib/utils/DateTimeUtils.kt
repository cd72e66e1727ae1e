package br.com.welvitor.lib.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {

    private const val ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    private const val DEFAULT_PATTERN = "dd/MM/yyyy HH:mm:ss"

    /**
     * The forms in which the server sends dates, tried in order.
     */
    private val PARSE_PATTERNS = arrayOf(
        // Offsets as -03:00, -0300 or -03 (each also Z)
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSSXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSSX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ssXX",
        "yyyy-MM-dd'T'HH:mm:ssX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd"
    )

    /**
     * The device's current time, e.g. `2024-05-03T14:20:31.512-03:00`.
     */
    @JvmStatic
    fun nowInISO8601(): String = SimpleDateFormat(ISO_8601, Locale.US).format(Date())

    /**
     * Parses an ISO 8601 date (with or without milliseconds and offset). Returns null when it
     * can't be parsed.
     */
    @JvmStatic
    fun getDateFromString(isoDate: String?): Date? {
        if (isoDate.isNullOrBlank()) return null
        for (pattern in PARSE_PATTERNS) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                format.isLenient = false
                return format.parse(isoDate.trim()) ?: continue
            } catch (e: ParseException) {
                // next pattern
            }
        }
        return null
    }

    /**
     * Formats an ISO 8601 date with the given pattern. A date that can't be parsed is returned as
     * it came (null gives "").
     */
    @JvmStatic
    @JvmOverloads
    fun formatDateString(isoDate: String?, pattern: String = DEFAULT_PATTERN): String {
        val date = getDateFromString(isoDate) ?: return isoDate ?: ""
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }
}
