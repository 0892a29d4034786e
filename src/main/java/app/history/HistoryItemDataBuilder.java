/*
 * Returns a Bundle keyed by the strings "history_item_title", "relative_date" and "history_time",
 * which readers such as HistoryAdapter look up by the same literals. The creation time is parsed
 * from UsedHost's createdAt text, so other Connection types get only the title.
 */
package app.history;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.server.auditor.ssh.client.models.UsedHost;
import com.server.auditor.ssh.client.models.connections.Connection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The texts of a history row: its title (the alias, else the address), and for a past connection
 * when it was made, relative to now ("5 minutes ago") and as a clock time.
 */
public final class HistoryItemDataBuilder {
    /** How the history stores a connection's time (the server's date text). */
    private static final String CREATED_AT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private HistoryItemDataBuilder() {
    }

    /** An empty bundle for a null connection; the times are left out when they cannot be read. */
    public static Bundle build(Context context, Connection connection) {
        Bundle data = new Bundle();
        if (connection == null) {
            return data;
        }
        // An empty or null alias falls back to the host.
        String title = TextUtils.isEmpty(connection.getAlias()) ? connection.getHost() : connection.getAlias();
        data.putCharSequence("history_item_title", title);
        if (connection instanceof UsedHost) {
            Date createdAt = parse(((UsedHost) connection).getCreatedAt());
            if (createdAt != null) {
                // The span is measured against the current clock, at a resolution of whole minutes
                // or more.
                data.putString("relative_date", DateUtils.getRelativeTimeSpanString(createdAt.getTime(),
                        System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString());
                // The clock format follows the device's 12- or 24-hour setting.
                data.putString("history_time", DateFormat.getTimeFormat(context).format(createdAt));
            }
        }
        return data;
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between threads. The pattern has no zone, so the text is read in the device's
            // default time zone.
            return new SimpleDateFormat(CREATED_AT_FORMAT, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
