/*
 * Base type for SSH key bulk records that passes the local id, remote id, update time and shared
 * flag to CommonBulkShareable.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

public class SshKeyBulk extends CommonBulkShareable {
    public SshKeyBulk(Long localId, long remoteId, String updatedAt, boolean isShared) {
        super(localId, remoteId, updatedAt, isShared);
    }
}
