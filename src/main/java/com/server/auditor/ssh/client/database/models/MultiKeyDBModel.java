/*
 * Maps one multi-key row between a Cursor, ContentValues and a Parcel. Name and username have
 * getters but no setters, so once an instance is built the only way to change them is to build a
 * new one. The server constructor is the only public way to make one from code. The Cursor and
 * Parcel constructors rebuild copies that were stored or passed along.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * A multi-key: a team's set of keys offered under one name and username. The sync writes it; it is
 * always shared.
 */
public class MultiKeyDBModel extends SyncableModel {
    public static final String NAME = "name";
    public static final String USERNAME = "username";

    private String name;
    private String username;

    /** A multi-key as the server sent it. */
    public MultiKeyDBModel(String name, String username, long idOnServer, String updatedAt, int status) {
        // Unlike KnownHostsDBModel, these parameters already run idOnServer, updatedAt, status,
        // the same order the superclass call takes.
        super(idOnServer, updatedAt, status);
        this.name = name;
        this.username = username;
    }

    public MultiKeyDBModel(Cursor cursor) {
        super(cursor);
        name = getString(cursor, NAME);
        username = getString(cursor, USERNAME);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected MultiKeyDBModel(Parcel in) {
        super(in);
        // Name is read before username, the order writeToParcel writes them.
        name = in.readString();
        username = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(NAME, name);
        values.put(USERNAME, username);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(username);
    }

    public static final Parcelable.Creator<MultiKeyDBModel> CREATOR = new Parcelable.Creator<MultiKeyDBModel>() {
        @Override
        public MultiKeyDBModel createFromParcel(Parcel in) {
            return new MultiKeyDBModel(in);
        }

        @Override
        public MultiKeyDBModel[] newArray(int size) {
            return new MultiKeyDBModel[size];
        }
    };
}
