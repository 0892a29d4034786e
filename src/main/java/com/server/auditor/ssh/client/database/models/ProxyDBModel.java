/*
 * Stores one proxy row and converts it between a Cursor, ContentValues and a Parcel. Port and
 * identity id are boxed so that an absent value stays null on every path. The Cursor reads use the
 * OrNull helpers, ContentValues accepts null, and the Parcel uses writeValue and readValue, which
 * record a type tag so that null round-trips. The host field lives in the hostname column.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * A proxy an SSH config connects through: its type (the proxy type's name, such as "http" or
 * "socks5"), host name and port, and the identity it signs in with (a local id, null for none).
 */
public class ProxyDBModel extends SyncableModel {
    public static final String TYPE = "type";
    public static final String HOSTNAME = "hostname";
    public static final String PORT = "port";
    public static final String IDENTITY_ID = "identity_id";

    private String type;
    private String host;
    private Integer port;
    private Long identityId;

    /**
     * This constructor leaves identityId null, so a proxy built this way has no identity until
     * setIdentityId is called.
     */
    public ProxyDBModel(String type, String host, Integer port) {
        super();
        this.type = type;
        this.host = host;
        this.port = port;
    }

    /** A proxy as the server sent it. */
    public ProxyDBModel(String type, String host, Integer port, Long identityId, long idOnServer, int status,
                        String updatedAt) {
        // The parameters end with status, updatedAt, but super takes updatedAt before status, so
        // arguments (..., 7L, 2, ts) reach it as (7L, ts, 2).
        super(idOnServer, updatedAt, status);
        this.type = type;
        this.host = host;
        this.port = port;
        this.identityId = identityId;
    }

    public ProxyDBModel(Cursor cursor) {
        super(cursor);
        type = getString(cursor, TYPE);
        host = getString(cursor, HOSTNAME);
        port = getIntegerOrNull(cursor, PORT);
        identityId = getLongOrNull(cursor, IDENTITY_ID);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected ProxyDBModel(Parcel in) {
        super(in);
        type = in.readString();
        host = in.readString();
        // readValue returns an Object, hence the casts. A null written by writeValue comes back as
        // null, so port 0 and no port stay distinct.
        port = (Integer) in.readValue(Integer.class.getClassLoader());
        identityId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(TYPE, type);
        values.put(HOSTNAME, host);
        // A null port or identity id is put as null, which the database stores as NULL rather than
        // 0.
        values.put(PORT, port);
        values.put(IDENTITY_ID, identityId);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Long getIdentityId() {
        return identityId;
    }

    public void setIdentityId(Long identityId) {
        this.identityId = identityId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(host);
        dest.writeValue(port);
        dest.writeValue(identityId);
    }

    public static final Parcelable.Creator<ProxyDBModel> CREATOR = new Parcelable.Creator<ProxyDBModel>() {
        @Override
        public ProxyDBModel createFromParcel(Parcel in) {
            return new ProxyDBModel(in);
        }

        @Override
        public ProxyDBModel[] newArray(int size) {
            return new ProxyDBModel[size];
        }
    };
}
