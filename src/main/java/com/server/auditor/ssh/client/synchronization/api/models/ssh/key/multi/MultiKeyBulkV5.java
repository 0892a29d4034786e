/*
 * Holds a multi-key bulk record whose data travels in a single content string, which Gson
 * serializes as content. The ids, timestamp and shared flag are passed to MultiKeyBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MultiKeyBulkV5 extends MultiKeyBulk {

    @SerializedName("content")
    @ContentAnnotation
    public String content;

    public MultiKeyBulkV5(
            String content,
            long localId,
            long remoteId,
            String updatedAt,
            boolean isShared
    ) {
        super(localId, remoteId, updatedAt, isShared);
        this.content = content;
    }

    // Default-argument constructor: each set bit in mask selects the default for that parameter.
    public MultiKeyBulkV5(
            String content,
            long localId,
            long remoteId,
            String updatedAt,
            boolean isShared,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bit 1 nulls content, bits 2 and 4 zero the local and remote ids, bit 8 uses
        // getDefaultUpdatedAt(), and bit 16 sets isShared to true.
        this(
                (mask & 1) != 0 ? null : content,
                (mask & 2) != 0 ? 0L : localId,
                (mask & 4) != 0 ? 0L : remoteId,
                (mask & 8) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (mask & 16) != 0 ? true : isShared
        );
    }

    /**
     * Mask 31 covers all five bits, giving null content, zero ids, the default time and isShared
     * true.
     */
    public MultiKeyBulkV5() {
        this(null, 0L, 0L, null, false, 31, null);
    }
}
