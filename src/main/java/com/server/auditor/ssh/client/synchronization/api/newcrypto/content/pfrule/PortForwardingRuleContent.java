/*
 * Gson fills a port forwarding rule from its decrypted content JSON; the getters only read the
 * fields, and an absent key leaves its field null.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.pfrule;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of a port forwarding rule, as the new crypto scheme carries its fields.
 */
public class PortForwardingRuleContent {

    @SerializedName("label")
    private String label;

    /**
     * Raw string from the JSON; this class checks no set of allowed types.
     */
    @SerializedName("pf_type")
    private String pfType;

    @SerializedName("bound_address")
    private String boundAddress;

    /**
     * Integer rather than int, so an absent port stays null instead of becoming 0; callers must
     * check it before unboxing.
     */
    @SerializedName("local_port")
    private Integer localPort;

    @SerializedName("hostname")
    private String hostname;

    /**
     * Boxed like the local port, with the same null case.
     */
    @SerializedName("remote_port")
    private Integer remotePort;

    public String getLabel() {
        return label;
    }

    public String getPfType() {
        return pfType;
    }

    public String getBoundAddress() {
        return boundAddress;
    }

    public Integer getLocalPort() {
        return localPort;
    }

    public String getHostname() {
        return hostname;
    }

    public Integer getRemotePort() {
        return remotePort;
    }
}
