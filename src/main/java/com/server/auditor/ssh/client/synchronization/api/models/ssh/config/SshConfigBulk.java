/*
 * Carries one SSH config into a bulk request. The constructor passes the record fields to
 * CommonBulkShareable and keeps every setting final, so the object is built once and Gson writes
 * it as is. Settings are boxed, so any of them can be null; with Gson's default settings, null
 * fields are left out of the output.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.config;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An SSH config as sent in a bulk sync request. The proxy and the startup snippet are references
 * (a server id, or "&lt;set&gt;/&lt;local id&gt;" for rows sent in the same request).
 */
public class SshConfigBulk extends CommonBulkShareable {
    @Expose
    @SerializedName("port")
    private final Integer port;
    @Expose
    @SerializedName("charset")
    private final String charset;
    @Expose
    @SerializedName("color_scheme")
    private final String colorScheme;
    @Expose
    @SerializedName("keep_alive_packages")
    private final Integer keepAlivePackages;
    @Expose
    @SerializedName("strict_host_key_check")
    private final Boolean strictHostKeyCheck;
    @Expose
    @SerializedName("timeout")
    private final Integer timeout;
    @Expose
    @SerializedName("use_mosh")
    private final Boolean useMosh;
    @Expose
    @SerializedName("agent_forwarding")
    private final Boolean agentForwarding;
    @Expose
    @SerializedName("env_variables")
    private final String environmentVariables;
    @Expose
    @SerializedName("mosh_server_command")
    private final String moshServerCommand;
    /**
     * Object, so the caller picks the JSON type: a Long becomes a number, and a String such as a
     * set reference becomes a string. The same holds for startupSnippet.
     */
    @Expose
    @SerializedName("proxycommand")
    private final Object proxy;
    @Expose
    @SerializedName("startup_snippet")
    private final Object startupSnippet;

    /**
     * Argument order follows field order. Three Integers and three Booleans sit close together, so
     * swapping port, keepAlivePackages and timeout, or the flags, compiles without error.
     */
    public SshConfigBulk(Integer port, String charset, String colorScheme, Integer keepAlivePackages,
            Boolean strictHostKeyCheck, Integer timeout, Boolean useMosh, Boolean agentForwarding,
            String environmentVariables, String moshServerCommand, Object proxy, Object startupSnippet,
            Long localId, long id, String updatedAt, boolean isShared) {
        super(localId, id, updatedAt, isShared);
        this.port = port;
        this.charset = charset;
        this.colorScheme = colorScheme;
        this.keepAlivePackages = keepAlivePackages;
        this.strictHostKeyCheck = strictHostKeyCheck;
        this.timeout = timeout;
        this.useMosh = useMosh;
        this.agentForwarding = agentForwarding;
        this.environmentVariables = environmentVariables;
        this.moshServerCommand = moshServerCommand;
        this.proxy = proxy;
        this.startupSnippet = startupSnippet;
    }
}
