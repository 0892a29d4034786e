/*
 * Holds one jump-host chain row: the SSH config it belongs to, the chain text and the shared flag.
 * The values move three ways: they are read from a cursor row, written back as ContentValues, and
 * flattened into a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * The hosts an SSH config connects through, in order (a jump-host chain): the SSH config's local
 * id and the chain as the host id list text that ConnectionListSerializer writes.
 */
public class ChainHostsDBModel extends SyncableModel {
    public static final String SSH_CONFIG_ID = "ssh_config_id";
    public static final String CHAINING_HOSTS = "chaining_hosts";

    private long sshConfigId;
    private String chainigHosts;

    /** A new chain made here. */
    public ChainHostsDBModel(long sshConfigId, String chainigHosts) {
        super();
        this.sshConfigId = sshConfigId;
        this.chainigHosts = chainigHosts;
    }

    /** A chain as the server sent it. */
    public ChainHostsDBModel(long sshConfigId, String chainigHosts, long idOnServer, String updatedAt, int status) {
        super(idOnServer, updatedAt, status);
        this.sshConfigId = sshConfigId;
        this.chainigHosts = chainigHosts;
    }

    public ChainHostsDBModel(Cursor cursor) {
        super(cursor);
        // -1 is passed to getLong as the fallback for this column, while the shared flag's
        // fallback is false.
        sshConfigId = getLong(cursor, SSH_CONFIG_ID, -1);
        chainigHosts = getString(cursor, CHAINING_HOSTS);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected ChainHostsDBModel(Parcel in) {
        // super(in) must run first, because writeToParcel lets the base class write its fields
        // before this class writes its own.
        super(in);
        sshConfigId = in.readLong();
        chainigHosts = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(SSH_CONFIG_ID, sshConfigId);
        values.put(CHAINING_HOSTS, chainigHosts);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public long getSshConfigId() {
        return sshConfigId;
    }

    public void setSshConfigId(long sshConfigId) {
        this.sshConfigId = sshConfigId;
    }

    public String getChainigHosts() {
        return chainigHosts;
    }

    public void setChainigHosts(String chainigHosts) {
        this.chainigHosts = chainigHosts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields, then sshConfigId as a long, then the chain text, which is the
        // order the Parcel constructor reads them. Swapping two writes would fill each field with
        // the other's value.
        super.writeToParcel(dest, flags);
        dest.writeLong(sshConfigId);
        dest.writeString(chainigHosts);
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel and to size arrays of them. The
     * field must be public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ChainHostsDBModel> CREATOR = new Parcelable.Creator<ChainHostsDBModel>() {
        @Override
        public ChainHostsDBModel createFromParcel(Parcel in) {
            return new ChainHostsDBModel(in);
        }

        @Override
        public ChainHostsDBModel[] newArray(int size) {
            return new ChainHostsDBModel[size];
        }
    };
}
