/*
 * Gson fills a Telnet config's port, charset and color scheme from its decrypted content JSON; the
 * getters only read them, and absent keys stay null.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.telnetconfig;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of a Telnet config, as the new crypto scheme carries its fields.
 */
public class TelnetConfigContent {

    /**
     * Boxed, so an unset port is null rather than 0.
     */
    @SerializedName("port")
    private Integer port;

    @SerializedName("charset")
    private String charset;

    @SerializedName("color_scheme")
    private String colorScheme;

    public Integer getPort() {
        return port;
    }

    public String getCharset() {
        return charset;
    }

    public String getColorScheme() {
        return colorScheme;
    }
}
