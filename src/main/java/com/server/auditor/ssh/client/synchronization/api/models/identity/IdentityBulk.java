/*
 * Shareable identity record that adds an SSH key reference, serialized as "ssh_key", to the common
 * id, local id, timestamp and sharing fields of CommonBulkShareable.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.SerializedName;

public class IdentityBulk extends CommonBulkShareable {
    @SerializedName("ssh_key")
    private Object sshKeyId;

    public IdentityBulk(Object sshKeyId,
                        Long localId,
                        long id,
                        String updatedAt,
                        boolean isShared) {
        super(localId, id, updatedAt, isShared);
        this.sshKeyId = sshKeyId;
    }

    /**
     * Drops the key link by setting the reference to null, the same result as setSshKeyId(null).
     */
    public final void clearSshKeyId() {
        this.sshKeyId = null;
    }

    public final Object getSshKeyId() {
        return this.sshKeyId;
    }

    public final void setSshKeyId(Object obj) {
        this.sshKeyId = obj;
    }
}
