/*
 * Tag bulk payload that adds a label, serialized as "label", to the shared bulk fields. The masked
 * constructor first swaps in defaults and then calls the plain constructor. The plain constructor
 * sets the inherited fields through TagBulk before it stores the label.
 */
package com.server.auditor.ssh.client.synchronization.api.models.tag;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TagBulkV3 extends TagBulk {
    @SerializedName("label")
    @LabelAnnotation
    public String label;

    public TagBulkV3(String label, Long localId, long idOnServer, String updatedAt, boolean shared) {
        super(localId, idOnServer, updatedAt, shared);
        this.label = label;
    }

    // Each set bit in mask selects the default value of the matching argument.
    public TagBulkV3(String label, Long localId, long idOnServer, String updatedAt, boolean shared, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // localId is passed through as given whatever the mask. For example, mask 12 (4 | 8) keeps
        // the label and the shared flag but sends idOnServer 0 and the default updated-at value.
        this((mask & 1) != 0 ? null : label, localId, (mask & 4) != 0 ? 0 : idOnServer, (mask & 8) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt, (mask & 16) != 0 ? false : shared);
    }
}
