/*
 * Proxy bulk record that sends its data as one "content" string, next to the inherited identity
 * reference and sync metadata.
 */
package com.server.auditor.ssh.client.synchronization.api.models.proxy;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

public final class ProxyBulkV5 extends ProxyBulk {

    public static final int $stable = 8;

    @ContentAnnotation
    @SerializedName("content")
    public String content;

    /**
     * Unlike the V3 variant, there is no no-arg constructor, so every value must be passed here.
     */
    public ProxyBulkV5(
            String str,
            Object identityId,
            Long localId,
            long idOnServer,
            String updatedAt,
            boolean shared
    ) {
        super(localId, idOnServer, identityId, updatedAt, shared);
        this.content = str;
    }

}
