/*
 * Base for proxy bulk records: adds an identity reference, written under JSON key "identity", to
 * the shared bulk metadata kept by CommonBulkShareable.
 */
package com.server.auditor.ssh.client.synchronization.api.models.proxy;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.SerializedName;

public class ProxyBulk extends CommonBulkShareable {

    public static final int $stable = 8;

    /**
     * Typed as Object, so any identity reference form can be stored; null when none is given.
     */
    @SerializedName("identity")
    private Object identityId;

    /**
     * Unlike RuleBulk, localId comes first and is a boxed Long, so it can be null; the identity
     * sits third.
     */
    public ProxyBulk(
            Long localId,
            long idOnServer,
            Object identityId,
            String updatedAt,
            boolean shared
    ) {
        super(localId, idOnServer, updatedAt, shared);
        this.identityId = identityId;
    }

    public final Object getIdentityId() {
        return identityId;
    }

    public final void setIdentityId(
            Object obj
    ) {
        identityId = obj;
    }

}
