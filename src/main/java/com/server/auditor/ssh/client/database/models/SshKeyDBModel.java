/*
 * Carries one keychain row through the same paths as the other synced models. It is built from its
 * parts, read from a cursor, or rebuilt from a Parcel. It is written back through toContentValues
 * or writeToParcel. The private key is fixed once the object exists. The label, passphrase, public
 * key, key type and biometric alias can change through setters before the row is written again.
 * The Parcel methods write and read six strings after the base fields, and both must keep the same
 * order.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * An SSH key of the keychain: its label, private key and passphrase, public key and key type. A
 * key kept in the device's keystore has a biometric alias instead of a private key.
 */
public class SshKeyDBModel extends SyncableModel {
    public static final String LABEL = "label";
    public static final String PASSPHRASE = "passphrase";
    public static final String PRIVATE_KEY = "private_key";
    public static final String PUBLIC_KEY = "public_key";
    public static final String KEY_TYPE = "key_type";
    public static final String BIOMETRIC_ALIAS = "biometric_alias";

    private String label;
    private String passphrase;
    private final String privateKey;
    private String publicKey;
    private String keyType;
    private String biometricAlias;

    /**
     * The key type and biometric alias stay null here and are filled only through their setters.
     * The sync fields start as a new local change: id on server -1 and status SyncStatus.CHANGED.
     */
    public SshKeyDBModel(String label, String passphrase, String privateKey, String publicKey) {
        super();
        this.label = label;
        this.passphrase = passphrase;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public SshKeyDBModel(Cursor cursor) {
        super(cursor);
        // getString yields null for a missing or NULL column, so a key stored without a passphrase
        // loads with a null passphrase. No empty-string default is substituted.
        label = getString(cursor, LABEL);
        passphrase = getString(cursor, PASSPHRASE);
        privateKey = getString(cursor, PRIVATE_KEY);
        publicKey = getString(cursor, PUBLIC_KEY);
        keyType = getString(cursor, KEY_TYPE);
        biometricAlias = getString(cursor, BIOMETRIC_ALIAS);
        // Read here because SyncableModel(Cursor) leaves the shared flag at false.
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected SshKeyDBModel(Parcel in) {
        super(in);
        label = in.readString();
        passphrase = in.readString();
        // The reads follow the order writeToParcel writes: label, passphrase, private key, public
        // key, key type, alias. All six are strings, so swapping two in either method would mix
        // the values up without any error.
        privateKey = in.readString();
        publicKey = in.readString();
        keyType = in.readString();
        biometricAlias = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(LABEL, label);
        values.put(PASSPHRASE, passphrase);
        values.put(PRIVATE_KEY, privateKey);
        values.put(PUBLIC_KEY, publicKey);
        values.put(KEY_TYPE, keyType);
        values.put(BIOMETRIC_ALIAS, biometricAlias);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * When the key was last written, as "yyyy-MM-dd HH:mm:ss" (the update time); a key that has no
     * update time yet gives the current time.
     */
    public String getDatetime() {
        // Falls back to the current moment, formatted in the device's default time zone with the
        // English locale, so the digits and layout don't change with the device language. Each
        // call on a key that has no update time gives a fresh value, so two calls can differ by a
        // second or more.
        String updatedAt = getUpdatedAtTime();
        return updatedAt != null ? updatedAt
                : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date());
    }

    public String getPassphrase() {
        return passphrase;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public String getPrivateKey() {
        return privateKey;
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

    /** The keystore alias of a biometric key, null for a key stored here. */
    public String getBiometricAlias() {
        return biometricAlias;
    }

    public void setBiometricAlias(String biometricAlias) {
        this.biometricAlias = biometricAlias;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(label);
        dest.writeString(passphrase);
        // The private key is always written, even for a key that has only a biometric alias; a
        // null travels as null through writeString.
        dest.writeString(privateKey);
        dest.writeString(publicKey);
        dest.writeString(keyType);
        dest.writeString(biometricAlias);
    }

    public static final Parcelable.Creator<SshKeyDBModel> CREATOR = new Parcelable.Creator<SshKeyDBModel>() {
        @Override
        public SshKeyDBModel createFromParcel(Parcel in) {
            return new SshKeyDBModel(in);
        }

        @Override
        public SshKeyDBModel[] newArray(int size) {
            return new SshKeyDBModel[size];
        }
    };

    /** The key's name, as the identity editor shows the attached key. */
    @Override
    public String toString() {
        // A key whose label is null returns null here, not the text "null".
        return label;
    }
}
