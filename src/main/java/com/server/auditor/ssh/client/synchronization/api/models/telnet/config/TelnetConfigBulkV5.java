/*
 * Telnet config bulk payload that adds a content string, serialized as "content", to the shared
 * bulk fields. The masked constructor replaces the selected arguments with defaults and then calls
 * the plain constructor. The plain constructor sets the inherited fields through TelnetConfigBulk,
 * then the content.
 */
package com.server.auditor.ssh.client.synchronization.api.models.telnet.config;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TelnetConfigBulkV5 extends TelnetConfigBulk {
    @SerializedName("content")
    @ContentAnnotation
    public String content;

    /**
     * Unlike the V3 payload, localId is a boxed Long here and may reach the base class as null.
     */
    public TelnetConfigBulkV5(
            String content,
            Long localId,
            long idOnServer,
            String updatedAt,
            boolean shared
    ) {
        super(localId, idOnServer, updatedAt, shared);
        this.content = content;
    }

    // Each set bit in mask selects the default value of the matching argument.
    public TelnetConfigBulkV5(
            String content,
            Long localId,
            long idOnServer,
            String updatedAt,
            boolean shared,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // localId is forwarded unchanged for every mask. For example, mask 24 (8 | 16) keeps the
        // content and ids but uses the default updated-at value and shared false.
        this(
                (mask & 1) != 0 ? null : content,
                localId,
                (mask & 4) != 0 ? 0 : idOnServer,
                (mask & 8) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (mask & 16) != 0 ? false : shared
        );
    }
}
