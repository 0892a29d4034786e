/*
 * Holds one host for Gson to write under the server's keys, with set_name marking the set it
 * belongs to. Only isShared and the server id have getters; callers read or reassign the other
 * public fields directly.
 */
package com.server.auditor.ssh.client.synchronization.api.models.host;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload for re-sending a host after a password change, tagged with the host set name. The
 * address and label travel encrypted; the host's SSH config goes as its own {@link SshConfig}.
 */
public class HostChangePasswordModel implements Shareable {

    /**
     * Final with an initializer, so every instance writes "host_set".
     */
    @Expose
    @SerializedName("set_name")
    private final String mSetName = "host_set";

    @LabelAnnotation
    @Expose
    @SerializedName("address")
    public String mAddress;

    @LabelAnnotation
    @Expose
    @SerializedName("label")
    public String mLabel;

    @Expose
    @SerializedName("os_name")
    public String mOsName;

    @Expose
    @SerializedName("id")
    private long mIdOnServer;

    @Expose
    @SerializedName("interaction_date")
    public String mInteractionDate;

    /**
     * Sent as a boolean under "backspace_as_ctrl_h", while HostFullData receives the backspace
     * setting as a string under "backspace".
     */
    @Expose
    @SerializedName("backspace_as_ctrl_h")
    public boolean mBackspaceType;

    /**
     * Boxed, so a host without an SSH config can pass null, and the key is then omitted.
     */
    @Expose
    @SerializedName("ssh_config")
    public Long mSshConfigId;

    /**
     * May be null, and getShared then returns null too.
     */
    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    public HostChangePasswordModel(String address, String label, String osName, long idOnServer,
            String interactionDate, boolean backspaceType, Long sshConfigId, Boolean isShared) {
        mAddress = address;
        mLabel = label;
        mOsName = osName;
        mIdOnServer = idOnServer;
        mInteractionDate = interactionDate;
        mBackspaceType = backspaceType;
        mSshConfigId = sshConfigId;
        this.isShared = isShared;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }

    public long getIdOnServer() {
        return mIdOnServer;
    }

    /** The mosh server command and the environment variables of the host's SSH config. */
    public static class SshConfig {

        @Expose
        @LabelAnnotation
        @SerializedName("mosh_server_command")
        public String mMoshServerCommand;

        @Expose
        @LabelAnnotation
        @SerializedName("env_variables")
        public String mEnvVariables;

        /**
         * The outer class has no field of this type, so the two objects are built separately.
         */
        public SshConfig(String moshServerCommand, String envVariables) {
            mMoshServerCommand = moshServerCommand;
            mEnvVariables = envVariables;
        }
    }
}
