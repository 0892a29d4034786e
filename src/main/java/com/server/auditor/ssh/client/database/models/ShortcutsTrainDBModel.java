/*
 * Stores one practised shortcut string and converts it between a Cursor, ContentValues and a
 * Parcel. Unlike the sibling models here, it neither reads nor writes the is_shared column, so its
 * row and its ContentValues carry only the superclass fields and the shortcut.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A keyboard shortcut the user has practised in the shortcut training. It stays on this device.
 */
public class ShortcutsTrainDBModel extends SyncableModel {
    public static final String SHORTCUT = "shortcut";

    private String shortcut;

    /**
     * The sync fields come from SyncableModel's no-argument constructor. The shortcut string is
     * stored as given, with no check for null or duplicates.
     */
    public ShortcutsTrainDBModel(String shortcut) {
        super();
        this.shortcut = shortcut;
    }

    public ShortcutsTrainDBModel(Cursor cursor) {
        super(cursor);
        shortcut = getString(cursor, SHORTCUT);
    }

    protected ShortcutsTrainDBModel(Parcel in) {
        super(in);
        shortcut = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(SHORTCUT, shortcut);
        return values;
    }

    public String getShortcut() {
        return shortcut;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(shortcut);
    }

    public static final Parcelable.Creator<ShortcutsTrainDBModel> CREATOR = new Parcelable.Creator<ShortcutsTrainDBModel>() {
        @Override
        public ShortcutsTrainDBModel createFromParcel(Parcel in) {
            return new ShortcutsTrainDBModel(in);
        }

        @Override
        public ShortcutsTrainDBModel[] newArray(int size) {
            return new ShortcutsTrainDBModel[size];
        }
    };
}
