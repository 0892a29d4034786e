/*
 * Gson fills this from a certificate response, and nothing here writes a field. The certificate
 * text is a public label-marked string, the key it belongs to comes back as a WithRecourseId
 * through getSshKeyId, and the other fields describe the record. Missing keys leave object fields
 * null and the id at 0.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates;

import annotations.LabelAnnotation;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

/**
 * An SSH certificate as the server sends it, with the key it belongs to by server id.
 */
public class SshCertificateFullData implements Shareable, CryptoErrorInterface {

    @LabelAnnotation
    @SerializedName("certificate")
    public String certificate;

    @SerializedName("ssh_key")
    private WithRecourseId sshKey;

    @SerializedName("id")
    private int mId;

    @SerializedName("local_id")
    private Long mLocalId;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    /**
     * Boxed, so getShared returns null when is_shared is absent.
     */
    @SerializedName("is_shared")
    private Boolean isShared;

    public WithRecourseId getSshKeyId() {
        return sshKey;
    }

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

    @Override
    public Boolean getShared() {
        return isShared;
    }
}
