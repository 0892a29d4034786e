/*
 * Converts between the server's UTC timestamp text (whole seconds), Date objects and epoch
 * milliseconds, and formats a day for display. Every server conversion goes through format(),
 * which builds a fresh SimpleDateFormat on each call, so no formatter is shared between threads.
 */
package app.sharing.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the sync server writes them: UTC, "2020-01-02T03:04:05" (a fraction or zone after the
 * seconds is ignored when reading).
 */
public final class DateConverter {
    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private DateConverter() {
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The date in the server's form. */
    public static String formatDate(Date date) {
        return format().format(date);
    }

    /** A server date string rewritten in the stored form; null (or unreadable) gives null. */
    public static String parseDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? null : formatDate(parsed);
    }

    /** Reads a server date string; null when it is null or unreadable. */
    public static Date parse(String date) {
        if (date == null) {
            return null;
        }
        try {
            // A space between date and time becomes the T the pattern expects. parse(String) stops
            // where the pattern ends, so trailing fraction or zone text is ignored.
            return format().parse(date.replace(' ', 'T'));
        } catch (ParseException e) {
            return null;
        }
    }

    /** The day of the given time as the lists show it, in the device's locale (e.g. "Jan 2, 2020"). */
    public static CharSequence format(long time) {
        // Uses the device's default locale and time zone, unlike the UTC server form.
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(new Date(time));
    }

    /** A server date string as epoch milliseconds; 0 when it is null or unreadable. */
    public static long toMillis(String date) {
        Date parsed = parse(date);
        return parsed == null ? 0L : parsed.getTime();
    }
}
