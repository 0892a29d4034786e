/*
 * Converts one certificate row between a Cursor, ContentValues and a Parcel. The only public
 * constructor for code use leaves the sync fields to SyncableModel's no-argument constructor, and
 * stored rows come back through the Cursor constructor. The certificate text is kept as the string
 * given, with no parsing or checking here.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * An SSH certificate: the certificate text (its material) and the SSH key it certifies (a local
 * id).
 */
public class SshCertificateDBModel extends SyncableModel {
    public static final String SSH_KEY_ID = "ssh_key_id";
    public static final String MATERIAL = "material";

    /**
     * This field is a primitive long, so it is always present. The Cursor constructor passes -1 as
     * its fallback argument, and toContentValues writes whatever value it holds.
     */
    private long keyId;
    private String material;

    public SshCertificateDBModel(long keyId, String material) {
        super();
        this.keyId = keyId;
        this.material = material;
    }

    public SshCertificateDBModel(Cursor cursor) {
        super(cursor);
        keyId = getLong(cursor, SSH_KEY_ID, -1);
        material = getString(cursor, MATERIAL);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected SshCertificateDBModel(Parcel in) {
        super(in);
        // readLong comes before readString, the same order as writeToParcel; a mismatch would read
        // the text's bytes as the key id.
        keyId = in.readLong();
        material = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // The key id goes under ssh_key_id, the column the Cursor constructor reads it back from.
        values.put(SSH_KEY_ID, keyId);
        values.put(MATERIAL, material);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(keyId);
        dest.writeString(material);
    }

    public static final Parcelable.Creator<SshCertificateDBModel> CREATOR = new Parcelable.Creator<SshCertificateDBModel>() {
        @Override
        public SshCertificateDBModel createFromParcel(Parcel in) {
            return new SshCertificateDBModel(in);
        }

        @Override
        public SshCertificateDBModel[] newArray(int size) {
            return new SshCertificateDBModel[size];
        }
    };
}
