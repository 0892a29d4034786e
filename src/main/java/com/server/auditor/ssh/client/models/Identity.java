/*
 * Holds one identity's sign-in data for the forms and lists, and reduces it to one of four sign-in
 * kinds based on which credentials are present. The display text of a Type comes from toString,
 * not from the constant name. Equality and hashing use the same fields, and both compare the SSH
 * key by its database id, so a key loaded twice for the same row still counts as the same key.
 * ConnectionRemoteProperties parcels an identity field by field, since Identity is not Parcelable
 * itself.
 */
package com.server.auditor.ssh.client.models;

import android.text.TextUtils;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

import java.util.Objects;

/**
 * An identity as the forms and lists use it: title, user name, password and the SSH key it signs
 * in with, plus the local id of its stored row (-1 while it is not saved), whether it shows in the
 * keychain, whether it is shared, and the vault key it is encrypted with.
 */
public class Identity {

    /** What an identity signs in with; the lists show it lowercased beside the user name. */
    public enum Type {
        Empty("Empty"),
        Password("Password"),
        Key("Key"),
        PasswordAndKey("Password and key");

        private final String text;

        Type(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * -1 marks an identity with no stored row. Two unsaved identities with otherwise equal fields
     * are therefore equal.
     */
    private long id = -1;
    private String title;
    private String username;
    private String password;
    private SshKeyDBModel sshKey;
    private boolean visible;
    private boolean shared;
    private Long encryptedWith;

    public Identity() {
    }

    /**
     * Leaves id at -1, title null, shared false and encryptedWith null. Visible has no setter, so
     * this constructor is the only way to set it.
     */
    public Identity(String username, String password, SshKeyDBModel sshKey, boolean visible) {
        this.username = username;
        this.password = password;
        this.sshKey = sshKey;
        this.visible = visible;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public SshKeyDBModel getSshKey() {
        return sshKey;
    }

    public void setSshKey(SshKeyDBModel sshKey) {
        this.sshKey = sshKey;
    }

    public boolean isVisible() {
        return visible;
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

    public Type getType() {
        // TextUtils.isEmpty treats null and "" alike, so a blank password counts as none. A key
        // with "" gives Key, and no key with null gives Empty.
        boolean hasPassword = !TextUtils.isEmpty(password);
        if (sshKey != null) {
            return hasPassword ? Type.PasswordAndKey : Type.Key;
        }
        return hasPassword ? Type.Password : Type.Empty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Identity that = (Identity) o;
        return id == that.id
                && visible == that.visible
                && shared == that.shared
                && Objects.equals(title, that.title)
                && Objects.equals(username, that.username)
                && Objects.equals(password, that.password)
                && Objects.equals(sshKeyId(), that.sshKeyId())
                && Objects.equals(encryptedWith, that.encryptedWith);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, username, password, sshKeyId(), visible, shared, encryptedWith);
    }

    /**
     * Returns null when there is no key. Both equals and hashCode call this, so the two stay
     * consistent with each other.
     */
    private Long sshKeyId() {
        return sshKey == null ? null : sshKey.getIdInDatabase();
    }
}
