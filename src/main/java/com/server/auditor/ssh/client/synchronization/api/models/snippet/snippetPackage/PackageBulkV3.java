/*
 * Package sync record with a label, serialized under "label" alongside the inherited bulk fields.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PackageBulkV3 extends PackageBulk {
    public PackageBulkV3(
            String label, Long localId, long id, String updatedAt, boolean isShared) {
        super(localId, id, updatedAt, isShared);
        this.label = label;
    }

    // Each set bit of mask makes the matching parameter take its default value
    public PackageBulkV3(
            String label, Long localId, long id, String updatedAt, boolean isShared,
            int mask, DefaultConstructorMarker marker) {
        // Bit 0x02 is not tested, so localId always passes through. Mask 0x1D gives a null label,
        // id 0, the default updatedAt and isShared false.
        this((mask & 1) != 0 ? null : label, localId, (mask & 4) != 0 ? 0L : id,
                (mask & 8) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (mask & 0x10) != 0 ? false : isShared);
    }

    /**
     * Null when the object is built with mask bit 0x01 set.
     */
    @LabelAnnotation
    @SerializedName("label")
    public String label;
}
