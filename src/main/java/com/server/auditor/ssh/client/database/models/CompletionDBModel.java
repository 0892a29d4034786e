/*
 * Stores one completion command and moves it between a cursor row, ContentValues and a Parcel. The
 * command is set only at construction, since there is no setter.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A command typed in a terminal on this device, kept to offer it again as a completion. It stays on this device.
 */
public class CompletionDBModel extends SyncableModel {
    public static final String COMMAND = "command";

    private String command;

    public CompletionDBModel(String command) {
        super();
        this.command = command;
    }

    public CompletionDBModel(Cursor cursor) {
        super(cursor);
        // super(cursor) runs first, then the command column is read from the same current row.
        command = getString(cursor, COMMAND);
    }

    protected CompletionDBModel(Parcel in) {
        super(in);
        command = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(COMMAND, command);
        return values;
    }

    public String getCommand() {
        return command;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first and the command last, the same order the Parcel constructor
        // reads them. A change on one side needs the same change on the other.
        super.writeToParcel(dest, flags);
        dest.writeString(command);
    }

    public static final Parcelable.Creator<CompletionDBModel> CREATOR = new Parcelable.Creator<CompletionDBModel>() {
        @Override
        public CompletionDBModel createFromParcel(Parcel in) {
            return new CompletionDBModel(in);
        }

        @Override
        public CompletionDBModel[] newArray(int size) {
            return new CompletionDBModel[size];
        }
    };
}
