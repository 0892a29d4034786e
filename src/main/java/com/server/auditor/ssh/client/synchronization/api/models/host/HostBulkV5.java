/*
 * Host record whose data travels as one "content" string marked @ContentAnnotation instead of the
 * separate labelled fields of HostBulkV3; the reference, id, timestamp, sharing and group values
 * go unchanged to HostBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.models.host;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

public final class HostBulkV5 extends HostBulk {
    @ContentAnnotation
    @SerializedName("content")
    public String content;

    public HostBulkV5(
            String content,
            Object identityRef,
            Object proxyRef,
            Object snippetRef,
            Long localId,
            long id,
            String updatedAt,
            boolean isShared,
            String group
    ) {
        super(identityRef, proxyRef, snippetRef, localId, id, updatedAt, isShared, group);
        this.content = content;
    }
}
