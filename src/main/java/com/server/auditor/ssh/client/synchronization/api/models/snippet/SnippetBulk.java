/*
 * Carries a snippet's sync record. It holds the shared bulk fields from CommonBulkShareable plus a
 * package reference, which is written to JSON under the key "package".
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.SerializedName;

public class SnippetBulk extends CommonBulkShareable {
    /**
     * Typed as Object, so any value, null included, is stored and serialized as given.
     */
    @SerializedName("package")
    private Object packageId;

    public SnippetBulk(Long localId, long id, String updatedAt, boolean isShared, Object packageId) {
        super(localId, id, updatedAt, isShared);
        this.packageId = packageId;
    }

    public final Object getPackageId() {
        return packageId;
    }

    public final void setPackageId(Object packageId) {
        this.packageId = packageId;
    }

}
