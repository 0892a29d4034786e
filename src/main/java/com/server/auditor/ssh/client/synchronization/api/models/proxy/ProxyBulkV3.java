/*
 * Proxy bulk record that carries type, hostname and port as separate JSON fields, next to the
 * inherited identity reference and sync metadata. Type and port change through setters, while
 * hostname is public and marked as a label field.
 */
package com.server.auditor.ssh.client.synchronization.api.models.proxy;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

public final class ProxyBulkV3 extends ProxyBulk {

    public static final int $stable = 8;

    @SerializedName("type")
    private String type;

    @LabelAnnotation
    @SerializedName("hostname")
    public String hostname;

    @SerializedName("port")
    private Integer port;

    // Every field at its default value
    public ProxyBulkV3() {
        // Five nulls fill type, hostname, port, identityId and localId; idOnServer is 0, updatedAt
        // is the shared default and shared is false.
        this(null, null, null, null, null, 0L, CommonBulkShareable.Companion.getDefaultUpdatedAt(), false);
    }

    /**
     * The first two parameters are both Strings, type then hostname, so swapping them still
     * compiles.
     */
    public ProxyBulkV3(
            String type,
            String hostname,
            Integer port,
            Object identityId,
            Long localId,
            long idOnServer,
            String updatedAt,
            boolean shared
    ) {
        super(localId, idOnServer, identityId, updatedAt, shared);
        this.type = type;
        this.hostname = hostname;
        this.port = port;
    }

    public final Integer getPort() {
        return port;
    }

    public final String getType() {
        return type;
    }

    public final void setPort(Integer num) {
        port = num;
    }

    public final void setType(String str) {
        type = str;
    }

}
