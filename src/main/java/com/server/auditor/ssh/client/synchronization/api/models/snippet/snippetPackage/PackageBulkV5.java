/*
 * Same shape as PackageBulkV3, but the package is carried as one content string under "content" in
 * place of a label.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PackageBulkV5 extends PackageBulk {
    public PackageBulkV5(
            String content, Long localId, long id, String updatedAt, boolean isShared) {
        super(localId, id, updatedAt, isShared);
        this.content = content;
    }

    // Each set bit of mask makes the matching parameter take its default value
    public PackageBulkV5(
            String content, Long localId, long id, String updatedAt, boolean isShared,
            int mask, DefaultConstructorMarker marker) {
        // Uses the same bit layout as PackageBulkV3: 0x01 content, 0x04 id, 0x08 updatedAt and
        // 0x10 isShared. With mask 0x05, only content becomes null and id becomes 0.
        this((mask & 1) != 0 ? null : content, localId, (mask & 4) != 0 ? 0L : id,
                (mask & 8) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (mask & 0x10) != 0 ? false : isShared);
    }

    /**
     * May be null, both when null is passed and when mask bit 0x01 is set.
     */
    @ContentAnnotation
    @SerializedName("content")
    public String content;
}
