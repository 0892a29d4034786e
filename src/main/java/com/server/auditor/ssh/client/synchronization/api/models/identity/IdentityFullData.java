/*
 * Gson-mapped full identity record with either a "content" string or separate username, label and
 * password fields, plus visibility, sharing flag, timestamp, server id, local id and a
 * WithRecourseId key reference. There is no constructor, so every field comes from
 * deserialization. The getters return the fields as stored, and only the local id can be set
 * afterwards.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdentityFullData implements Shareable, CryptoErrorInterface {

    @ContentAnnotation
    @SerializedName("content")
    public String content;
    @LabelAnnotation
    @Expose
    @SerializedName("username")
    public String mUsername;
    @LabelAnnotation
    @Expose
    @SerializedName("label")
    public String mLabel;
    @LabelAnnotation
    @Expose
    @SerializedName("password")
    public String mPassword;
    /**
     * A primitive, so a missing "is_visible" key leaves it false, whereas isShared is boxed and
     * stays null when absent.
     */
    @Expose
    @SerializedName("is_visible")
    private boolean mIsVisible;
    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;
    @Expose
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("local_id")
    private Long mLocalId;
    @Expose
    @SerializedName("ssh_key")
    private WithRecourseId mSshKeyId;

    public String getContent() {
        return this.content;
    }

    @Override
    public int getId() {
        return this.mId;
    }

    public String getLabel() {
        return this.mLabel;
    }

    public Long getLocalId() {
        return this.mLocalId;
    }

    public String getPassword() {
        return this.mPassword;
    }

    @Override
    public Boolean getShared() {
        return this.isShared;
    }

    public WithRecourseId getSshKeyId() {
        return this.mSshKeyId;
    }

    public String getUpdatedAt() {
        return this.mUpdatedAt;
    }

    public String getUsername() {
        return this.mUsername;
    }

    public boolean isVisible() {
        return this.mIsVisible;
    }

    /**
     * The only mutator, letting a caller attach a local id after the record has been deserialized.
     */
    public void setLocalId(Long l) {
        this.mLocalId = l;
    }

}
