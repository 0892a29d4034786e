/*
 * Gson fills these fields from a host's decrypted content JSON; the getters only read them, and
 * any key absent from the JSON leaves its field null.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.host;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of a host, as the new crypto scheme carries its fields.
 */
public class HostContent {

    @SerializedName("label")
    private String label;

    @SerializedName("address")
    private String address;

    @SerializedName("os_name")
    private String osName;

    /**
     * Kept as the raw string the JSON holds; no date parsing happens here.
     */
    @SerializedName("interaction_date")
    private String interactionDate;

    /**
     * Held as plain text, not an enum; this class checks no set of allowed values.
     */
    @SerializedName("backspace")
    private String backspace;

    public String getLabel() {
        return label;
    }

    public String getAddress() {
        return address;
    }

    public String getOsName() {
        return osName;
    }

    public String getInteractionDate() {
        return interactionDate;
    }

    public String getBackspace() {
        return backspace;
    }
}
