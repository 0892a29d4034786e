/*
 * Carries one connection-history row between a Cursor, ContentValues and a Parcel, adding a
 * created_at string and a command string to the sync fields that SyncableModel handles. Only a
 * code-built public constructor exists, so new records start from SyncableModel's no-argument
 * defaults. The created_at value is kept as the string given; nothing here parses or checks it,
 * and the same holds for the command JSON.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * A history record: a connection made from this device, when (created_at) and to what (command,
 * the connection as JSON, with the host's local id under "host_id", 0 for none).
 */
public class LastConnectionDbModel extends SyncableModel {
    public static final String CREATED_AT = "created_at";
    public static final String COMMAND = "command";

    private String createdAt;
    private String command;

    public LastConnectionDbModel(String createdAt, String command) {
        super();
        this.createdAt = createdAt;
        this.command = command;
    }

    public LastConnectionDbModel(Cursor cursor) {
        super(cursor);
        createdAt = getString(cursor, CREATED_AT);
        command = getString(cursor, COMMAND);
        // is_shared is read from its own column with false passed as the fallback, and
        // toContentValues writes it back under the same name.
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected LastConnectionDbModel(Parcel in) {
        super(in);
        // The order matches writeToParcel: the superclass fields, then createdAt, then command.
        createdAt = in.readString();
        command = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        // The superclass values come first, then the two text columns and the shared flag as a
        // Boolean.
        ContentValues values = super.toContentValues();
        values.put(CREATED_AT, createdAt);
        values.put(COMMAND, command);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(createdAt);
        dest.writeString(command);
    }

    public static final Parcelable.Creator<LastConnectionDbModel> CREATOR = new Parcelable.Creator<LastConnectionDbModel>() {
        @Override
        public LastConnectionDbModel createFromParcel(Parcel in) {
            return new LastConnectionDbModel(in);
        }

        @Override
        public LastConnectionDbModel[] newArray(int size) {
            return new LastConnectionDbModel[size];
        }
    };
}
