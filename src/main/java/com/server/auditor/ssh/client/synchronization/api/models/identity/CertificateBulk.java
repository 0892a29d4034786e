/*
 * Shareable certificate record that adds a reference to an SSH key, serialized under "ssh_key", to
 * the id, local id, timestamp and sharing flag kept by CommonBulkShareable.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.SerializedName;

public class CertificateBulk extends CommonBulkShareable {
    @SerializedName("ssh_key")
    private Object sshKeyId;

    public CertificateBulk(
            Object sshKeyId,
            Long localId,
            long id,
            String updatedAt,
            boolean isShared
    ) {
        super(localId, id, updatedAt, isShared);
        this.sshKeyId = sshKeyId;
    }

    public final Object getSshKeyId() {
        return this.sshKeyId;
    }

    /**
     * Replaces the key reference without any check, so null is accepted.
     */
    public final void setSshKeyId(Object obj) {
        this.sshKeyId = obj;
    }
}
