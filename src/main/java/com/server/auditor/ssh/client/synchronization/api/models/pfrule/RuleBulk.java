/*
 * Base for rule bulk records: adds a host reference, written under JSON key "host", to the shared
 * bulk metadata (local id, server id, update time, shared flag) kept by CommonBulkShareable.
 */
package com.server.auditor.ssh.client.synchronization.api.models.pfrule;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.SerializedName;

public class RuleBulk extends CommonBulkShareable {

    public static final int $stable = 8;

    /**
     * Typed as Object, so any reference form for the host can be stored; nothing here checks its
     * type.
     */
    @SerializedName("host")
    private Object serverId;

    public RuleBulk(
            Object serverId,
            long localId,
            long idOnServer,
            String updatedAt,
            boolean shared
    ) {
        super(localId, idOnServer, updatedAt, shared);
        this.serverId = serverId;
    }

    /**
     * With Gson's default settings a null field is left out of the JSON, so clearing drops "host"
     * from the output.
     */
    public final void clearServerId() {
        serverId = null;
    }

    public final Object getServerId() {
        return serverId;
    }

    public final void setServerId(Object obj) {
        serverId = obj;
    }

}
