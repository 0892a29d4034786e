/*
 * The base of every synced model. It holds the sync bookkeeping that each row shares, and the
 * helpers that subclasses use to read a cursor column that may be missing or NULL. A subclass
 * first calls one of the three constructors here, then handles its own columns. Its
 * toContentValues adds to the map from super.toContentValues. Its writeToParcel appends after
 * super.writeToParcel, so a Parcel always carries the base fields first. The shared flag lives
 * here and travels in the Parcel, but only subclasses read it from or write it to the database.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.SyncStatus;

import model.DatabaseModel;

/**
 * A row of a synced table: its local id, its id on the server, the server's update time, its sync
 * mark ({@link SyncStatus}), the shared flag, the vault key it is encrypted with, and the encrypted
 * content as the server sent it. Subclasses add their own columns.
 */
public abstract class SyncableModel implements DatabaseModel, Parcelable {
    /** -1 until the row is stored. */
    private long idInDatabase = -1;
    private long idOnServer;
    private String updatedAt;
    private int status;
    private boolean shared;
    /**
     * A boxed Long so that a row with no vault key keeps NULL in the database and null in memory,
     * instead of becoming 0.
     */
    private Long encryptedWith;
    private String content;
    /**
     * Stored as an integer column. The cursor constructor turns any nonzero value into true.
     */
    private boolean needUpdateContent;

    protected SyncableModel() {
        // A new local row: id on server -1, no update time, and status SyncStatus.CHANGED. Shared
        // stays false and the vault key stays null.
        this(-1, null, SyncStatus.CHANGED);
    }

    /**
     * @param idOnServer the server's id, -1 or 0 when the row has never been synced
     * @param updatedAt  the server's update time, null for a new row
     * @param status     the sync mark
     */
    protected SyncableModel(long idOnServer, String updatedAt, int status) {
        this.idOnServer = idOnServer;
        this.updatedAt = updatedAt;
        this.status = status;
    }

    /** Reads the sync columns of the cursor's current row. The shared flag is left to subclasses. */
    protected SyncableModel(Cursor cursor) {
        // Each column is looked up by name, so a query that projects only some columns still
        // builds a model. Absent columns take the defaults passed here; for example, a cursor with
        // no status column gives SyncStatus.CHANGED.
        idInDatabase = getLong(cursor, Column.ID, -1);
        idOnServer = getLong(cursor, Column.ID_ON_SERVER, -1);
        updatedAt = getString(cursor, Column.UPDATED_AT);
        // getLong widens the int default and returns a long; the cast narrows the stored status
        // back to the int that the field keeps.
        status = (int) getLong(cursor, Column.STATUS, SyncStatus.CHANGED);
        encryptedWith = getLongOrNull(cursor, Column.ENCRYPTED_WITH);
        content = getString(cursor, Column.CONTENT);
        needUpdateContent = getLong(cursor, Column.NEED_UPDATE_CONTENT, 0) != 0;
    }

    /** Reads what {@link #writeToParcel} wrote. */
    protected SyncableModel(Parcel in) {
        idInDatabase = in.readLong();
        idOnServer = in.readLong();
        updatedAt = in.readString();
        status = in.readInt();
        shared = in.readInt() != 0;
        // readValue pairs with writeValue, which puts a type tag before the value, so a null vault
        // key survives the round trip. A plain writeLong could not carry null.
        encryptedWith = (Long) in.readValue(Long.class.getClassLoader());
        content = in.readString();
        needUpdateContent = in.readInt() != 0;
    }

    /**
     * All six helpers follow one rule. A column the cursor lacks (index below 0) or a NULL cell
     * gives the fallback, either null or the given default. The cursor is never asked for a value
     * in that case.
     */
    protected static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    protected static long getLong(Cursor cursor, String column, long absent) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? absent : cursor.getLong(index);
    }

    protected static Long getLongOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    protected static Integer getIntegerOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index);
    }

    protected static Boolean getBooleanOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Booleans are stored as integers: 0 reads as false, and any other value, such as 1 or 2,
        // reads as true.
        return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index) != 0;
    }

    protected static boolean getBoolean(Cursor cursor, String column, boolean absent) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? absent : cursor.getInt(index) != 0;
    }

    /**
     * The sync columns to write. The local id is not among them: inserts get a new one and updates
     * select the row by it. Subclasses add their own columns, the shared flag included.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The local id is left out, so callers write it only through the row selection. Null
        // values put here become NULL in the row, and the cursor helpers read them back as null.
        values.put(Column.ID_ON_SERVER, idOnServer);
        values.put(Column.UPDATED_AT, updatedAt);
        values.put(Column.STATUS, status);
        values.put(Column.ENCRYPTED_WITH, encryptedWith);
        values.put(Column.CONTENT, content);
        // SQLite keeps the boolean as 1 or 0, which the cursor constructor reads back through its
        // nonzero test.
        values.put(Column.NEED_UPDATE_CONTENT, needUpdateContent);
        return values;
    }

    public long getIdInDatabase() {
        return idInDatabase;
    }

    public void setIdInDatabase(long idInDatabase) {
        this.idInDatabase = idInDatabase;
    }

    public long getIdOnServer() {
        return idOnServer;
    }

    public void setIdOnServer(long idOnServer) {
        this.idOnServer = idOnServer;
    }

    public String getUpdatedAtTime() {
        return updatedAt;
    }

    public void setUpdatedAtTime(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public Long getEncryptedWith() {
        return encryptedWith;
    }

    public void setEncryptedWith(Long encryptedWith) {
        this.encryptedWith = encryptedWith;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNeedUpdateContent() {
        return needUpdateContent;
    }

    public void setNeedUpdateContent(boolean needUpdateContent) {
        this.needUpdateContent = needUpdateContent;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor above and with every subclass,
        // which appends its own fields after these eight. A new base field has to be added to both
        // methods at the same position.
        dest.writeLong(idInDatabase);
        dest.writeLong(idOnServer);
        dest.writeString(updatedAt);
        dest.writeInt(status);
        dest.writeInt(shared ? 1 : 0);
        dest.writeValue(encryptedWith);
        dest.writeString(content);
        dest.writeInt(needUpdateContent ? 1 : 0);
    }
}
