/*
 * Tag bulk payload that adds a content string, serialized as "content", to the shared bulk fields.
 * The masked constructor replaces the selected arguments with defaults and then calls the plain
 * constructor. The plain constructor sets the inherited fields through TagBulk, then stores the
 * content.
 */
package com.server.auditor.ssh.client.synchronization.api.models.tag;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TagBulkV5 extends TagBulk {
    @SerializedName("content")
    @ContentAnnotation
    public String content;

    public TagBulkV5(String content, Long localId, long idOnServer, String updatedAt, boolean shared) {
        super(localId, idOnServer, updatedAt, shared);
        this.content = content;
    }

    // Each set bit in mask selects the default value of the matching argument.
    public TagBulkV5(String content, Long localId, long idOnServer, String updatedAt, boolean shared, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // localId is forwarded unchanged for every mask. For example, mask 17 (1 | 16) sends null
        // content and shared false, and keeps the ids and the update time.
        this((mask & 1) != 0 ? null : content, localId, (mask & 4) != 0 ? 0 : idOnServer, (mask & 8) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt, (mask & 16) != 0 ? false : shared);
    }
}
