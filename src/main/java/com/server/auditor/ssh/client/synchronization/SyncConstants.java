/*
 * Holds the date format for the last-sync time that the sync code and screens share.
 */
package com.server.auditor.ssh.client.synchronization;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Constants shared by the sync and the screens that show its state. */
public final class SyncConstants {

    private SyncConstants() {
    }

    /** The time of the last successful sync, kept as text in the "last_sync_datetime" setting. */
    public static final class LastSyncTime {
        /** Writers and readers of "last_sync_datetime" use this one format. */
        public static final SimpleDateFormat sLastSyncFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        private LastSyncTime() {
        }
    }
}
