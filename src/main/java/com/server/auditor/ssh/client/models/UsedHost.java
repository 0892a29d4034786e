/*
 * Extends BaseConnection with one field, the creation date text, and parcels it after the base
 * class's own fields.
 */
package com.server.auditor.ssh.client.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A history entry: a past connection with when it was made (the server's date text) and the saved
 * host it was made to, if any.
 */
public class UsedHost extends BaseConnection {
    private String createdAt;

    public UsedHost(String host, String alias, String createdAt, Long hostId) {
        super(host, alias, null, null);
        this.createdAt = createdAt;
        // Set through the base class's setter once super has run.
        setHostId(hostId);
    }

    protected UsedHost(Parcel in) {
        // Base fields are read first, then createdAt, in the same order writeToParcel writes them.
        super(in);
        createdAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(createdAt);
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Its own CREATOR makes unparcelling produce a UsedHost, so createdAt is kept.
     */
    public static final Parcelable.Creator<UsedHost> CREATOR = new Parcelable.Creator<UsedHost>() {
        @Override
        public UsedHost createFromParcel(Parcel in) {
            return new UsedHost(in);
        }

        @Override
        public UsedHost[] newArray(int size) {
            return new UsedHost[size];
        }
    };
}
