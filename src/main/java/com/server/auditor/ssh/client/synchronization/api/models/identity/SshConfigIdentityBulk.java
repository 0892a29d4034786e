/*
 * Holds one config-to-identity link for a bulk request; the shared record fields go to
 * CommonBulkShareable, and both ends stay Objects, so Gson writes whatever type is passed.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Link record between one Ssh config and one of the user's own identities, as sent in a bulk
 * sync request; both ends are references.
 */
public class SshConfigIdentityBulk extends CommonBulkShareable {
    @Expose
    @SerializedName("ssh_config")
    private final Object sshConfigId;
    @Expose
    @SerializedName("identity")
    private final Object identityId;

    /**
     * Identity comes before config here, unlike the field order; both are Object, so a swapped
     * call still compiles.
     */
    public SshConfigIdentityBulk(Object identityId, Object sshConfigId, Long localId, long id, String updatedAt, boolean isShared) {
        super(localId, id, updatedAt, isShared);
        this.identityId = identityId;
        this.sshConfigId = sshConfigId;
    }
}
