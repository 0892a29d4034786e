/*
 * Certificate record that carries the certificate text as a public field under "certificate",
 * marked @LabelAnnotation, alongside the key reference and common fields passed unchanged to
 * CertificateBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

public final class CertificateBulkV3 extends CertificateBulk {
    @LabelAnnotation
    @SerializedName("certificate")
    public String certificate;

    public CertificateBulkV3(
            String certificate,
            Object sshKeyId,
            Long localId,
            long id,
            String updatedAt,
            boolean isShared
    ) {
        super(sshKeyId, localId, id, updatedAt, isShared);
        this.certificate = certificate;
    }
}
