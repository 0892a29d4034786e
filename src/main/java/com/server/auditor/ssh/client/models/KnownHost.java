/*
 * Carries one known host between screens. It is built from its stored row or from raw values, and
 * passed through a Parcel. Only isInHosts can change after construction: it starts false and a
 * caller sets it. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.server.auditor.ssh.client.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;

/** A known host as the screens show it: its local id, host names, public key and vault key. */
public class KnownHost implements Parcelable {
    private final long id;
    private final String host;
    private final String key;
    private final Long encryptedWith;
    private boolean isInHosts;

    public KnownHost(KnownHostsDBModel model) {
        this(model.getIdInDatabase(), model.getHostname(), model.getPublicKey(), model.getEncryptedWith());
    }

    public KnownHost(long id, String host, String key, Long encryptedWith) {
        this.id = id;
        this.host = host;
        this.key = key;
        this.encryptedWith = encryptedWith;
    }

    protected KnownHost(Parcel in) {
        id = in.readLong();
        host = in.readString();
        key = in.readString();
        // readValue pairs with writeValue, so a null encryptedWith survives the round trip, which
        // readLong could not carry.
        encryptedWith = (Long) in.readValue(Long.class.getClassLoader());
        isInHosts = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(host);
        dest.writeString(key);
        dest.writeValue(encryptedWith);
        // The boolean goes as an int, 1 or 0, and any non-zero value reads back as true.
        dest.writeInt(isInHosts ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    public String getKey() {
        return key;
    }

    public Long getEncryptedWith() {
        return encryptedWith;
    }

    /** Whether a saved host has this known host's address. */
    public boolean getIsInHosts() {
        return isInHosts;
    }

    public void setIsInHosts(boolean isInHosts) {
        this.isInHosts = isInHosts;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<KnownHost> CREATOR = new Parcelable.Creator<KnownHost>() {
        @Override
        public KnownHost createFromParcel(Parcel in) {
            return new KnownHost(in);
        }

        @Override
        public KnownHost[] newArray(int size) {
            return new KnownHost[size];
        }
    };
}
