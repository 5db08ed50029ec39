/*
 * Parses "yyyy-MM-dd HH:mm:ss" as GMT+8 into epoch millis, returning 0 for null or unparseable
 * input.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    fun parseToMillis(date: String?): Long {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("GMT+8")
            date?.let { sdf.parse(it)?.time } ?: 0L
        } catch (e: Exception) {
            0L
        }
    }
}
