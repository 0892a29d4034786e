/*
 * Gson fills a tag's label from its decrypted content JSON; the getter returns null when the key
 * is absent.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.tag;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of a tag, as the new crypto scheme carries its fields.
 */
public class TagContent {

    @SerializedName("label")
    private String label;

    public String getLabel() {
        return label;
    }
}
