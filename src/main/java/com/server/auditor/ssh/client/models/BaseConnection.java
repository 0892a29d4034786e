/*
 * Holds every connection's identity, address, label, protocol configs, system type, vault key id,
 * status and error message, and writes them to and reads them from a Parcel in one fixed order.
 * The protocol is never stored; getType works it out from which configs are non-null, and getUri
 * and getHostType build on that. osModelType is kept non-null by its default, its setter and the
 * Parcel reader.
 */
package com.server.auditor.ssh.client.models;

import android.os.Parcel;

import java.net.URI;
import java.net.URISyntaxException;

import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.ConnectionRemoteProperties;
import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.models.properties.SerialProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

import app.history.ConnectionStatus;
import app.hosttype.HostLocationType;
import app.hosttype.HostType;
import os.OsModel.OsModelType;

/**
 * What every connection holds: its id (the host's local id, -1 or null when it is not saved), the
 * address and label, the protocol configs (SSH, Telnet, local terminal, USB serial), the system it
 * runs and the vault key it is encrypted with. The protocol follows from the configs present.
 */
public abstract class BaseConnection implements Connection {
    /**
     * -1 marks a connection that has not been given an id.
     */
    private long id = -1;
    private Long hostId;
    private String uuid;
    private String host;
    private String alias;
    private SshProperties sshProperties;
    private TelnetProperties telnetProperties;
    private LocalProperties localProperties;
    private SerialProperties serialProperties;
    private OsModelType osModelType = OsModelType.none;
    /**
     * Null when the connection is not encrypted with any key.
     */
    private Long encryptedWith;
    private ConnectionStatus connectionStatus;
    private String errorMessage;

    protected BaseConnection(String host, String alias, SshProperties sshProperties,
                             TelnetProperties telnetProperties) {
        this.host = host;
        this.alias = alias;
        this.sshProperties = sshProperties;
        this.telnetProperties = telnetProperties;
    }

    protected BaseConnection(Parcel in) {
        id = in.readLong();
        // readValue is used for the nullable Long, so a null written by writeValue reads back as
        // null.
        hostId = (Long) in.readValue(Long.class.getClassLoader());
        uuid = in.readString();
        host = in.readString();
        alias = in.readString();
        // Config objects may be null; each is read with its own class loader.
        sshProperties = in.readParcelable(SshProperties.class.getClassLoader());
        telnetProperties = in.readParcelable(TelnetProperties.class.getClassLoader());
        localProperties = in.readParcelable(LocalProperties.class.getClassLoader());
        serialProperties = in.readParcelable(SerialProperties.class.getClassLoader());
        String os = in.readString();
        // The enum travels as its name; a null name reads back as none, keeping the field
        // non-null.
        osModelType = os == null ? OsModelType.none : OsModelType.valueOf(os);
        encryptedWith = (Long) in.readValue(Long.class.getClassLoader());
        String status = in.readString();
        // A null status stays null here, unlike the system type.
        connectionStatus = status == null ? null : ConnectionStatus.valueOf(status);
        errorMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field; subclasses append
        // their own fields after this.
        dest.writeLong(id);
        dest.writeValue(hostId);
        dest.writeString(uuid);
        dest.writeString(host);
        dest.writeString(alias);
        dest.writeParcelable(sshProperties, flags);
        dest.writeParcelable(telnetProperties, flags);
        dest.writeParcelable(localProperties, flags);
        dest.writeParcelable(serialProperties, flags);
        dest.writeString(osModelType == null ? null : osModelType.name());
        dest.writeValue(encryptedWith);
        dest.writeString(connectionStatus == null ? null : connectionStatus.name());
        dest.writeString(errorMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The local id of the saved host this connection was made to, null when there is none. */
    @Override
    public Long getHostId() {
        return hostId;
    }

    public void setHostId(Long hostId) {
        this.hostId = hostId;
    }

    public String getUUID() {
        return uuid;
    }

    @Override
    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /** A local terminal runs on this device; every other connection is remote. */
    @Override
    public HostLocationType getHostType() {
        // Only the local config is checked: a serial connection with no local config counts as
        // remote.
        return localProperties != null ? HostLocationType.local : HostLocationType.remote;
    }

    /**
     * The address as a URI: the protocol as scheme ("ssh", "telnet", ...), the user name and port
     * of that protocol's config when set. Null when the address does not make a URI.
     */
    @Override
    public URI getUri() {
        ConnectionRemoteProperties properties = getType() == HostType.telnet ? telnetProperties : sshProperties;
        String user = properties == null ? null : properties.getUser();
        Integer port = properties == null ? null : properties.getPort();
        try {
            // -1 tells the URI constructor that there is no port.
            return new URI(getType().name(), user, host, port == null ? -1 : port, null, null, null);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    @Override
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Serial and local configs decide first; else SSH, then Telnet; with none of them the type is
     * {@link HostType#none}.
     */
    @Override
    public HostType getType() {
        // The order matters when several configs are set: a connection with both serial and SSH
        // configs is serial, and one with SSH and Telnet is SSH.
        if (serialProperties != null) {
            return HostType.serial;
        }
        if (localProperties != null) {
            return HostType.local;
        }
        if (sshProperties != null) {
            return HostType.ssh;
        }
        if (telnetProperties != null) {
            return HostType.telnet;
        }
        return HostType.none;
    }

    @Override
    public SshProperties getSshProperties() {
        return sshProperties;
    }

    public void setSshProperties(SshProperties sshProperties) {
        this.sshProperties = sshProperties;
    }

    /** The SSH config, or an empty one (not kept) when there is none; never null. */
    @Override
    public SshProperties getSafeSshProperties() {
        // The fresh object is not stored, so any change made to it is lost.
        return sshProperties == null ? new SshProperties() : sshProperties;
    }

    /** The SSH config, made and kept empty first when there is none. */
    @Override
    public SshProperties getOrCreateSshPropertiesIfNotExist() {
        if (sshProperties == null) {
            // Stored, so later calls return the same object and change the connection.
            sshProperties = new SshProperties();
        }
        return sshProperties;
    }

    @Override
    public TelnetProperties getTelnetProperties() {
        return telnetProperties;
    }

    public void setTelnetProperties(TelnetProperties telnetProperties) {
        this.telnetProperties = telnetProperties;
    }

    /** The Telnet config, or an empty one (not kept) when there is none; never null. */
    public TelnetProperties getSafeTelnetProperties() {
        // Not stored, like getSafeSshProperties.
        return telnetProperties == null ? new TelnetProperties() : telnetProperties;
    }

    @Override
    public LocalProperties getLocalProperties() {
        return localProperties;
    }

    public void setLocalProperties(LocalProperties localProperties) {
        this.localProperties = localProperties;
    }

    public SerialProperties getSerialProperties() {
        return serialProperties;
    }

    public void setSerialProperties(SerialProperties serialProperties) {
        this.serialProperties = serialProperties;
    }

    /** Never null: {@link OsModelType#none} when the system is not known. */
    @Override
    public OsModelType getOsModelType() {
        return osModelType;
    }

    public void setOsModelType(OsModelType osModelType) {
        // A null argument becomes none, so getOsModelType never returns null.
        this.osModelType = osModelType == null ? OsModelType.none : osModelType;
    }

    @Override
    public Long getEncryptedWith() {
        return encryptedWith;
    }

    public void setEncryptedWith(Long encryptedWith) {
        this.encryptedWith = encryptedWith;
    }

    @Override
    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
