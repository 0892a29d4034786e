/*
 * Base for telnet config bulk payloads. It passes the local id, server id, update time and shared
 * flag straight to CommonBulkShareable and adds nothing of its own.
 */
package com.server.auditor.ssh.client.synchronization.api.models.telnet.config;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

public class TelnetConfigBulk extends CommonBulkShareable {
    public TelnetConfigBulk(Long localId, long idOnServer, String updatedAt, boolean shared) {
        super(localId, idOnServer, updatedAt, shared);
    }
}
