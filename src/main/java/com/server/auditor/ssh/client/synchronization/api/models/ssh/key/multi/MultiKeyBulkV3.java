/*
 * Holds a multi-key bulk record with name and username strings, which Gson serializes as name and
 * username. The ids, timestamp and shared flag are kept by MultiKeyBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MultiKeyBulkV3 extends MultiKeyBulk {

    @SerializedName("name")
    @LabelAnnotation
    public String name;

    @SerializedName("username")
    @LabelAnnotation
    public String username;

    public MultiKeyBulkV3(
            String name,
            String username,
            long localId,
            long remoteId,
            String updatedAt,
            boolean isShared
    ) {
        super(localId, remoteId, updatedAt, isShared);
        this.name = name;
        this.username = username;
    }

    // Default-argument constructor: each set bit in mask selects the default for that parameter.
    public MultiKeyBulkV3(
            String name,
            String username,
            long localId,
            long remoteId,
            String updatedAt,
            boolean isShared,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bits 1 and 2 null the strings, bits 4 and 8 zero the ids, bit 16 uses
        // getDefaultUpdatedAt(), and bit 32 makes isShared true, matching multikeyIsShared and not
        // false.
        this(
                (mask & 1) != 0 ? null : name,
                (mask & 2) != 0 ? null : username,
                (mask & 4) != 0 ? 0L : localId,
                (mask & 8) != 0 ? 0L : remoteId,
                (mask & 16) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (mask & 32) != 0 ? true : isShared
        );
    }

    /**
     * Mask 63 sets all six bits, so every argument here is ignored, giving null strings, zero ids,
     * the default time and a shared record.
     */
    public MultiKeyBulkV3() {
        this(null, null, 0L, 0L, null, false, 63, null);
    }
}
