/*
 * Gson fills a proxy's type, host and port from its decrypted content JSON; the getters only read
 * them, and absent keys stay null.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.proxycommand;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of a proxy, as the new crypto scheme carries its fields.
 */
public class ProxyCommandContent {

    @SerializedName("type")
    private String type;

    @SerializedName("hostname")
    private String hostname;

    /**
     * Boxed, so a missing port stays null, and unboxing it without a check would throw.
     */
    @SerializedName("port")
    private Integer port;

    public String getType() {
        return type;
    }

    public String getHostname() {
        return hostname;
    }

    public Integer getPort() {
        return port;
    }
}
