/*
 * Proxy record tagged with a fixed "set_name" of "proxycommand_set", holding type, hostname, port,
 * shared flag and server id. Every field is @Expose-marked. Values come from the constructor, and
 * type, hostname and port stay public.
 */
package com.server.auditor.ssh.client.synchronization.api.models.proxy;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProxyChangePasswordModel implements Shareable {

    @Expose
    @SerializedName("set_name")
    private final String mSetName;

    @Expose
    @SerializedName("type")
    public String mType;

    @LabelAnnotation
    @Expose
    @SerializedName("hostname")
    public String mHostname;

    @Expose
    @SerializedName("port")
    public Integer mPort;

    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    @Expose
    @SerializedName("id")
    private long mIdOnServer;

    /**
     * Parameter order is type, hostanme, port, idOnServer, isShared; the set name is always
     * "proxycommand_set".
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

    /**
     * Returns the primitive server id, which is never null, unlike the shared flag.
     */
    public long getIdOnServer() {
        return mIdOnServer;
    }

}
