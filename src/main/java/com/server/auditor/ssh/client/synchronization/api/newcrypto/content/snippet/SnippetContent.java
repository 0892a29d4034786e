/*
 * Gson fills a snippet's fields from its decrypted content JSON; the getters only read them, and
 * an absent string key stays null.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.snippet;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of a snippet, as the new crypto scheme carries its fields.
 */
public class SnippetContent {

    @SerializedName("label")
    private String label;

    @SerializedName("script")
    private String script;

    /**
     * Primitive boolean, so an absent "close_after_run" reads as false.
     */
    @SerializedName("close_after_run")
    private boolean autoClose;

    /**
     * Kept as a string; nothing here parses its structure.
     */
    @SerializedName("script_structure")
    private String scriptStructure;

    public String getLabel() {
        return label;
    }

    public String getScript() {
        return script;
    }

    public boolean getAutoClose() {
        return autoClose;
    }

    public String getScriptStructure() {
        return scriptStructure;
    }
}
