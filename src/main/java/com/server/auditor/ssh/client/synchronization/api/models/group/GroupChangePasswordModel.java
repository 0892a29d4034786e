/*
 * Holds the group fields sent when a group's attributes change: a fixed set name, the label, the
 * server id, the sharing flag and, when available, the environment variables of the group's SSH
 * config.
 */
package com.server.auditor.ssh.client.synchronization.api.models.group;

import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.Shareable;

import app.di.AdapterLocator;

import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model used to pass updated group attributes to the server
 */
public class GroupChangePasswordModel implements Shareable {

    @SerializedName("set_name")
    @Expose
    private final String mSetName = "group_set";

    @SerializedName("label")
    @LabelAnnotation
    public String label;

    @SerializedName("ssh_config")
    @LabelAnnotation
    @Expose
    public SshConfig mSshConfig;

    @SerializedName("id")
    @Expose
    private long mIdOnServer;

    @SerializedName("is_shared")
    @Expose
    private Boolean isShared;

    public GroupChangePasswordModel() {
    }

    public GroupChangePasswordModel(String label, boolean isShared, long groupIdOnServer, Long sshConfigId) {
        this.label = label;
        this.isShared = isShared;
        // The config id is looked up by local id; if it is null or no row is found, mSshConfig
        // stays null and only the other fields are set.
        if (sshConfigId != null) {
            SshRemoteConfigDBModel sshConfig = AdapterLocator.getInstance().getSshConfigDb()
                    .getItemByLocalId(sshConfigId);
            if (sshConfig != null) {
                // Only the environment variables are copied from the config into the nested
                // object.
                mSshConfig = new SshConfig(sshConfig.getEnvironmentVariables());
            }
        }
        mIdOnServer = groupIdOnServer;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }

    /**
     * Nested body for "ssh_config" that carries just the environment-variable string.
     */
    public static class SshConfig {

        @SerializedName("env_variables")
        @Expose
        @LabelAnnotation
        public String mEnvVariables;

        public SshConfig(String envs) {
            mEnvVariables = envs;
        }
    }
}
