/*
 * Carries one identity row between the database cursor, ContentValues and Android parcels: title,
 * user name, password, two optional key ids, the visible flag and the shared flag. The four- and
 * six-argument constructors build a local identity. The server constructor sets the sync fields
 * and encryptedWith but leaves both key ids null. writeToParcel and the Parcel constructor must
 * keep one field order.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * An identity: a title, a user name and password, and the SSH key it signs in with (a stored key,
 * or a biometric key). Identities typed straight into a host's form are stored hidden
 * (not visible); those made in the keychain are visible.
 */
public class IdentityDBModel extends SyncableModel {
    public static final String TITLE = "title";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String SSH_KEY_ID = "ssh_key_id";
    public static final String BIOMETRIC_KEY_ID = "biometric_key_id";
    public static final String IS_VISIBLE = "is_visible";

    private String title;
    private String username;
    private String password;
    private Long sshKeyId;
    private Long biometricKeyId;
    private boolean visible;

    /**
     * Every field is left at its Java default: title, user name, password and both key ids null,
     * and visible false.
     */
    public IdentityDBModel() {
        super();
    }

    public IdentityDBModel(String username, String password, String title, boolean visible) {
        // Delegates with both key ids null, so an identity built this way has no SSH or biometric
        // key until a setter adds one.
        this(username, password, title, null, null, visible);
    }

    public IdentityDBModel(String username, String password, String title, Long sshKeyId,
                           Long biometricKeyId, boolean visible) {
        super();
        this.username = username;
        this.password = password;
        this.title = title;
        this.sshKeyId = sshKeyId;
        this.biometricKeyId = biometricKeyId;
        this.visible = visible;
    }

    /** An identity as the server sent it. */
    public IdentityDBModel(String username, String password, String title, long idOnServer,
                           int status, String updatedAt, boolean visible, Long encryptedWith) {
        // sshKeyId and biometricKeyId are not taken here and stay null unless a setter is called
        // later.
        super(idOnServer, updatedAt, status);
        this.username = username;
        this.password = password;
        this.title = title;
        this.visible = visible;
        // Only this constructor sets encryptedWith, through the base setter, and the value passed
        // may be null.
        setEncryptedWith(encryptedWith);
    }

    public IdentityDBModel(Cursor cursor) {
        super(cursor);
        title = getString(cursor, TITLE);
        username = getString(cursor, USERNAME);
        password = getString(cursor, PASSWORD);
        // Both key ids are read with getLongOrNull into Long fields, so an identity may hold an
        // SSH key id, a biometric key id, both or neither.
        sshKeyId = getLongOrNull(cursor, SSH_KEY_ID);
        biometricKeyId = getLongOrNull(cursor, BIOMETRIC_KEY_ID);
        // visible falls back to false when read, the same as the shared flag.
        visible = getBoolean(cursor, IS_VISIBLE, false);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected IdentityDBModel(Parcel in) {
        super(in);
        title = in.readString();
        username = in.readString();
        password = in.readString();
        sshKeyId = (Long) in.readValue(Long.class.getClassLoader());
        biometricKeyId = (Long) in.readValue(Long.class.getClassLoader());
        // visible travels as an int: writeToParcel sends 1 or 0, and any nonzero value reads back
        // as true.
        visible = in.readInt() != 0;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(TITLE, title);
        values.put(USERNAME, username);
        values.put(PASSWORD, password);
        // A null key id is put as null, so the column holds SQL NULL rather than 0.
        values.put(SSH_KEY_ID, sshKeyId);
        values.put(BIOMETRIC_KEY_ID, biometricKeyId);
        values.put(IS_VISIBLE, visible);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    /**
     * There is no setter for the title. It is fixed by whichever constructor, cursor or parcel
     * made the object.
     */
    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The local id of the identity's SSH key, null when it has none. */
    public Long getSshKeyId() {
        return sshKeyId;
    }

    public void setSshKeyId(Long sshKeyId) {
        this.sshKeyId = sshKeyId;
    }

    /** The local id of the identity's biometric key, null when it has none. */
    public Long getBiometricKeyId() {
        return biometricKeyId;
    }

    public void setBiometricKeyId(Long biometricKeyId) {
        this.biometricKeyId = biometricKeyId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is base fields, title, user name, password, the two key ids through
        // writeValue, then visible as an int, which is the order the Parcel constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeValue(sshKeyId);
        dest.writeValue(biometricKeyId);
        dest.writeInt(visible ? 1 : 0);
    }

    public static final Parcelable.Creator<IdentityDBModel> CREATOR = new Parcelable.Creator<IdentityDBModel>() {
        @Override
        public IdentityDBModel createFromParcel(Parcel in) {
            return new IdentityDBModel(in);
        }

        @Override
        public IdentityDBModel[] newArray(int size) {
            return new IdentityDBModel[size];
        }
    };
}
