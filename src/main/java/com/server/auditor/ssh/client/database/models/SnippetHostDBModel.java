/*
 * Converts one snippet-to-host link row between a Cursor, ContentValues and a Parcel. Both ids are
 * primitive longs that are always written, and the Cursor constructor passes -1 as the fallback
 * for each. hostId is final and has no setter, while snippetId can be replaced after construction.
 * So only the snippet side of a link can be repointed without building a new object.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/** A host a snippet is set to run on: the link between a snippet and a host. Both ids are local ids. */
public class SnippetHostDBModel extends SyncableModel {
    public static final String SNIPPET_ID = "snippet_id";
    public static final String HOST_ID = "host_id";

    private long snippetId;
    private final long hostId;

    /** A new link made here. */
    public SnippetHostDBModel(long snippetId, long hostId) {
        super();
        this.snippetId = snippetId;
        this.hostId = hostId;
    }

    /** A link as the server sent it. */
    public SnippetHostDBModel(long snippetId, long hostId, long idOnServer, String updatedAt, int status) {
        // The parameters run idOnServer, updatedAt, status, the same order the superclass call
        // takes.
        super(idOnServer, updatedAt, status);
        this.snippetId = snippetId;
        this.hostId = hostId;
    }

    public SnippetHostDBModel(Cursor cursor) {
        super(cursor);
        snippetId = getLong(cursor, SNIPPET_ID, -1);
        hostId = getLong(cursor, HOST_ID, -1);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected SnippetHostDBModel(Parcel in) {
        super(in);
        // The snippet id is read before the host id, the order writeToParcel writes them; a swap
        // would invert the link.
        snippetId = in.readLong();
        hostId = in.readLong();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // Both ids are put unconditionally, so a -1 fallback read from the Cursor would be written
        // back as -1.
        values.put(SNIPPET_ID, snippetId);
        values.put(HOST_ID, hostId);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public long getSnippetId() {
        return snippetId;
    }

    public void setSnippetId(long snippetId) {
        this.snippetId = snippetId;
    }

    public long getHostId() {
        return hostId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(snippetId);
        dest.writeLong(hostId);
    }

    public static final Parcelable.Creator<SnippetHostDBModel> CREATOR = new Parcelable.Creator<SnippetHostDBModel>() {
        @Override
        public SnippetHostDBModel createFromParcel(Parcel in) {
            return new SnippetHostDBModel(in);
        }

        @Override
        public SnippetHostDBModel[] newArray(int size) {
            return new SnippetHostDBModel[size];
        }
    };
}
