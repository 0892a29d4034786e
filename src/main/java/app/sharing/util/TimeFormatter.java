/*
 * Formats a count of seconds as minutes and seconds text, using one shared formatter set to GMT.
 */
package app.sharing.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public abstract class TimeFormatter {
    private static final SimpleDateFormat durationFormat =
            new SimpleDateFormat("mm:ss", Locale.ENGLISH);

    public static final String formatSeconds(int seconds) {
        // The duration is read as an instant after the epoch, so mm:ss shows it directly. For
        // example, 125 gives 02:05, while whole hours drop out, so 3600 gives 00:00.
        Date date = new Date(seconds * 1000L);
        DateFormat durationFormat = TimeFormatter.durationFormat;
        durationFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String format = durationFormat.format(date);
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }
}
