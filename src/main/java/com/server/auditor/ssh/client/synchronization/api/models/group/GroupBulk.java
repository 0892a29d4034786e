/*
 * Holds the group-specific part of a bulk item, while CommonBulkShareable writes the shared id,
 * time and flag. The fields have no getters and are only written by Gson.
 */
package com.server.auditor.ssh.client.synchronization.api.models.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

/**
 * Base of the group items of a bulk sync request: the links to the group's SSH config, telnet
 * config and parent group, its credentials mode and its sharing mode. Each link is a server id, or
 * a "set/local id" reference to a record sent in the same request.
 */
public class GroupBulk extends CommonBulkShareable {

    /**
     * Typed Object so that one field can hold either a number or a reference string; Gson writes
     * whichever runtime value it holds.
     */
    @Expose
    @SerializedName("ssh_config")
    private Object sshConfig;

    @Expose
    @SerializedName("telnet_config")
    private Object telnetConfig;

    @Expose
    @SerializedName("parent_group")
    private Object parentGroup;

    @Expose
    @SerializedName("credentials_mode")
    private String credentialsMode;

    @Expose
    @SerializedName("sharing_mode")
    private String sharingMode;

    /**
     * Parameters start with localId and id, unlike HostBulk, whose links come first. A wrong order
     * among the three link arguments still compiles, because all of them are Object.
     */
    public GroupBulk(Long localId, long id, Object sshConfig, Object telnetConfig, Object parentGroup,
                     String updatedAt, boolean isShared, String credentialsMode, String sharingMode) {
        super(localId, id, updatedAt, isShared);
        this.sshConfig = sshConfig;
        this.telnetConfig = telnetConfig;
        this.parentGroup = parentGroup;
        this.credentialsMode = credentialsMode;
        this.sharingMode = sharingMode;
    }
}
