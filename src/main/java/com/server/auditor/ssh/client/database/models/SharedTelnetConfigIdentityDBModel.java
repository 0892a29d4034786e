/*
 * Holds one row linking a Telnet config to an identity and converts it between a Cursor,
 * ContentValues and a Parcel. Both ids are primitive longs, so no path carries a null: the Cursor
 * constructor passes -1 as the fallback argument for each, and toContentValues always writes both.
 * Two public constructors cover links made here and links received from the server.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * The identity that a shared Telnet config signs in with when credentials are shared with the team
 * (kept apart from the owner's own {@link TelnetConfigIdentityDBModel}). Both ids are local ids.
 */
public class SharedTelnetConfigIdentityDBModel extends SyncableModel {
    public static final String TELNET_CONFIG_ID = "telnet_config_id";
    public static final String IDENTITY_ID = "identity_id";

    /**
     * Paired with identityId, this local Telnet config id is the whole content of the link apart
     * from the sync fields.
     */
    private long telnetConfigId;
    private long identityId;

    /** A new link made here. */
    public SharedTelnetConfigIdentityDBModel(long telnetConfigId, long identityId) {
        super();
        this.telnetConfigId = telnetConfigId;
        this.identityId = identityId;
    }

    /** A link as the server sent it. */
    public SharedTelnetConfigIdentityDBModel(long telnetConfigId, long identityId, long idOnServer, String updatedAt, int status) {
        // The parameter order here is idOnServer, updatedAt, status, which matches the superclass
        // call directly.
        super(idOnServer, updatedAt, status);
        this.telnetConfigId = telnetConfigId;
        this.identityId = identityId;
    }

    public SharedTelnetConfigIdentityDBModel(Cursor cursor) {
        super(cursor);
        telnetConfigId = getLong(cursor, TELNET_CONFIG_ID, -1);
        identityId = getLong(cursor, IDENTITY_ID, -1);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected SharedTelnetConfigIdentityDBModel(Parcel in) {
        super(in);
        // There are two readLong calls, in the order writeToParcel used: config id first, then
        // identity id. Swapping them would link the wrong pair.
        telnetConfigId = in.readLong();
        identityId = in.readLong();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // Both ids are always put, since a primitive long has no null; the shared flag follows as
        // a Boolean.
        values.put(TELNET_CONFIG_ID, telnetConfigId);
        values.put(IDENTITY_ID, identityId);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public long getTelnetConfigId() {
        return telnetConfigId;
    }

    public void setTelnetConfigId(long telnetConfigId) {
        this.telnetConfigId = telnetConfigId;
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
        dest.writeLong(telnetConfigId);
        dest.writeLong(identityId);
    }

    public static final Parcelable.Creator<SharedTelnetConfigIdentityDBModel> CREATOR = new Parcelable.Creator<SharedTelnetConfigIdentityDBModel>() {
        @Override
        public SharedTelnetConfigIdentityDBModel createFromParcel(Parcel in) {
            return new SharedTelnetConfigIdentityDBModel(in);
        }

        @Override
        public SharedTelnetConfigIdentityDBModel[] newArray(int size) {
            return new SharedTelnetConfigIdentityDBModel[size];
        }
    };
}
