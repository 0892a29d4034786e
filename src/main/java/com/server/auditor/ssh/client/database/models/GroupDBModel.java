/*
 * Carries one group between the database, the editor screens and Android parcels. The stored
 * columns are the title, parent id, config ids, credential and sharing modes and the shared flag;
 * the cursor constructor reads them and toContentValues writes them back. The parcel also carries
 * the in-memory parent model, the nested host count and the edited SSH and Telnet properties,
 * which toContentValues never writes. Those survive a trip between screens but not a save.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

/**
 * A group (folder) of hosts: its title, its parent group, the SSH and Telnet configs its hosts
 * inherit, and, for shared groups, how credentials are shared ("credentials_sharing" or
 * "no_credentials_sharing") and the sharing mode the server sent.
 */
public class GroupDBModel extends SyncableModel {
    public static final String TITLE = "title";
    public static final String PARENT_GROUP_ID = "parent_group_id";
    public static final String SSH_CONFIG_ID = "ssh_config_id";
    public static final String TELNET_CONFIG_ID = "telnet_config_id";
    public static final String CREDENTIALS_MODE = "credentials_mode";
    public static final String SHARING_MODE = "sharing_mode";

    private String title;
    /**
     * These are boxed Long rather than long so a missing parent or config can be null, which
     * ContentValues stores as SQL NULL instead of 0.
     */
    private Long parentGroupId;
    private Long sshConfigId;
    private Long telnetConfigId;
    private String credentialsMode;
    private String sharingMode;

    /** Not stored: the parent chosen in the editor, before it is written to parentGroupId. */
    private GroupDBModel parentGroupDBModel;
    /** Not stored: the number of hosts in this group and all groups below it, for the lists. */
    private int countAllNestedHosts;
    /** Not stored: the SSH and Telnet configs edited with the group, saved by the group manager. */
    private SshProperties sshConfig;
    private TelnetProperties telnetConfig;

    public GroupDBModel(String title) {
        super();
        this.title = title;
    }

    public GroupDBModel(Cursor cursor) {
        super(cursor);
        title = getString(cursor, TITLE);
        // The ids are read with getLongOrNull, which matches the nullable Long fields.
        parentGroupId = getLongOrNull(cursor, PARENT_GROUP_ID);
        sshConfigId = getLongOrNull(cursor, SSH_CONFIG_ID);
        telnetConfigId = getLongOrNull(cursor, TELNET_CONFIG_ID);
        credentialsMode = getString(cursor, CREDENTIALS_MODE);
        sharingMode = getString(cursor, SHARING_MODE);
        // The shared flag falls back to false when read. It is held by the base class through
        // setShared, not by a field here.
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected GroupDBModel(Parcel in) {
        super(in);
        title = in.readString();
        // The nullable ids use readValue with the Long class loader, paired with writeValue in
        // writeToParcel. writeValue records a type tag, including one for null, so a null id comes
        // back as null, whereas writeLong would have to unbox and would throw on null.
        parentGroupId = (Long) in.readValue(Long.class.getClassLoader());
        sshConfigId = (Long) in.readValue(Long.class.getClassLoader());
        telnetConfigId = (Long) in.readValue(Long.class.getClassLoader());
        credentialsMode = in.readString();
        sharingMode = in.readString();
        // The parent model is parcelled whole, so a group whose attached parent has its own
        // attached parent carries that whole chain nested in one parcel. A null parent writes and
        // reads back as null.
        parentGroupDBModel = in.readParcelable(GroupDBModel.class.getClassLoader());
        countAllNestedHosts = in.readInt();
        sshConfig = in.readParcelable(SshProperties.class.getClassLoader());
        telnetConfig = in.readParcelable(TelnetProperties.class.getClassLoader());
    }

    @Override
    public ContentValues toContentValues() {
        // Only stored columns are put here. parentGroupDBModel, countAllNestedHosts, sshConfig and
        // telnetConfig stay out, so changes to those four are lost on save unless they are first
        // copied into a stored field.
        ContentValues values = super.toContentValues();
        values.put(TITLE, title);
        values.put(PARENT_GROUP_ID, parentGroupId);
        values.put(SSH_CONFIG_ID, sshConfigId);
        values.put(TELNET_CONFIG_ID, telnetConfigId);
        values.put(CREDENTIALS_MODE, credentialsMode);
        values.put(SHARING_MODE, sharingMode);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The parent group's local id, null for a group at the top. */
    public Long getParentGroupId() {
        return parentGroupId;
    }

    public void setParentGroupId(Long parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public Long getSshConfigId() {
        return sshConfigId;
    }

    public void setSshConfigId(Long sshConfigId) {
        this.sshConfigId = sshConfigId;
    }

    public Long getTelnetConfigId() {
        return telnetConfigId;
    }

    public void setTelnetConfigId(Long telnetConfigId) {
        this.telnetConfigId = telnetConfigId;
    }

    public String getCredentialsMode() {
        return credentialsMode;
    }

    public void setCredentialsMode(String credentialsMode) {
        this.credentialsMode = credentialsMode;
    }

    public String getSharingMode() {
        return sharingMode;
    }

    public void setSharingMode(String sharingMode) {
        this.sharingMode = sharingMode;
    }

    public GroupDBModel getParentGroupDBModel() {
        return parentGroupDBModel;
    }

    public void setParentGroupDBModel(GroupDBModel parentGroupDBModel) {
        this.parentGroupDBModel = parentGroupDBModel;
    }

    public void setCountAllNestedHosts(int countAllNestedHosts) {
        this.countAllNestedHosts = countAllNestedHosts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is base fields, title, the three nullable ids, the two modes, the parent
        // model, the host count, then the two property objects. The Parcel constructor reads in
        // exactly this order, so an added field must go in at the same position on both sides.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeValue(parentGroupId);
        dest.writeValue(sshConfigId);
        dest.writeValue(telnetConfigId);
        dest.writeString(credentialsMode);
        dest.writeString(sharingMode);
        // The flags are passed through so the nested parcelables get the same write flags as this
        // one.
        dest.writeParcelable(parentGroupDBModel, flags);
        dest.writeInt(countAllNestedHosts);
        dest.writeParcelable(sshConfig, flags);
        dest.writeParcelable(telnetConfig, flags);
    }

    public SshProperties getSshConfig() {
        return sshConfig;
    }

    public void setSshConfig(SshProperties sshConfig) {
        this.sshConfig = sshConfig;
    }

    public TelnetProperties getTelnetConfig() {
        return telnetConfig;
    }

    public void setTelnetConfig(TelnetProperties telnetConfig) {
        this.telnetConfig = telnetConfig;
    }

    public static final Parcelable.Creator<GroupDBModel> CREATOR = new Parcelable.Creator<GroupDBModel>() {
        @Override
        public GroupDBModel createFromParcel(Parcel in) {
            return new GroupDBModel(in);
        }

        @Override
        public GroupDBModel[] newArray(int size) {
            return new GroupDBModel[size];
        }
    };
}
