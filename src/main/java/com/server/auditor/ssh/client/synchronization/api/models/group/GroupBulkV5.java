/*
 * Adds a content field to the group bulk body and offers a mask constructor in which set bits
 * reset arguments to defaults, passing everything on to GroupBulk in that class's own parameter
 * order.
 */
package com.server.auditor.ssh.client.synchronization.api.models.group;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GroupBulkV5 extends GroupBulk {

    public static final int $stable = 8;

    @ContentAnnotation
    @SerializedName("content")
    public String content;

    public GroupBulkV5(String content, Object parent, Object identity, Object sshConfig, Long id,
                       long remoteId, String updatedAt, boolean isTracked, String color,
                       String description) {
        // GroupBulk takes the local id first and the server id second, ahead of parent, identity
        // and SSH config, so the order differs from this constructor's.
        super(id, remoteId, parent, identity, sshConfig, updatedAt, isTracked,
                color, description);
        this.content = content;
    }

    public GroupBulkV5(String content, Object parent, Object identity, Object sshConfig, Long id,
                       long remoteId, String updatedAt, boolean isTracked, String color,
                       String description, int flag, DefaultConstructorMarker defaultConstructorMarker) {
        this(
                (flag & 1) != 0 ? null : content,
                (flag & 2) != 0 ? null : parent,
                (flag & 4) != 0 ? null : identity,
                (flag & 8) != 0 ? null : sshConfig,
                id,
                (flag & 32) == 0 ? remoteId : 0L,
                (flag & 64) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (flag & 128) != 0 ? false : isTracked,
                (flag & 256) != 0 ? null : color,
                (flag & 512) != 0 ? null : description
        );
    }
}
