/*
 * Counts whole days between two Calendar instants.
 */
package uk

import java.util.Calendar
import java.util.concurrent.TimeUnit

object CalendarUtils {

    /** Whole days ([field] is Calendar.DATE) from [to] to [from]; negative when [from] is earlier. */
    fun diff(from: Calendar, to: Calendar, field: Int): Long {
        // Any field other than Calendar.DATE throws IllegalArgumentException.
        require(field == Calendar.DATE) { "Only days are counted" }
        // toDays truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
        return TimeUnit.MILLISECONDS.toDays(from.timeInMillis - to.timeInMillis)
    }
}
