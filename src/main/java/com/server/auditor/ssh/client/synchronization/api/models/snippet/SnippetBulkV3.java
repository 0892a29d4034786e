/*
 * Extends the snippet sync record with label, script and auto-close fields, each mapped to a JSON
 * key by Gson annotations. The masked constructor works out the defaults and then calls the full
 * constructor, which passes the bulk fields up to SnippetBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SnippetBulkV3 extends SnippetBulk {
    public SnippetBulkV3(
            String label,
            String script,
            Boolean autoClose,
            Long localId, long id, String updatedAt, boolean isShared, Object packageId
    ) {
        super(localId, id, updatedAt, isShared, packageId);
        this.label = label;
        this.script = script;
        this.autoClose = autoClose;
    }

    // Each set bit of mask makes the matching parameter take its default value
    public SnippetBulkV3(
            String label,
            String script,
            Boolean autoClose,
            Long localId, long id, String updatedAt, boolean isShared, Object packageId,
            int mask, DefaultConstructorMarker marker
    ) {
        // Bit 0x08 is never tested, so localId always passes through, and packageId has no bit at
        // all. For example, mask 0x31 gives a null label, id 0 and CommonBulkShareable's default
        // updatedAt, and keeps the other arguments.
        this((mask & 1) != 0 ? null : label, (mask & 2) != 0 ? null : script, (mask & 4) != 0 ? null : autoClose,
                localId, (mask & 0x10) != 0 ? 0L : id,
                (mask & 0x20) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (mask & 0x40) != 0 ? false : isShared, packageId);
    }

    /**
     * Field initializers run before the constructor body, so the value assigned in the constructor
     * replaces this null.
     */
    @SerializedName("auto_close")
    public Boolean autoClose = null;

    @LabelAnnotation
    @SerializedName("label")
    public String label;

    @LabelAnnotation
    @SerializedName("script")
    public String script;
}
