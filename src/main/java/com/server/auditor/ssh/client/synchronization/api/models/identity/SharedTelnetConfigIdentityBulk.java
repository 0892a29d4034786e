/*
 * Shareable link record tying an identity to a telnet config, serialized as "identity" and
 * "telnet_config", with the common id, local id, timestamp and sharing fields handled by
 * CommonBulkShareable.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.SerializedName;

public class SharedTelnetConfigIdentityBulk extends CommonBulkShareable {
    @SerializedName("telnet_config")
    private Object telnetConfigId;
    @SerializedName("identity")
    private Object identityId;

    /**
     * Arguments come identity first, then telnet config, opposite to the field declarations; both
     * are plain Object references stored without null checks.
     */
    public SharedTelnetConfigIdentityBulk(
            Object identityId,
            Object telnetConfigId,
            Long localId,
            long id, String updatedAt,
            boolean isShared
    ) {
        super(localId, id, updatedAt, isShared);
        this.identityId = identityId;
        this.telnetConfigId = telnetConfigId;
    }

    public final Object getIdentityId() {
        return this.identityId;
    }

    public final Object getTelnetConfigId() {
        return this.telnetConfigId;
    }

    public final void setIdentityId(Object obj) {
        this.identityId = obj;
    }

    public final void setTelnetConfigId(Object obj) {
        this.telnetConfigId = obj;
    }
}
