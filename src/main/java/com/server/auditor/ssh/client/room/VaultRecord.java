/*
 * Room entity for the vaults table. Each field maps to a column, renamed where @ColumnInfo says
 * so, and Room builds rows through the six-argument constructor because the other one is marked
 * @Ignore.
 */
package com.server.auditor.ssh.client.room;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A vault items can be kept in, one row of the vaults table. The personal vault's row has
 * {@code personal} set; its items carry no encryption id. {@code selected} is the vault filter's
 * check state.
 */
@Entity(tableName = "vaults")
public class VaultRecord {

    /**
     * Assigned by the caller, not generated; the seeded personal row uses 0.
     */
    @PrimaryKey
    private final long id;

    /**
     * Room makes this column NOT NULL.
     */
    @NonNull
    private final String name;

    /**
     * Nullable, as is sortOrder; the seeded personal row stores null in both.
     */
    @ColumnInfo(name = "remote_id")
    private final Long remoteId;

    @ColumnInfo(name = "sort_order")
    private final Integer sortOrder;

    private final String owner;

    @ColumnInfo(name = "is_personal")
    private final boolean personal;

    /**
     * The only mutable field, and it starts as true. The constructors don't take it, so Room fills
     * it through setSelected.
     */
    private boolean selected = true;

    public VaultRecord(long id, @NonNull String name, Long remoteId, Integer sortOrder, String owner, boolean personal) {
        this.id = id;
        this.name = name;
        this.remoteId = remoteId;
        this.sortOrder = sortOrder;
        this.owner = owner;
        this.personal = personal;
    }

    @Ignore
    public VaultRecord(long id, @NonNull String name, Long remoteId, Integer sortOrder, String owner) {
        this(id, name, remoteId, sortOrder, owner, false);
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isPersonal() {
        return personal;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
