/*
 * Holds one Telnet-config-to-identity link for a bulk request; the shared record fields go to
 * CommonBulkShareable, and both ends stay Objects, so Gson writes whatever type is passed.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Link record between one Telnet config and one of the user's own identities, as sent in a bulk
 * sync request; both ends are references.
 */
public class TelnetConfigIdentityBulk extends CommonBulkShareable {
    @Expose
    @SerializedName("telnet_config")
    private final Object telnetConfigId;
    @Expose
    @SerializedName("identity")
    private final Object identityId;

    /**
     * Identity precedes the Telnet config here, unlike the field order; both are Object, so a
     * swapped call still compiles.
     */
    public TelnetConfigIdentityBulk(Object identityId, Object telnetConfigId, Long localId, long id, String updatedAt, boolean isShared) {
        super(localId, id, updatedAt, isShared);
        this.identityId = identityId;
        this.telnetConfigId = telnetConfigId;
    }
}
