/*
 * Carries one SSH certificate for a change-password upload: its server id, the fixed set name
 * sshcertificate_set, the shared flag and the certificate text, each serialized by Gson under its
 * JSON key.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SshCertificateChangePasswordModel implements Shareable {
    @SerializedName("id")
    @Expose
    private final long idOnServer;

    @SerializedName("set_name")
    @Expose
    private final String setName = "sshcertificate_set";

    @SerializedName("is_shared")
    @Expose
    private final Boolean isShared;

    @SerializedName("certificate")
    @LabelAnnotation
    public String certificate;

    public String getCertificate() {
        return certificate;
    }

    public long getIdOnServer() {
        return idOnServer;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }

    /**
     * The id and shared flag are final, so the values given here are the only ones the object ever
     * holds; only certificate stays writable.
     */
    public SshCertificateChangePasswordModel(
            String certificate,
            long idOnServer,
            Boolean isShared) {
        this.certificate = certificate;
        this.isShared = isShared;
        this.idOnServer = idOnServer;
    }
}
