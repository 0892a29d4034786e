/*
 * The common view of every connectable thing, Parcelable so any implementation can be passed
 * between screens. The SSH config comes in three forms: the raw getter, which can return null; one
 * that substitutes an empty config; and one that stores an empty config first.
 */
package com.server.auditor.ssh.client.models.connections;

import android.os.Parcelable;

import java.net.URI;

import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.models.properties.SerialProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

import app.history.ConnectionStatus;
import app.hosttype.HostLocationType;
import app.hosttype.HostType;
import os.OsModel.OsModelType;

/**
 * Something the app can connect to: a saved host, a live session or a history entry. It has an id,
 * an address and label, the protocol it uses and its protocol configs.
 */
public interface Connection extends Parcelable {
    long getId();

    /** The local id of the saved host behind this connection, null when there is none. */
    Long getHostId();

    /**
     * The only setter here; everything else on a connection is read-only through this interface.
     */
    void setUUID(String uuid);

    URI getUri();

    HostLocationType getHostType();

    OsModelType getOsModelType();

    String getHost();

    String getAlias();

    HostType getType();

    SshProperties getSshProperties();

    /** The SSH config, or an empty one when there is none; never null. */
    SshProperties getSafeSshProperties();

    /** The SSH config, made empty first when there is none. */
    SshProperties getOrCreateSshPropertiesIfNotExist();

    TelnetProperties getTelnetProperties();

    LocalProperties getLocalProperties();

    SerialProperties getSerialProperties();

    Long getEncryptedWith();

    /** The outcome of the connection attempt, null when it is not known. */
    ConnectionStatus getConnectionStatus();

    /** The error the connection ended with, null when none. */
    String getErrorMessage();
}
