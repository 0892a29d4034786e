package com.server.auditor.ssh.client.synchronization.api.models.proxy;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import encryption.LabelAnnotation;

import qd.a_2;
import qd.c_2;

/**
 * Payload for re-sending a proxy after a password change, tagged with the proxycommand set name.
 */
public class ProxyChangePasswordModel implements Shareable {

    @a_2
    @c_2("set_name")
    private final String mSetName;

    @a_2
    @c_2("type")
    public String mType;

    @LabelAnnotation
    @a_2
    @c_2("hostname")
    public String mHostname;

    @a_2
    @c_2("port")
    public Integer mPort;

    @a_2
    @c_2("is_shared")
    private Boolean isShared;

    @a_2
    @c_2("id")
    private long mIdOnServer;

    /**
     * The server id goes last in the arguments; only the hostname is marked as a label for
     * encryption.
     */
    public ProxyChangePasswordModel(String type, String hostanme, Integer port, long idOnServer, Boolean isShared) {
        mSetName = "proxycommand_set";
        this.mType = type;
        this.mHostname = hostanme;
        this.mPort = port;
        this.isShared = isShared;
        this.mIdOnServer = idOnServer;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }

    public String getType() {
        return mType;
    }

    public String getHostname() {
        return mHostname;
    }

    public Integer getPort() {
        return mPort;
    }

    public long getIdOnServer() {
        return mIdOnServer;
    }

}
