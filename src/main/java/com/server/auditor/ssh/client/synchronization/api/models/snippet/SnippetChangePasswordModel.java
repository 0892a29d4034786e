/*
 * Holds one snippet's label, script and auto-close flag together with its server id and sharing
 * flag. The set name is fixed to "snippet_set" at construction, so every instance serializes that
 * tag under "set_name" beside the other fields.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SnippetChangePasswordModel implements Shareable {

    /**
     * Stores each argument as given, with no null checks, so label, script, autoClose and isShared
     * may be null.
     */
    public SnippetChangePasswordModel(
            String label,
            String script,
            Boolean autoClose,
            long mIdOnServer,
            Boolean isShared
    ) {
        this.mSetName = "snippet_set";
        this.label = label;
        this.script = script;
        this.autoClose = autoClose;
        this.isShared = isShared;
        this.mIdOnServer = mIdOnServer;
    }

    public Boolean getAutoClose() {
        return autoClose;
    }

    public long getIdOnServer() {
        return mIdOnServer;
    }

    public String getLabel() {
        return label;
    }

    public String getScript() {
        return script;
    }

    /**
     * Final and assigned only in the constructor, so it cannot change after the object is created.
     */
    @Expose
    @SerializedName("set_name")
    private final String mSetName;

    @LabelAnnotation
    @SerializedName("label")
    public String label;

    @LabelAnnotation
    @SerializedName("script")
    public String script;

    @SerializedName("auto_close")
    private Boolean autoClose;

    @Expose
    @SerializedName("id")
    private long mIdOnServer;

    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    /**
     * Returns the stored Boolean unchanged, so the result is null when the constructor received
     * null.
     */
    @Override
    public Boolean getShared() {
        return this.isShared;
    }
}
