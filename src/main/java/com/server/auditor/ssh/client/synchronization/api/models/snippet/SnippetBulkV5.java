/*
 * Snippet sync record that carries a single content string in place of label and script, on top of
 * the fields of SnippetBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SnippetBulkV5 extends SnippetBulk {
    public SnippetBulkV5(
            String content,
            Long localId, long id, String updatedAt, boolean isShared, Object packageId
    ) {
        super(localId, id, updatedAt, isShared, packageId);
        this.content = content;
    }

    // Each set bit of mask makes the matching parameter take its default value
    public SnippetBulkV5(
            String content,
            Long localId, long id, String updatedAt, boolean isShared, Object packageId,
            int mask, DefaultConstructorMarker marker
    ) {
        // Bit 0x02 is skipped, so localId is never defaulted. Mask 0x0D gives null content, id 0
        // and the default updatedAt, and keeps localId, isShared and packageId.
        this((mask & 1) != 0 ? null : content, localId, (mask & 4) != 0 ? 0L : id,
                (mask & 8) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (mask & 0x10) != 0 ? false : isShared, packageId);
    }

    /**
     * Serialized under "content". It may be null, as it is when mask bit 0x01 is set.
     */
    @ContentAnnotation
    @SerializedName("content")
    public String content;
}
