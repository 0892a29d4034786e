/*
 * Describes a snippet as received in full: remote id, local id, update time, sharing flag, package
 * reference, and label, script and content strings. No constructor is declared and only setLocalId
 * writes a field. All other fields keep their Java defaults unless filled by field access, as Gson
 * does when it maps the JSON keys below.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SnippetFullData implements Shareable, CryptoErrorInterface {
    /**
     * Returns the server-side id, which stays 0 when no "id" value was read in.
     */
    @Override
    public int getId() {
        return mId;
    }

    /**
     * May return null, because the field is a boxed Boolean with no default.
     */
    @Override
    public Boolean getShared() {
        return isShared;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    /**
     * The only setter, letting callers attach the local id after the object has been filled.
     */
    public void setLocalId(Long localId) {
        mLocalId = localId;
    }

    /**
     * SnippetBulk holds the package as Object, but here it is read as a WithRecourseId.
     */
    public WithRecourseId getPackageId() {
        return packageId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public Boolean getAutoClose() {
        return autoClose;
    }

    public String getLabel() {
        return label;
    }

    public String getScript() {
        return script;
    }

    public String getContent() {
        return content;
    }

    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    @Expose
    @SerializedName("id")
    private int mId;

    @Expose
    @SerializedName("local_id")
    private Long mLocalId;

    @LabelAnnotation
    @SerializedName("label")
    public String label;

    @LabelAnnotation
    @SerializedName("script")
    public String script;

    @ContentAnnotation
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("package")
    private WithRecourseId packageId;

    @Expose
    @SerializedName("updated_at")
    private String mUpdatedAt;

    @SerializedName("auto_close")
    private Boolean autoClose;
}
