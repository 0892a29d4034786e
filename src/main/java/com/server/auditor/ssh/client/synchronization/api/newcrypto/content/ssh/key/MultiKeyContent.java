/*
 * Gson fills a multi-key's name and username from its decrypted content JSON; both getters return
 * null when their key is absent.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.ssh.key;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of a multi-key, as the new crypto scheme carries its fields.
 */
public class MultiKeyContent {

    @SerializedName("name")
    private String name;

    @SerializedName("username")
    private String username;

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }
}
