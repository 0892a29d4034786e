/*
 * Gson fills the server's "minimal_version" error array, and toString turns it into one message
 * that can be shown as it stands.
 */
package com.server.auditor.ssh.client.synchronization.api.models.user.errormodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The server's refusal of a sign-in from an app older than the minimal version it accepts; the
 * field holds the server's error strings for "minimal_version".
 */
@Keep
public class MinimalVersionErrorModel {

    @SerializedName("minimal_version")
    private String[] mMinimalVersionErrors;

    @Override
    public String toString() {
        // One line per message; if the answer has no such key, the result is an empty string
        // rather than "null".
        return mMinimalVersionErrors == null ? "" : String.join("\n", mMinimalVersionErrors);
    }
}
