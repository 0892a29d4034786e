/*
 * Gson fills a known host's entry from its decrypted content JSON; both getters return null when
 * their key is absent.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.knownhost;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of a known host, as the new crypto scheme carries its fields.
 */
public class KnownHostContent {

    /**
     * The JSON key is "hostname"; its value lands here as one unsplit string.
     */
    @SerializedName("hostname")
    private String hostnames;

    @SerializedName("public_key")
    private String key;

    public String getHostnames() {
        return hostnames;
    }

    public String getKey() {
        return key;
    }
}
