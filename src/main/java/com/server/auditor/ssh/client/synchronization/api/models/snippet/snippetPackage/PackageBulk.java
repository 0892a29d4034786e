/*
 * Package sync record that adds nothing to CommonBulkShareable. Its constructor forwards all four
 * values unchanged.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

public class PackageBulk extends CommonBulkShareable {
    public PackageBulk(Long localId, long id, String updatedAt, boolean isShared) {
        super(localId, id, updatedAt, isShared);
    }

}
