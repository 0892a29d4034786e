/*
 * A connection as stored in the hosts table, adding its group, shared flag, credentials mode,
 * dates and backspace mode to the base fields. toDBModel builds a new row from values the caller
 * saved first, such as config ids and dates, while patchHostDBModel changes only the editable
 * columns of a row that already exists. Its Parcel form is the base fields followed by these six.
 */
package com.server.auditor.ssh.client.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.properties.SerialProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

import java.util.Objects;

/**
 * A host as the lists, editors and connection code use it: a connection plus the group it sits
 * in, whether it is shared (and how its credentials are), its edit and last-connect dates and the
 * backspace mode. {@link #toDBModel} and {@link #patchHostDBModel} write it to the hosts table.
 */
public class Host extends BaseConnection {
    private GroupDBModel group;
    private boolean shared;
    private String credentialsMode;
    private String interactionDate;
    private String recentConnectionDate;
    private boolean backspaceType;

    public Host(String host) {
        // No label and no configs, so getType returns none until a config is set.
        this(host, null, null);
    }

    public Host(String host, String alias, SshProperties sshProperties) {
        super(host, alias, sshProperties, null);
    }

    public Host(String host, String alias, SshProperties sshProperties, TelnetProperties telnetProperties) {
        super(host, alias, sshProperties, telnetProperties);
    }

    /** A USB serial device, labelled with the given name. */
    public Host(String name, SerialProperties serialProperties) {
        // The device name serves as both address and label, so getHeaderText shows it.
        super(name, name, null, null);
        setSerialProperties(serialProperties);
    }

    /**
     * Reads after the base fields, in writeToParcel's order.
     */
    protected Host(Parcel in) {
        super(in);
        group = in.readParcelable(GroupDBModel.class.getClassLoader());
        // Booleans travel as ints: any non-zero value reads as true.
        shared = in.readInt() != 0;
        credentialsMode = in.readString();
        interactionDate = in.readString();
        recentConnectionDate = in.readString();
        backspaceType = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(group, flags);
        dest.writeInt(shared ? 1 : 0);
        dest.writeString(credentialsMode);
        dest.writeString(interactionDate);
        dest.writeString(recentConnectionDate);
        dest.writeInt(backspaceType ? 1 : 0);
    }

    /** A host is its own saved host: its id once stored, else null. */
    @Override
    public Long getHostId() {
        // Only positive ids count: the default -1 and 0 both give null, while 42 gives 42.
        return getId() > 0 ? getId() : null;
    }

    /** The row's title: the alias, or the address when there is no alias ("" for a host not read yet). */
    public String getHeaderText() {
        // An empty alias is treated like a missing one; a null address then turns into "" rather
        // than "null".
        return TextUtils.isEmpty(getAlias()) ? Objects.toString(getHost(), "") : getAlias();
    }

    /** The hosts-table row for this host, with the config and group ids saved before it. */
    public HostDBModel toDBModel(Long sshConfigId, Long telnetConfigId, Long localConfigId, Long groupId,
                                 String recentConnectionDate, String interactionDate, String credentialsMode) {
        // The dates and credentials mode come from the parameters, not from this host's fields,
        // and the shared flag is not set on the new row.
        HostDBModel model = new HostDBModel(getAlias(), getHost());
        model.setSshConfigId(sshConfigId);
        model.setTelnetConfigId(telnetConfigId);
        model.setLocalConfigId(localConfigId);
        model.setGroupId(groupId);
        model.setRecentConnectionDate(recentConnectionDate);
        model.setInteractionDate(interactionDate);
        model.setCredentialsMode(credentialsMode);
        model.setOsModelType(getOsModelType());
        model.setBackspaceType(backspaceType);
        return model;
    }

    /**
     * Writes this host's label, address, system, group, backspace mode and shared flag onto the
     * stored row and returns it; the config ids and dates are left as stored.
     */
    public HostDBModel patchHostDBModel(HostDBModel stored) {
        stored.setTitle(getAlias());
        stored.setAddress(getHost());
        stored.setOsModelType(getOsModelType());
        // A host with no group clears the stored group id.
        stored.setGroupId(group == null ? null : group.getIdInDatabase());
        stored.setBackspaceType(backspaceType);
        stored.setShared(shared);
        return stored;
    }

    public GroupDBModel getGroup() {
        return group;
    }

    public void setGroup(GroupDBModel group) {
        this.group = group;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getCredentialsMode() {
        return credentialsMode;
    }

    public void setCredentialsMode(String credentialsMode) {
        this.credentialsMode = credentialsMode;
    }

    public String getInteractionDate() {
        return interactionDate;
    }

    public void setInteractionDate(String interactionDate) {
        this.interactionDate = interactionDate;
    }

    public String getRecentConnectionDate() {
        return recentConnectionDate;
    }

    public void setRecentConnectionDate(String recentConnectionDate) {
        this.recentConnectionDate = recentConnectionDate;
    }

    public boolean getBackspaceType() {
        return backspaceType;
    }

    public void setBackspaceType(boolean backspaceType) {
        this.backspaceType = backspaceType;
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<Host> CREATOR = new Parcelable.Creator<Host>() {
        @Override
        public Host createFromParcel(Parcel in) {
            return new Host(in);
        }

        @Override
        public Host[] newArray(int size) {
            return new Host[size];
        }
    };
}
