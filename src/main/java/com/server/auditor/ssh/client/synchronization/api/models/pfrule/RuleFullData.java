/*
 * Complete rule record as read from JSON. There is no constructor, so Gson fills the fields and
 * callers only read them through the getters. Next to the plain values it holds the server id,
 * local id, creation and update times, a wrapped host reference and an encrypted "content" string.
 * Label and content carry content annotations for decryption, and hostname is marked as a label
 * field.
 */
package com.server.auditor.ssh.client.synchronization.api.models.pfrule;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import annotations.ContentAnnotation;
import encryption.DecryptionFallback;
import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RuleFullData implements Shareable, CryptoErrorInterface {

    /**
     * Held as int, unlike the long server ids of the bulk and change models, so a JSON id above
     * Integer.MAX_VALUE makes Gson's parse fail.
     */
    @Expose
    @SerializedName("id")
    private int mId;

    /**
     * Boxed, so it is null when "local_id" is absent from the JSON.
     */
    @Expose
    @SerializedName("local_id")
    private Long mLocalId;

    @Expose
    @SerializedName("updated_at")
    private String mUpdatedAt;

    @Expose
    @SerializedName("created_at")
    private String mCreatedAt;

    /**
     * The host reference arrives as a nested object wrapped in WithRecourseId rather than as a
     * bare id.
     */
    @Expose
    @SerializedName("host")
    private com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId mHostId;

    @LabelAnnotation
    @Expose
    @SerializedName("hostname")
    public String mHost;

    @Expose
    @SerializedName("bound_address")
    private String mBoundAddress;

    @Expose
    @SerializedName("local_port")
    private Integer mLocalPort;

    @Expose
    @SerializedName("remote_port")
    private Integer mRemotePort;

    @Expose
    @SerializedName("pf_type")
    public String mType;

    /**
     * If decryption fails, the label keeps its stored value instead of being replaced.
     */
    @ContentAnnotation(decryptionFallback = DecryptionFallback.UNCHANGED)
    @SerializedName("label")
    public String mLabel;

    /**
     * Content carries no @Expose, unlike most fields here.
     */
    @ContentAnnotation
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    /**
     * Returns the int server id, which is 0 when the JSON had no "id".
     */
    @Override
    public int getId() {
        return mId;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId getHostId() {
        return mHostId;
    }

    public String getHost() {
        return mHost;
    }

    public String getBoundAddress() {
        return mBoundAddress;
    }

    public Integer getLocalPort() {
        return mLocalPort;
    }

    public Integer getRemotePort() {
        return mRemotePort;
    }

    public String getType() {
        return mType;
    }

    /**
     * Returns the raw "content" string as held; nothing here decrypts it.
     */
    public String getContent() {
        return content;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Returns null when "is_shared" was missing from the JSON.
     */
    @Override
    public Boolean getShared() {
        return isShared;
    }

}
