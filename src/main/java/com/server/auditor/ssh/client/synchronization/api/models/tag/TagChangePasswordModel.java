/*
 * Tag payload that carries a label, a server id and a shared flag. Every instance also sends the
 * fixed set name "tag_set" under "set_name".
 */
package com.server.auditor.ssh.client.synchronization.api.models.tag;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagChangePasswordModel implements Shareable {
    @SerializedName("label")
    @LabelAnnotation
    public String label;
    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;
    @SerializedName("id")
    @Expose
    private long mIdOnServer;
    @SerializedName("set_name")
    @Expose
    private final String mSetName = "tag_set";


    /**
     * Leaves the label and shared flag null and the id 0; only the set name has a value.
     */
    public TagChangePasswordModel() {}

    public TagChangePasswordModel(String label, long mIdOnServer, Boolean isShared) {
        this.label = label;
        this.isShared = isShared;
        this.mIdOnServer = mIdOnServer;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }
}
