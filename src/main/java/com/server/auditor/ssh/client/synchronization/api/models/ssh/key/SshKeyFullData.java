package com.server.auditor.ssh.client.synchronization.api.models.ssh.key;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;

import qd.a_2;
import qd.c_2;

/**
 * Full server record for an SSH key; it holds both the separate key fields and the single content
 * field.
 */
public class SshKeyFullData implements Shareable, CryptoErrorInterface {

    @c_2("id")
    @a_2
    private int mId;

    @c_2("local_id")
    @a_2
    private Long mLocalId;

    @c_2("created_at")
    @a_2
    private String mCreatedAt;

    @c_2("updated_at")
    @a_2
    private String mUpdatedAt;

    @c_2("is_shared")
    @a_2
    private Boolean isShared;

    @c_2("passphrase")
    @LabelAnnotation
    public String mPassphrase;

    @c_2("private_key")
    @LabelAnnotation
    public String mPrivateKey;

    @c_2("public_key")
    @LabelAnnotation
    public String mPublicKey;

    @c_2("label")
    @LabelAnnotation
    public String mLabel;

    @c_2("content")
    @ContentAnnotation
    public String content;

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    /**
     * Returns the same value as getCreatedAt.
     */
    public String getCreatedTime() {
        return mCreatedAt;
    }

    /**
     * Narrowed to int, unlike the long ids used by the bulk and change-password models.
     */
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
     * Boxed Boolean, so it can be null when is_shared is absent.
     */
    @Override
    public Boolean getShared() {
        return isShared;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }
}
