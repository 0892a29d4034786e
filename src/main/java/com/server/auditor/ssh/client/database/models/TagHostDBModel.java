/*
 * Holds one tag-host link row: the tag's local id, the host's local id, and the sync columns of
 * SyncableModel. Both ids are final, so pointing a link at another tag or host takes a new object.
 * Rows come in through the two constructors, a cursor or a Parcel, and go out through
 * toContentValues or writeToParcel. The Parcel constructor reads the two ids in the order they
 * were written.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/** A tag on a host: the link between a tag and a host. Both ids are local ids. */
public class TagHostDBModel extends SyncableModel {
    public static final String TAG_ID = "tag_id";
    public static final String HOST_ID = "host_id";

    private final long tagId;
    private final long hostId;

    /** A new link made here. */
    public TagHostDBModel(long tagId, long hostId) {
        // Marks the link as a new local change: no server id, no update time, and status
        // SyncStatus.CHANGED.
        super();
        this.tagId = tagId;
        this.hostId = hostId;
    }

    /** A link as the server sent it. */
    public TagHostDBModel(long tagId, long hostId, long idOnServer, String updatedAt, int status) {
        // Keeps the server's id, update time and status exactly as given. The link carries a
        // changed mark only if the status passed in is one.
        super(idOnServer, updatedAt, status);
        this.tagId = tagId;
        this.hostId = hostId;
    }

    public TagHostDBModel(Cursor cursor) {
        super(cursor);
        // A missing or NULL column gives -1 for either id.
        tagId = getLong(cursor, TAG_ID, -1);
        hostId = getLong(cursor, HOST_ID, -1);
        // The base cursor constructor leaves shared at false; this reads the real value.
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected TagHostDBModel(Parcel in) {
        super(in);
        tagId = in.readLong();
        hostId = in.readLong();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(TAG_ID, tagId);
        values.put(HOST_ID, hostId);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public long getTagId() {
        return tagId;
    }

    public long getHostId() {
        return hostId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(tagId);
        dest.writeLong(hostId);
    }

    /**
     * createFromParcel rebuilds the link through the protected Parcel constructor, which reads
     * tagId before hostId.
     */
    public static final Parcelable.Creator<TagHostDBModel> CREATOR = new Parcelable.Creator<TagHostDBModel>() {
        @Override
        public TagHostDBModel createFromParcel(Parcel in) {
            return new TagHostDBModel(in);
        }

        @Override
        public TagHostDBModel[] newArray(int size) {
            return new TagHostDBModel[size];
        }
    };
}
