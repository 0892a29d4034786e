package com.server.auditor.ssh.client.synchronization.api.models.proxy;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import encryption.ContentAnnotation;
import encryption.LabelAnnotation;

import qd.a_2;
import qd.c_2;

/**
 * Proxy as returned by the server, holding both the separate fields and the encrypted content.
 */
public class ProxyFullData implements Shareable, CryptoErrorInterface {

    @a_2
    @c_2("id")
    private int mId;

    @a_2
    @c_2("local_id")
    private Long mLocalId;

    @a_2
    @c_2("updated_at")
    private String mUpdatedAt;

    /**
     * The identity link arrives as a nested resource id object.
     */
    @a_2
    @c_2("identity")
    private com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId mIdentityId;

    @a_2
    @c_2("port")
    public Integer mPort;

    @LabelAnnotation
    @a_2
    @c_2("hostname")
    public String mHostname;

    @a_2
    @c_2("type")
    public String mType;

    @ContentAnnotation
    @c_2("content")
    public String content;

    @a_2
    @c_2("is_shared")
    private Boolean isShared;

    @Override
    public int getId() {
        return mId;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    /**
     * Returns the same value as getUpdatedAt.
     */
    public String getUpdatedTime() {
        return mUpdatedAt;
    }

    /**
     * Only the local id can be changed after parsing; the other fields have getters only.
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

    public String getUpdatedAt() { return mUpdatedAt; }
}
