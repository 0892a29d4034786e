/*
 * Gson fills this from an SSH config response. Plain settings come back as boxed values, and the
 * proxy, startup snippet and identity come back as WithRecourseId objects. The encrypted content
 * string sits in a public field beside the two label-marked public strings. Any key absent from
 * the JSON leaves its field null, except the id, which stays 0. setPort is the only setter, so
 * port is the one plain setting that can change after parsing.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.config;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

/**
 * An SSH config as the server sends it: plain settings, or the encrypted "content" JSON.
 */
public class SshConfigFullData implements Shareable, CryptoErrorInterface {

    @ContentAnnotation
    @SerializedName("content")
    public String content;

    @SerializedName("port")
    private Integer port;

    @SerializedName("charset")
    private String charset;

    @SerializedName("color_scheme")
    private String colorScheme;

    @SerializedName("use_mosh")
    private Boolean useMosh;

    /**
     * The JSON key agent_forwarding lands in useAgentForwarding, and its getter takes the field's
     * name, not the key's.
     */
    @SerializedName("agent_forwarding")
    private Boolean useAgentForwarding;

    @LabelAnnotation
    @SerializedName("env_variables")
    public String mEnvVariables;

    @LabelAnnotation
    @SerializedName("mosh_server_command")
    public String mMoshServerCommand;

    /**
     * SshConfigBulk writes no identity; the shown type that links a config to an identity for a
     * bulk request is SshConfigIdentityBulk.
     */
    @SerializedName("identity")
    private WithRecourseId identity;

    @SerializedName("proxycommand")
    private WithRecourseId proxy;

    @SerializedName("startup_snippet")
    private WithRecourseId startupSnippet;

    @SerializedName("id")
    private int mId;

    @SerializedName("local_id")
    private Long mLocalId;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    @SerializedName("is_shared")
    private Boolean isShared;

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

    public Boolean getUseAgentForwarding() {
        return useAgentForwarding;
    }

    public WithRecourseId getIdentityId() {
        return identity;
    }

    public WithRecourseId getProxyId() {
        return proxy;
    }

    public WithRecourseId getStartupSnippetId() {
        return startupSnippet;
    }

    @Override
    public int getId() {
        return mId;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }

    public void setPort(Integer value) {
        port = value;
    }
}
