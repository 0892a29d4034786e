package com.server.auditor.ssh.client.synchronization.api.models.pfrule;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import encryption.ContentAnnotation;
import encryption.DecryptionFallback;
import encryption.LabelAnnotation;

import qd.a_2;
import qd.c_2;

/**
 * Rule as returned by the server; it holds both the separate fields and the encrypted content, so
 * either form can be read.
 */
public class RuleFullData implements Shareable, CryptoErrorInterface {

    @a_2
    @c_2("id")
    private int mId;

    @a_2
    @c_2("local_id")
    private Long mLocalId;

    @a_2
    @c_2("updated_at")
    private String mUpdatedAt;

    @a_2
    @c_2("created_at")
    private String mCreatedAt;

    /**
     * The host link arrives as a nested resource id object, not a plain number.
     */
    @a_2
    @c_2("host")
    private com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId mHostId;

    @LabelAnnotation
    @a_2
    @c_2("hostname")
    public String mHost;

    @a_2
    @c_2("bound_address")
    private String mBoundAddress;

    @a_2
    @c_2("local_port")
    private Integer mLocalPort;

    @a_2
    @c_2("remote_port")
    private Integer mRemotePort;

    @a_2
    @c_2("pf_type")
    public String mType;

    /**
     * Label keeps its raw value when decryption fails; content has no such fallback.
     */
    @ContentAnnotation(decryptionFallback = DecryptionFallback.UNCHANGED)
    @c_2("label")
    public String mLabel;

    /**
     * Content carries no a_2, unlike most fields here.
     */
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

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }

}
