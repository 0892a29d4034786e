package com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import qd.a_2;
import qd.c_2;

/**
 * Change-password payload for an SSH certificate; set_name is fixed to the certificate set.
 */
public class SshCertificateChangePasswordModel implements Shareable {
    @c_2("id")
    @a_2
    private final long idOnServer;

    @c_2("set_name")
    @a_2
    private final String setName = "sshcertificate_set";

    @c_2("is_shared")
    @a_2
    private final Boolean isShared;

    /**
     * The only field not final, so it can be replaced after construction.
     */
    @c_2("certificate")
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

    public SshCertificateChangePasswordModel(
            String certificate,
            long idOnServer,
            Boolean isShared) {
        this.certificate = certificate;
        this.isShared = isShared;
        this.idOnServer = idOnServer;
    }
}
