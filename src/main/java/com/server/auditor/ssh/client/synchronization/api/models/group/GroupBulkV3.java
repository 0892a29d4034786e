/*
 * Adds a label field to the group bulk body and offers a mask-driven constructor in which each set
 * bit replaces one argument with its default.
 */
package com.server.auditor.ssh.client.synchronization.api.models.group;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GroupBulkV3 extends GroupBulk {

    public static final int $stable = 8;

    @LabelAnnotation
    @SerializedName(value = "label")
    public String label;

    public GroupBulkV3() {
        // 1023 sets all ten low bits, so every argument takes its default: null fields, id 0, the
        // shared default update time and is_shared false.
        this(null, null, null, null, null, 0, null,
                false, null, null, 1023, null);
    }

    public GroupBulkV3(String label, Object parent, Object identity, Object ssh_config, Long local_id, long id, String updated_at, boolean is_shared, String name, String folder) {
        super(local_id, id, parent, identity, ssh_config, updated_at, is_shared, name, folder);
        this.label = label;
    }

    public GroupBulkV3(String label, Object parent, Object identity, Object ssh_config, Long local_id, long id, String updated_at, boolean is_shared, String name, String folder, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit n covers the n-th parameter; for example, mask 96 (32 + 64) resets id to 0 and
        // updated_at to the default while keeping the rest.
        this((i & 1) != 0 ? null : label,
                (i & 2) != 0 ? null : parent,
                (i & 4) != 0 ? null : identity,
                (i & 8) != 0 ? null : ssh_config,
                (i & 16) != 0 ? null : local_id,
                (i & 32) != 0 ? 0L : id,
                (i & 64) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updated_at,
                (i & 128) != 0 ? false : is_shared,
                (i & 256) != 0 ? null : name,
                (i & 512) != 0 ? null : folder);
    }
}
