/*
 * Gson fills an SSH config's settings from its decrypted content JSON; the getters only read the
 * fields, and every key absent from the JSON leaves its field null.
 */
package com.server.auditor.ssh.client.synchronization.api.newcrypto.content.ssh.config;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted "content" JSON of an SSH config, as the new crypto scheme carries its fields.
 */
public class SshConfigContent {

    /**
     * Boxed so that "not set" (null) stays apart from any real port number.
     */
    @SerializedName("port")
    private Integer port;

    @SerializedName("charset")
    private String charset;

    @SerializedName("color_scheme")
    private String colorScheme;

    /**
     * Boolean object, not boolean: null means the JSON left the key out, so callers must check
     * before unboxing; agent forwarding below follows the same rule.
     */
    @SerializedName("use_mosh")
    private Boolean useMosh;

    @SerializedName("agent_forwarding")
    private Boolean agentForwarding;

    /**
     * Held as one unparsed string.
     */
    @SerializedName("env_variables")
    private String envVariables;

    @SerializedName("mosh_server_command")
    private String moshServerCommand;

    public Integer getPort() {
        return port;
    }

    public String getCharset() {
        return charset;
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public Boolean getUseMosh() {
        return useMosh;
    }

    public Boolean getAgentForwarding() {
        return agentForwarding;
    }

    public String getEnvVariables() {
        return envVariables;
    }

    public String getMoshServerCommand() {
        return moshServerCommand;
    }
}
