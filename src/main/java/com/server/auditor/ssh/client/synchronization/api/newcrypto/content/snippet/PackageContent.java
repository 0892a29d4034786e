/*
 * Gson fills a snippet package's label from its decrypted content JSON; the getter returns null
 * when the key is absent.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.snippet;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of a snippet package, as the new crypto scheme carries its fields.
 */
public class PackageContent {

    @SerializedName("label")
    private String label;

    public String getLabel() {
        return label;
    }
}
