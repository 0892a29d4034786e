/*
 * Holds an SSH key's bulk record whose key data is carried in one content string, which Gson
 * serializes as content. The ids, timestamp and shared flag are passed to SshKeyBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SshKeyBulkV5 extends SshKeyBulk {

    @SerializedName("content")
    @ContentAnnotation
    public String content;

    public SshKeyBulkV5(
            String content,
            Long localId,
            long remoteId,
            String updatedAt,
            boolean isShared
    ) {
        super(localId, remoteId, updatedAt, isShared);
        this.content = content;
    }

    // Default-argument constructor: each set bit in mask selects the default for that parameter.
    public SshKeyBulkV5(
            String content,
            Long localId,
            long remoteId,
            String updatedAt,
            boolean isShared,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bit 1 nulls content, bit 4 sets remoteId to 0, bit 8 uses getDefaultUpdatedAt() and bit
        // 16 sets isShared to false. Mask 24 therefore keeps content and both ids and gives an
        // unshared record with the default time.
        this(
                (mask & 1) != 0 ? null : content,
                localId,
                (mask & 4) != 0 ? 0L : remoteId,
                (mask & 8) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (mask & 16) != 0 ? false : isShared
        );
    }
}
