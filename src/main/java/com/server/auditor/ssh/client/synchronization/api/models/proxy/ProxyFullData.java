/*
 * Complete proxy record as read from JSON: server id, local id, update time, a wrapped identity
 * reference, plain type, hostname and port, and an encrypted "content" string. Gson fills the
 * fields and getters read them. setLocalId lets a caller attach a local id after parsing.
 */
package com.server.auditor.ssh.client.synchronization.api.models.proxy;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProxyFullData implements Shareable, CryptoErrorInterface {

    /**
     * Held as int, so a JSON id beyond int range makes Gson's parse fail.
     */
    @Expose
    @SerializedName("id")
    private int mId;

    @Expose
    @SerializedName("local_id")
    private Long mLocalId;

    @Expose
    @SerializedName("updated_at")
    private String mUpdatedAt;

    @Expose
    @SerializedName("identity")
    private com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId mIdentityId;

    @Expose
    @SerializedName("port")
    public Integer mPort;

    @LabelAnnotation
    @Expose
    @SerializedName("hostname")
    public String mHostname;

    @Expose
    @SerializedName("type")
    public String mType;

    @ContentAnnotation
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    @Override
    public int getId() {
        return mId;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    public String getUpdatedTime() {
        return mUpdatedAt;
    }

    /**
     * The only setter here, so a local id can be attached after parsing.
     */
    public void setLocalId(Long localId) {
        mLocalId = localId;
    }

    //usual getters
    public WithRecourseId getIdentityId() {
        return mIdentityId;
    }

    public String getContent() {
        return content;
    }

    public Integer getPort() {
        return mPort;
    }

    public String getType() {
        return mType;
    }

    public String getHostname() {
        return mHostname;
    }

    @Override
    public Boolean getShared() {return isShared;}

    /**
     * Returns the same field as getUpdatedTime.
     */
    public String getUpdatedAt() { return mUpdatedAt; }
}
