/*
 * Holds one package's label with its server id and sharing flag. It is tagged with the fixed set
 * name "package_set", which is serialized under "set_name".
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageChangePasswordModel implements Shareable {

    /**
     * Assigns the arguments without checks, so label and isShared may be null.
     */
    public PackageChangePasswordModel(
            String label,
            long mIdOnServer,
            Boolean isShared
    ) {
        this.mSetName = "package_set";
        this.label = label;
        this.isShared = isShared;
        this.mIdOnServer = mIdOnServer;
    }

    public long getIdOnServer() {
        return mIdOnServer;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Fixed at construction and final, so every instance carries the same tag.
     */
    @Expose
    @SerializedName("set_name")
    private final String mSetName;

    @LabelAnnotation
    @SerializedName("label")
    public String label;

    @Expose
    @SerializedName("id")
    private long mIdOnServer;

    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    /**
     * Returns the stored Boolean as it is, null included.
     */
    @Override
    public Boolean getShared() {
        return this.isShared;
    }
}
