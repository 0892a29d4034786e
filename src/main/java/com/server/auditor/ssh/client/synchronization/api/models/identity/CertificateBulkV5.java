/*
 * Certificate record whose data is a single "content" string marked @ContentAnnotation in place of
 * the separate certificate field of CertificateBulkV3; other values pass unchanged to
 * CertificateBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

public final class CertificateBulkV5 extends CertificateBulk {
    @ContentAnnotation
    @SerializedName("content")
    public String content;

    public CertificateBulkV5(
            String content,
            Object sshKeyId,
            Long localId,
            long id,
            String updatedAt,
            boolean isShared
    ) {
        super(sshKeyId, localId, id, updatedAt, isShared);
        this.content = content;
    }
}
