/*
 * Gson-mapped host record that adds label, address, OS name, interaction date and backspace
 * setting to the fields HostBulk holds, passing every other value straight to the HostBulk
 * constructor. Label and address are public and carry @LabelAnnotation, while the other three are
 * read through getters, and only osName can change after construction.
 */
package com.server.auditor.ssh.client.synchronization.api.models.host;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

public final class HostBulkV3 extends HostBulk {
    @LabelAnnotation
    @SerializedName("label")
    public String label;
    @LabelAnnotation
    @SerializedName("address")
    public String address;
    @SerializedName("os_name")
    private String osName;
    @SerializedName("interaction_date")
    private final String interactionDate;
    @SerializedName("backspace")
    private final String backspaceType;

    /**
     * Sets every reference and text field to null, the id to 0 and sharing to false, and takes the
     * default timestamp from CommonBulkShareable, so a record can be built with no arguments and
     * filled in afterwards.
     */
    public HostBulkV3() {
        this(null, null, null, null, null, null, null, null, null, 0L,
                CommonBulkShareable.Companion.getDefaultUpdatedAt(), false, null);
    }

    public HostBulkV3(
            String label,
            String address,
            String osName,
            String interactionDate,
            String backspaceType,
            Object identityRef,
            Object proxyRef,
            Object snippetRef,
            Long localId,
            long id,
            String updatedAt,
            boolean isShared,
            String group
    ) {
        super(identityRef, proxyRef, snippetRef, localId, id, updatedAt, isShared, group);
        this.label = label;
        this.address = address;
        this.osName = osName;
        this.interactionDate = interactionDate;
        this.backspaceType = backspaceType;
    }

    public final String getBackspaceType() {
        return this.backspaceType;
    }

    public final String getInteractionDate() {
        return this.interactionDate;
    }

    public final String getOsName() {
        return this.osName;
    }

    public final void setOsName(String str) {
        this.osName = str;
    }
}
