/*
 * Describes a proxy as a Parcelable value: its type, host, port and identity, plus the local row
 * id. The id stays -1 until setId records the saved row. The type is parcelled by its enum name
 * rather than its ordinal, and a null type is written and read back as null. The identity goes
 * through the same static helpers of ConnectionRemoteProperties that a host's identity uses. Only
 * the id can change after construction.
 */
package com.server.auditor.ssh.client.models.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.ConnectionRemoteProperties;

/**
 * A proxy an SSH config connects through: its type, host, port and the identity it signs in with,
 * plus the local id of its stored row (-1 while it is not saved).
 */
public class Proxy implements Parcelable {

    /** The proxy protocols; the stored type is the name. */
    public enum Type {
        http, socks4, socks5
    }

    /**
     * -1 marks a proxy that is not saved. The id is parcelled, so a copy keeps its link to the
     * stored row.
     */
    private long id = -1;
    private Type type;
    private String host;
    private Integer port;
    private Identity identity;

    public Proxy(Type type, String host, Integer port, Identity identity) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.identity = identity;
    }

    /**
     * Reads in the order writeToParcel writes: id, type name, host, port, identity.
     */
    protected Proxy(Parcel in) {
        id = in.readLong();
        String typeName = in.readString();
        // valueOf cannot take a null name, hence the check. A name outside Type still throws
        // IllegalArgumentException.
        type = typeName == null ? null : Type.valueOf(typeName);
        host = in.readString();
        // Pairs with writeValue, so a null port stays null.
        port = (Integer) in.readValue(Integer.class.getClassLoader());
        identity = ConnectionRemoteProperties.readIdentity(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(type == null ? null : type.name());
        dest.writeString(host);
        dest.writeValue(port);
        ConnectionRemoteProperties.writeIdentity(dest, identity, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public Identity getIdentity() {
        return identity;
    }

    public static final Parcelable.Creator<Proxy> CREATOR = new Parcelable.Creator<Proxy>() {
        @Override
        public Proxy createFromParcel(Parcel in) {
            return new Proxy(in);
        }

        @Override
        public Proxy[] newArray(int size) {
            return new Proxy[size];
        }
    };
}
