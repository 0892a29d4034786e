/*
 * Base of the SSH and Telnet configs: it holds the settings both share and parcels them. Fields
 * are written and read in one fixed order: port, identity, colour scheme, charset, font size,
 * cursor blink. Each nullable number goes through writeValue and readValue, so null survives the
 * trip. Identity is not Parcelable, so it goes through the static writeIdentity and readIdentity
 * pair, which other code can also call. Being abstract, this class is parcelled only through a
 * subclass, whose construction must go through one of these protected constructors.
 */
package com.server.auditor.ssh.client.models.properties;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.models.Identity;

/**
 * What SSH and Telnet configs share: the port, the identity that signs in, and the terminal look
 * (colour scheme, charset, font size, cursor blink). Null means "not set here" (the group's or
 * the app's default applies).
 */
public abstract class ConnectionRemoteProperties implements Parcelable {
    private Integer port;
    private Identity identity;
    private String colorScheme;
    private String charset;
    private Integer fontSize;
    /**
     * Not set by the five-argument constructor, so it stays null until setCursorBlink is called.
     */
    private Boolean cursorBlink;

    protected ConnectionRemoteProperties() {
    }

    protected ConnectionRemoteProperties(Integer port, Identity identity, String colorScheme,
                                         String charset, Integer fontSize) {
        this.port = port;
        this.identity = identity;
        this.colorScheme = colorScheme;
        this.charset = charset;
        this.fontSize = fontSize;
    }

    protected ConnectionRemoteProperties(Parcel in) {
        // readValue returns a boxed Integer or null, matching the writeValue in writeToParcel.
        port = (Integer) in.readValue(Integer.class.getClassLoader());
        identity = readIdentity(in);
        colorScheme = in.readString();
        charset = in.readString();
        fontSize = (Integer) in.readValue(Integer.class.getClassLoader());
        cursorBlink = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(port);
        writeIdentity(dest, identity, flags);
        dest.writeString(colorScheme);
        dest.writeString(charset);
        dest.writeValue(fontSize);
        dest.writeValue(cursorBlink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes an identity (or its absence) field by field, since Identity is not Parcelable. */
    public static void writeIdentity(Parcel dest, Identity identity, int flags) {
        // A leading 1 or 0 flag tells readIdentity whether any identity fields follow.
        dest.writeInt(identity == null ? 0 : 1);
        if (identity == null) {
            return;
        }
        dest.writeLong(identity.getId());
        dest.writeString(identity.getTitle());
        dest.writeString(identity.getUsername());
        dest.writeString(identity.getPassword());
        // writeParcelable also records a null key, which readParcelable returns as null.
        dest.writeParcelable(identity.getSshKey(), flags);
        dest.writeInt(identity.isVisible() ? 1 : 0);
        dest.writeInt(identity.isShared() ? 1 : 0);
        // Written last, after the two flags, so readIdentity must read it last too.
        dest.writeValue(identity.getEncryptedWith());
    }

    public static Identity readIdentity(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        long id = in.readLong();
        String title = in.readString();
        String username = in.readString();
        String password = in.readString();
        SshKeyDBModel sshKey = in.readParcelable(SshKeyDBModel.class.getClassLoader());
        boolean visible = in.readInt() != 0;
        // The constructor takes username, password, key and visible; id, title, shared and
        // encryptedWith are set by setters afterwards.
        Identity identity = new Identity(username, password, sshKey, visible);
        identity.setId(id);
        identity.setTitle(title);
        // Shared is read here, after the key and visible, to follow the write order. Moving this
        // read would shift every later field.
        identity.setShared(in.readInt() != 0);
        identity.setEncryptedWith((Long) in.readValue(Long.class.getClassLoader()));
        return identity;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Identity getIdentity() {
        return identity;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    /** The identity's user name, null when there is no identity. */
    public String getUser() {
        // Lets callers ask for the user name without first checking for an identity.
        return identity == null ? null : identity.getUsername();
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public Boolean isCursorBlink() {
        return cursorBlink;
    }

    public void setCursorBlink(Boolean cursorBlink) {
        this.cursorBlink = cursorBlink;
    }
}
