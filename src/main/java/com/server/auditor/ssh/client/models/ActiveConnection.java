/*
 * Copies an existing connection's fields into a new object for an open session, adding the meta
 * host address and port on top of everything the base class stores. The copy constructor reads
 * through the Connection interface and takes the UUID and serial config only from BaseConnection
 * instances. It is sent through Parcels with the base fields written first and the two meta fields
 * after them.
 */
package com.server.auditor.ssh.client.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.ConnectionRemoteProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

import app.hosttype.HostType;

/**
 * A connection as an open session holds it: a copy of the host or quick-connect address it was
 * opened for, plus the address and port of the meta host it actually reached (for chained hosts).
 */
public class ActiveConnection extends BaseConnection {

    /**
     * Rebuilds instances through the Parcel constructor below.
     */
    public static final Parcelable.Creator<ActiveConnection> CREATOR = new Parcelable.Creator<ActiveConnection>() {
        @Override
        public ActiveConnection createFromParcel(Parcel in) {
            return new ActiveConnection(in);
        }

        @Override
        public ActiveConnection[] newArray(int size) {
            return new ActiveConnection[size];
        }
    };

    /**
     * Null and 0 until set through the setters; the copy constructor does not set them.
     */
    private String metaHostAddress;
    private int metaPort;

    public ActiveConnection(String host) {
        // Only the address is set; there is no label and no protocol config, so getType is none
        // until a config is added.
        super(host, null, null, null);
    }

    /** Copies the connection's identity, address, configs and state. */
    public ActiveConnection(Connection connection) {
        super(connection.getHost(), connection.getAlias(), connection.getSshProperties(),
                connection.getTelnetProperties());
        setId(connection.getId());
        setHostId(connection.getHostId());
        // Plain Connection implementations carry no UUID or serial config, so those stay null.
        if (connection instanceof BaseConnection) {
            BaseConnection base = (BaseConnection) connection;
            setUUID(base.getUUID());
            setSerialProperties(base.getSerialProperties());
        }
        setLocalProperties(connection.getLocalProperties());
        setOsModelType(connection.getOsModelType());
        setEncryptedWith(connection.getEncryptedWith());
        setConnectionStatus(connection.getConnectionStatus());
        setErrorMessage(connection.getErrorMessage());
    }

    /**
     * Must read in the order writeToParcel writes: base fields first, then the meta address, then
     * the meta port.
     */
    protected ActiveConnection(Parcel in) {
        super(in);
        metaHostAddress = in.readString();
        metaPort = in.readInt();
    }

    /** Sets the SSH or Telnet config; other types have no config of this kind and are ignored. */
    public void setConfig(HostType type, ConnectionRemoteProperties properties) {
        if (type == HostType.ssh) {
            // The properties object has to match the type given, or the cast throws
            // ClassCastException.
            setSshProperties((SshProperties) properties);
        } else if (type == HostType.telnet) {
            setTelnetProperties((TelnetProperties) properties);
        }
    }

    public String getMetaHostAddress() {
        return metaHostAddress;
    }

    public void setMetaHostAddress(String metaHostAddress) {
        this.metaHostAddress = metaHostAddress;
    }

    public int getMetaPort() {
        return metaPort;
    }

    public void setMetaPort(int metaPort) {
        this.metaPort = metaPort;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, mirroring the Parcel constructor.
        dest.writeString(metaHostAddress);
        dest.writeInt(metaPort);
    }
}
