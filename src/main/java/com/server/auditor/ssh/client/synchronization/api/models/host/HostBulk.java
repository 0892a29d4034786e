/*
 * Holds the host-specific part of a bulk item, while CommonBulkShareable writes the shared id,
 * time and flag. The fields have no getters and are only written by Gson.
 */
package com.server.auditor.ssh.client.synchronization.api.models.host;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

/**
 * Base of the host items of a bulk sync request: the links to the host's SSH config, telnet config
 * and group, and its credentials mode. Each link is a server id, or a "set/local id" reference to
 * a record sent in the same request.
 */
public class HostBulk extends CommonBulkShareable {

    @Expose
    @SerializedName("ssh_config")
    private Object sshConfig;

    /**
     * Typed Object, so it holds either a server id or a reference string; with default settings
     * Gson omits the key when it is null.
     */
    @Expose
    @SerializedName("telnet_config")
    private Object telnetConfig;

    @Expose
    @SerializedName("group")
    private Object group;

    @Expose
    @SerializedName("credentials_mode")
    private String credentialsMode;

    /**
     * The links come first here, before localId and id, which is the opposite of GroupBulk.
     */
    public HostBulk(Object sshConfig, Object telnetConfig, Object group, Long localId, long id,
                    String updatedAt, boolean isShared, String credentialsMode) {
        super(localId, id, updatedAt, isShared);
        this.sshConfig = sshConfig;
        this.telnetConfig = telnetConfig;
        this.group = group;
        this.credentialsMode = credentialsMode;
    }
}
