/*
 * Rule bulk record that sends its data as one "content" string instead of separate fields, next to
 * the inherited host reference and sync metadata.
 */
package com.server.auditor.ssh.client.synchronization.api.models.pfrule;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

public final class RuleBulkV5 extends RuleBulk {

    public static final int $stable = 8;

    @ContentAnnotation
    @SerializedName("content")
    public String content;

    // Every field at its default value
    public RuleBulkV5() {
        // Content and serverId are null, both ids are 0, updatedAt is the shared default and
        // shared is false.
        this(null, null, 0L, 0L, CommonBulkShareable.Companion.getDefaultUpdatedAt(), false);
    }

    public RuleBulkV5(
            String str,
            Object serverId,
            long localId,
            long idOnServer,
            String updatedAt,
            boolean shared
    ) {
        super(serverId, localId, idOnServer, updatedAt, shared);
        // The first parameter becomes the "content" value unchanged.
        content = str;
    }

}
