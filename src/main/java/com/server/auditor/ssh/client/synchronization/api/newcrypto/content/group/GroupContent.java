/*
 * Gson fills the label from a group's decrypted content JSON; the getter only reads it, and the
 * label stays null if the key is absent.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.group;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of a group, as the new crypto scheme carries its fields.
 */
public class GroupContent {

    @SerializedName("label")
    private String label;

    public String getLabel() {
        return label;
    }
}
