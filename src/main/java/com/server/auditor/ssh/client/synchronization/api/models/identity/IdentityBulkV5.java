/*
 * Identity record whose data is one "content" string marked @ContentAnnotation instead of the
 * username, label and password fields of IdentityBulkV3; other values go unchanged to
 * IdentityBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

public final class IdentityBulkV5 extends IdentityBulk {
    @ContentAnnotation
    @SerializedName("content")
    public String content;

    public IdentityBulkV5(
            String content,
            Object sshKeyId,
            Long localId,
            long id,
            String updatedAt,
            boolean isShared
    ) {
        super(sshKeyId, localId, id, updatedAt, isShared);
        this.content = content;
    }
}
