/*
 * Receives an SSH key's full record, which Gson fills from JSON keys such as id, local_id,
 * created_at, updated_at and is_shared, plus the key strings. There is no explicit constructor, so
 * the fields are set only by deserialization or, for the public ones, by direct assignment. The
 * record keeps both the separate label, passphrase, private_key and public_key fields and the
 * single content field, and the getters return them unchanged.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SshKeyFullData implements Shareable, CryptoErrorInterface {

    @SerializedName("id")
    @Expose
    private int mId;

    @SerializedName("local_id")
    @Expose
    private Long mLocalId;

    @SerializedName("created_at")
    @Expose
    private String mCreatedAt;

    @SerializedName("updated_at")
    @Expose
    private String mUpdatedAt;

    @SerializedName("is_shared")
    @Expose
    private Boolean isShared;

    @SerializedName("passphrase")
    @LabelAnnotation
    public String mPassphrase;

    @SerializedName("private_key")
    @LabelAnnotation
    public String mPrivateKey;

    @SerializedName("public_key")
    @LabelAnnotation
    public String mPublicKey;

    @SerializedName("label")
    @LabelAnnotation
    public String mLabel;

    @SerializedName("content")
    @ContentAnnotation
    public String content;

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    /**
     * Returns the same created_at value as getCreatedAt.
     */
    public String getCreatedTime() {
        return mCreatedAt;
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    public String getPassphrase() {
        return mPassphrase;
    }

    public String getPrivateKey() {
        return mPrivateKey;
    }

    public String getPublicKey() {
        return mPublicKey;
    }

    /**
     * Returns null when is_shared was absent from the JSON or was null, because the field is a
     * boxed Boolean.
     */
    @Override
    public Boolean getShared() {
        return isShared;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }
}
