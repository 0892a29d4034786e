/*
 * Shareable link record tying an identity to an SSH config, serialized as "identity" and
 * "ssh_config", on top of the id, local id, timestamp and sharing fields of CommonBulkShareable.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.SerializedName;

public class SharedSshConfigIdentityBulk extends CommonBulkShareable {
    @SerializedName("ssh_config")
    private Object sshConfigId;
    @SerializedName("identity")
    private Object identityId;

    /**
     * Takes the identity before the SSH config, the reverse of the field order, so callers must
     * pass them in this order; neither is checked for null.
     */
    public SharedSshConfigIdentityBulk(
            Object identityId,
            Object sshConfigId,
            Long localId,
            long id,
            String updatedAt,
            boolean isShared
    ) {
        super(localId, id, updatedAt, isShared);
        this.identityId = identityId;
        this.sshConfigId = sshConfigId;
    }

    public final Object getIdentityId() {
        return this.identityId;
    }

    public final Object getSshConfigId() {
        return this.sshConfigId;
    }

    public final void setIdentityId(Object obj) {
        this.identityId = obj;
    }

    public final void setSshConfigId(Object obj) {
        this.sshConfigId = obj;
    }
}
