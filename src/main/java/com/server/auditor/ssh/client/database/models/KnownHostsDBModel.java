/*
 * Moves one known-host row between three forms: a database Cursor row (read in the Cursor
 * constructor), ContentValues for writing it back (toContentValues), and an Android Parcel for
 * passing it between components (writeToParcel and CREATOR). Each conversion lets SyncableModel
 * handle its own columns or Parcel fields first, then adds the four strings. A Parcel has no field
 * names, so the Parcel constructor must read in exactly the order writeToParcel writes.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * A known host: the host names (a known_hosts line's first field) and the public key it showed
 * ("ssh-rsa AAAA..."), which the SSH client checks on connect. The key type and comment fields of a
 * known_hosts line are kept beside them; the sync writes them empty.
 */
public class KnownHostsDBModel extends SyncableModel {
    /**
     * These column names key both the Cursor reads and the ContentValues writes, so renaming one
     * changes both sides at once.
     */
    public static final String HOSTNAME = "hostname";
    public static final String PUBLIC_KEY = "public_key";
    public static final String KEY_TYPE = "key_type";
    public static final String COMMENT = "comment";

    private String hostname;
    private String publicKey;
    private String keyType;
    private String comment;

    /**
     * The no-argument super call leaves the sync fields to whatever SyncableModel's no-argument
     * constructor sets; only the four strings come from the caller.
     */
    public KnownHostsDBModel(String hostname, String publicKey, String keyType, String comment) {
        super();
        this.hostname = hostname;
        this.publicKey = publicKey;
        this.keyType = keyType;
        this.comment = comment;
    }

    /** A known host as the server sent it. */
    public KnownHostsDBModel(String hostname, String publicKey, String keyType, String comment,
                             long idOnServer, int status, String updatedAt) {
        // The parameters take status before updatedAt, but the superclass call takes updatedAt
        // before status, so arguments (..., 12L, 1, ts) reach super as (12L, ts, 1).
        super(idOnServer, updatedAt, status);
        this.hostname = hostname;
        this.publicKey = publicKey;
        this.keyType = keyType;
        this.comment = comment;
    }

    public KnownHostsDBModel(Cursor cursor) {
        super(cursor);
        hostname = getString(cursor, HOSTNAME);
        publicKey = getString(cursor, PUBLIC_KEY);
        keyType = getString(cursor, KEY_TYPE);
        comment = getString(cursor, COMMENT);
        // The shared flag comes from its own column, with false passed as the fallback argument;
        // the Parcel constructor and writeToParcel below do not handle this flag themselves.
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected KnownHostsDBModel(Parcel in) {
        super(in);
        // The reads follow writeToParcel's order: hostname, public key, key type, comment.
        // Swapping two lines would silently exchange their values.
        hostname = in.readString();
        publicKey = in.readString();
        keyType = in.readString();
        comment = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        // The superclass's values come first, then this row's columns and the shared flag; a null
        // String is put as null.
        ContentValues values = super.toContentValues();
        values.put(HOSTNAME, hostname);
        values.put(PUBLIC_KEY, publicKey);
        values.put(KEY_TYPE, keyType);
        values.put(COMMENT, comment);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(hostname);
        dest.writeString(publicKey);
        dest.writeString(keyType);
        dest.writeString(comment);
    }

    public static final Parcelable.Creator<KnownHostsDBModel> CREATOR = new Parcelable.Creator<KnownHostsDBModel>() {
        @Override
        public KnownHostsDBModel createFromParcel(Parcel in) {
            return new KnownHostsDBModel(in);
        }

        @Override
        public KnownHostsDBModel[] newArray(int size) {
            return new KnownHostsDBModel[size];
        }
    };
}
