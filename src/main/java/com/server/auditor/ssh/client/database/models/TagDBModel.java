/*
 * Holds one tag row, built from a label, read from a cursor, or rebuilt from a Parcel, and written
 * back through toContentValues or writeToParcel. The label is fixed for the object's life.
 * compareTo orders tags by their label, so a list of tags can be sorted with Collections.sort.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/** A tag that hosts carry (the links are tag-host rows); tags sort by their label. */
public class TagDBModel extends SyncableModel implements Comparable<TagDBModel> {
    public static final String LABEL = "label";

    private final String label;

    public TagDBModel(String label) {
        super();
        this.label = label;
    }

    public TagDBModel(Cursor cursor) {
        super(cursor);
        label = getString(cursor, LABEL);
        // Read here because the base cursor constructor leaves shared at false.
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected TagDBModel(Parcel in) {
        super(in);
        label = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(LABEL, label);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    @Override
    public int compareTo(TagDBModel other) {
        // Uses String.compareTo, which is case-sensitive and orders by character code, so "Web"
        // sorts before "db". A null label on either side throws NullPointerException.
        return label.compareTo(other.label);
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(label);
    }

    public static final Parcelable.Creator<TagDBModel> CREATOR = new Parcelable.Creator<TagDBModel>() {
        @Override
        public TagDBModel createFromParcel(Parcel in) {
            return new TagDBModel(in);
        }

        @Override
        public TagDBModel[] newArray(int size) {
            return new TagDBModel[size];
        }
    };
}
