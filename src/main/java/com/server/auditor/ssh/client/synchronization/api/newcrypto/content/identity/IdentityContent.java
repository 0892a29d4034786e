/*
 * Gson fills label, username and password from an identity's decrypted content JSON; the getters
 * only read them, and an absent string key stays null.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.identity;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of an identity, as the new crypto scheme carries its fields.
 */
public class IdentityContent {

    @SerializedName("label")
    private String label;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    /**
     * A primitive, so an absent "is_visible" reads as false, not null.
     */
    @SerializedName("is_visible")
    private boolean visible;

    public String getLabel() {
        return label;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isVisible() {
        return visible;
    }
}
