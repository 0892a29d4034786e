/*
 * Identity record holding username, label and password as public fields marked @LabelAnnotation,
 * plus a nullable visibility flag, with the key reference and common fields kept by IdentityBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

public final class IdentityBulkV3 extends IdentityBulk {
    @LabelAnnotation
    @SerializedName("username")
    public String username;
    @LabelAnnotation
    @SerializedName("label")
    public String label;
    @LabelAnnotation
    @SerializedName("password")
    public String password;
    /**
     * A boxed Boolean, so it stays null when unset, as the no-arg constructor leaves it, rather
     * than defaulting to false.
     */
    @SerializedName("is_visible")
    private Boolean isVisible;

    /**
     * Starts with null text fields and key reference, an id of 0, sharing off and the default
     * timestamp from CommonBulkShareable.
     */
    public IdentityBulkV3() {
        this(null, null, null, null, null, null, 0L,
                CommonBulkShareable.Companion.getDefaultUpdatedAt(), false);
    }

    public IdentityBulkV3(
            String username,
            String label,
            String password,
            Boolean isVisible,
            Object sshKeyId,
            Long localId,
            long id,
            String updatedAt,
            boolean isShared
    ) {
        super(sshKeyId, localId, id, updatedAt, isShared);
        this.username = username;
        this.label = label;
        this.password = password;
        this.isVisible = isVisible;
    }

    public final Boolean isVisible() {
        return this.isVisible;
    }

    public final void setVisible(Boolean visible) {
        this.isVisible = visible;
    }
}
