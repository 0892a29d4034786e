/*
 * Holds the four fields that every bulk item shares and writes them under the server's keys;
 * subclasses pass these through the constructor and add their own links and values. The companion
 * gives the UTC timestamp used when an item has no update time of its own.
 */
package com.server.auditor.ssh.client.synchronization.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.Shareable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base of the items sent in a bulk sync request: the item's local id (so the server's answer can
 * be matched to the local row), its id on the server, its update time and its shared flag.
 */
public class CommonBulkShareable implements Shareable {

    @Expose
    @SerializedName("local_id")
    private Long localId;

    /**
     * Primitive, so it is always written as a number and is never null.
     */
    @Expose
    @SerializedName("id")
    private long remoteId;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    @Expose
    @SerializedName("is_shared")
    private boolean isShared;

    public CommonBulkShareable(Long localId, long remoteId, String updatedAt, boolean isShared) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.updatedAt = updatedAt;
        this.isShared = isShared;
    }

    /** The local row's id; null when the item is sent without one. */
    public final Long getLocalId() {
        return localId;
    }

    /** The item's id on the server. */
    public final long getRemoteId() {
        return remoteId;
    }

    /**
     * Boxes the primitive flag, so unlike the full-data classes this never returns null.
     */
    @Override
    public Boolean getShared() {
        return isShared;
    }

    /**
     * Kotlin-style companion: the public constructor that takes a DefaultConstructorMarker only
     * forwards to the private one, and the single instance lives in the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The update time an item gets when none is given: the current time in UTC, in the
         * server's form ("2020-01-02T03:04:05").
         */
        public final String getDefaultUpdatedAt() {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            // Without this the string would show the device's local time, and since it carries no
            // zone suffix nothing would mark the difference.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(new Date());
        }
    }

    public static final CommonBulkShareable.Companion Companion = new CommonBulkShareable.Companion((DefaultConstructorMarker) null);
}
