/*
 * Stores one link between a shared SSH config and an identity as two local ids, converting it to
 * and from a Cursor row, ContentValues and a Parcel. The two-argument constructor leaves the sync
 * fields to SyncableModel's defaults, while the five-argument one passes the server id, update
 * time and status on to it. The Parcel constructor reads in writeToParcel's order: base fields,
 * then sshConfigId, then identityId.
 */
package com.server.auditor.ssh.client.database.models.credentialssharing;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.models.SyncableModel;

/**
 * The identity that a shared SSH config signs in with when credentials are shared with the team
 * (the viewer-side link, kept apart from the owner's own {@code SshConfigIdentityDBModel}). Both ids
 * are local ids.
 */
public class SharedSshConfigIdentityDBModel extends SyncableModel {
    public static final String SSH_CONFIG_ID = "ssh_config_id";
    public static final String IDENTITY_ID = "identity_id";

    private long sshConfigId;
    private long identityId;

    /** A new link made here. */
    public SharedSshConfigIdentityDBModel(long sshConfigId, long identityId) {
        super();
        this.sshConfigId = sshConfigId;
        this.identityId = identityId;
    }

    /** A link as the server sent it. */
    public SharedSshConfigIdentityDBModel(long sshConfigId, long identityId, long idOnServer, String updatedAt, int status) {
        super(idOnServer, updatedAt, status);
        this.sshConfigId = sshConfigId;
        this.identityId = identityId;
    }

    public SharedSshConfigIdentityDBModel(Cursor cursor) {
        super(cursor);
        // Both ids take -1 as getLong's default; as primitive longs they cannot hold null, so -1
        // is how an absent id shows here.
        sshConfigId = getLong(cursor, SSH_CONFIG_ID, -1);
        identityId = getLong(cursor, IDENTITY_ID, -1);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected SharedSshConfigIdentityDBModel(Parcel in) {
        super(in);
        sshConfigId = in.readLong();
        identityId = in.readLong();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // Ids are written as plain longs, so a -1 read from the cursor is written back as -1.
        values.put(SSH_CONFIG_ID, sshConfigId);
        values.put(IDENTITY_ID, identityId);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public long getSshConfigId() {
        return sshConfigId;
    }

    public void setSshConfigId(long sshConfigId) {
        this.sshConfigId = sshConfigId;
    }

    public long getIdentityId() {
        return identityId;
    }

    public void setIdentityId(long identityId) {
        this.identityId = identityId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as primitives with writeLong, so no null marker is needed and readLong in the
        // Parcel constructor reads them back in this order.
        dest.writeLong(sshConfigId);
        dest.writeLong(identityId);
    }

    public static final Parcelable.Creator<SharedSshConfigIdentityDBModel> CREATOR = new Parcelable.Creator<SharedSshConfigIdentityDBModel>() {
        @Override
        public SharedSshConfigIdentityDBModel createFromParcel(Parcel in) {
            return new SharedSshConfigIdentityDBModel(in);
        }

        @Override
        public SharedSshConfigIdentityDBModel[] newArray(int size) {
            return new SharedSshConfigIdentityDBModel[size];
        }
    };
}
