/*
 * Carries one host row between the database cursor, ContentValues for writes and Android parcels.
 * All three paths cover the same stored fields, so a new column must be added to the cursor
 * constructor, toContentValues, writeToParcel and the Parcel constructor together. The operating
 * system is an enum in memory but is stored and parcelled as its name, and toOsModelType turns a
 * null or unknown name back into none on every read. The group and config ids are nullable Long
 * values, which the has and reset methods test and clear.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

import os.OsModel.OsModelType;

/**
 * A host: its label and address, the group it sits in, its SSH, Telnet and local (terminal)
 * configs, its operating system, the last times it was touched and connected to, whether
 * backspace sends the legacy code, and, for shared hosts, how credentials are shared. All ids are
 * local ids; null means "none".
 */
public class HostDBModel extends SyncableModel {
    public static final String TITLE = "title";
    public static final String ADDRESS = "address";
    public static final String GROUP_ID = "group_id";
    public static final String SSH_CONFIG_ID = "ssh_config_id";
    public static final String TELNET_CONFIG_ID = "telnet_config_id";
    public static final String LOCAL_CONFIG_ID = "local_config_id";
    public static final String OS_MODEL_TYPE = "os_model_type";
    public static final String INTERACTION_DATE = "interaction_date";
    public static final String RECENT_CONNECTION_DATE = "recent_connection_date";
    public static final String BACKSPACE_TYPE = "backspace_type";
    public static final String CREDENTIALS_MODE = "credentials_mode";

    private String title;
    private String address;
    private Long groupId;
    private Long sshConfigId;
    private Long telnetConfigId;
    private Long localConfigId;
    /**
     * Starts as none, so a host made with the two-argument constructor has a system value without
     * any setter call.
     */
    private OsModelType osModelType = OsModelType.none;
    private String interactionDate;
    private String recentConnectionDate;
    private boolean backspaceType;
    private String credentialsMode;

    public HostDBModel(String title, String address) {
        super();
        this.title = title;
        this.address = address;
    }

    public HostDBModel(Cursor cursor) {
        super(cursor);
        title = getString(cursor, TITLE);
        address = getString(cursor, ADDRESS);
        groupId = getLongOrNull(cursor, GROUP_ID);
        sshConfigId = getLongOrNull(cursor, SSH_CONFIG_ID);
        telnetConfigId = getLongOrNull(cursor, TELNET_CONFIG_ID);
        localConfigId = getLongOrNull(cursor, LOCAL_CONFIG_ID);
        // The column holds the enum's name as text. toOsModelType never yields null, so a bad or
        // missing value does not stop the row from loading.
        osModelType = toOsModelType(getString(cursor, OS_MODEL_TYPE));
        interactionDate = getString(cursor, INTERACTION_DATE);
        recentConnectionDate = getString(cursor, RECENT_CONNECTION_DATE);
        // false is the fallback passed to getBoolean for both the backspace flag and the shared
        // flag.
        backspaceType = getBoolean(cursor, BACKSPACE_TYPE, false);
        credentialsMode = getString(cursor, CREDENTIALS_MODE);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected HostDBModel(Parcel in) {
        super(in);
        title = in.readString();
        address = in.readString();
        groupId = (Long) in.readValue(Long.class.getClassLoader());
        sshConfigId = (Long) in.readValue(Long.class.getClassLoader());
        telnetConfigId = (Long) in.readValue(Long.class.getClassLoader());
        localConfigId = (Long) in.readValue(Long.class.getClassLoader());
        osModelType = toOsModelType(in.readString());
        interactionDate = in.readString();
        recentConnectionDate = in.readString();
        // The flag travels as an int. writeToParcel sends 1 for true and 0 for false, and any
        // nonzero int reads back as true.
        backspaceType = in.readInt() != 0;
        credentialsMode = in.readString();
    }

    /** A stored name that is no known system reads as none. */
    private static OsModelType toOsModelType(String name) {
        // A null name, from a NULL column or a parcelled null, reads as none. valueOf would throw
        // NullPointerException on null, which the catch below does not handle.
        if (name == null) {
            return OsModelType.none;
        }
        try {
            // Enum.valueOf needs the exact constant name, case included. A name that matches no
            // constant throws IllegalArgumentException and falls to none below.
            return OsModelType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return OsModelType.none;
        }
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(TITLE, title);
        values.put(ADDRESS, address);
        values.put(GROUP_ID, groupId);
        values.put(SSH_CONFIG_ID, sshConfigId);
        values.put(TELNET_CONFIG_ID, telnetConfigId);
        values.put(LOCAL_CONFIG_ID, localConfigId);
        // This null guard mirrors the one in writeToParcel. Because the setter already replaces
        // null with none, the column always gets a constant's name.
        values.put(OS_MODEL_TYPE, osModelType == null ? OsModelType.none.name() : osModelType.name());
        values.put(INTERACTION_DATE, interactionDate);
        values.put(RECENT_CONNECTION_DATE, recentConnectionDate);
        // ContentValues stores the boolean, which SQLite keeps as 1 or 0.
        values.put(BACKSPACE_TYPE, backspaceType);
        values.put(CREDENTIALS_MODE, credentialsMode);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** The local id of the host's group, null for a host at the top. */
    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    /**
     * Sets the group id to null, which toContentValues writes as SQL NULL on the next save; this
     * has the same effect as setGroupId(null).
     */
    public void resetGroupId() {
        groupId = null;
    }

    public Long getSshConfigId() {
        return sshConfigId;
    }

    public void setSshConfigId(Long sshConfigId) {
        this.sshConfigId = sshConfigId;
    }

    /**
     * Tests only that the id is not null. It does not check that the config row exists.
     */
    public boolean hasSshConfig() {
        return sshConfigId != null;
    }

    public void resetSshConfigId() {
        sshConfigId = null;
    }

    public Long getTelnetConfigId() {
        return telnetConfigId;
    }

    public void setTelnetConfigId(Long telnetConfigId) {
        this.telnetConfigId = telnetConfigId;
    }

    public boolean hasTelnetConfig() {
        return telnetConfigId != null;
    }

    public void resetTelnetConfigId() {
        telnetConfigId = null;
    }

    public Long getLocalConfigId() {
        return localConfigId;
    }

    public void setLocalConfigId(Long localConfigId) {
        this.localConfigId = localConfigId;
    }

    public boolean hasLocalConfig() {
        return localConfigId != null;
    }

    /** The host's system, {@link OsModelType#none} when it is not known; never null. */
    public OsModelType getOsModelType() {
        return osModelType;
    }

    public void setOsModelType(OsModelType osModelType) {
        // Turning null into none here keeps the never-null rule that getOsModelType promises.
        this.osModelType = osModelType == null ? OsModelType.none : osModelType;
    }

    /** When the host was last edited or used, as the server's date text. */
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

    /** True when backspace sends the legacy code (the server's "legacy" backspace). */
    public boolean getBackspaceType() {
        return backspaceType;
    }

    public void setBackspaceType(boolean backspaceType) {
        this.backspaceType = backspaceType;
    }

    public String getCredentialsMode() {
        return credentialsMode;
    }

    public void setCredentialsMode(String credentialsMode) {
        this.credentialsMode = credentialsMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is base fields, title, address, the four nullable ids, the system name,
        // the two dates, the backspace int, then the credentials mode. The Parcel constructor
        // reads in that order, so both must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(address);
        // writeValue records a type tag, null included, so readValue with the Long class loader
        // returns either null or a Long to match.
        dest.writeValue(groupId);
        dest.writeValue(sshConfigId);
        dest.writeValue(telnetConfigId);
        dest.writeValue(localConfigId);
        // The system travels as its name. toOsModelType on the reading side maps a null name to
        // none.
        dest.writeString(osModelType == null ? null : osModelType.name());
        dest.writeString(interactionDate);
        dest.writeString(recentConnectionDate);
        dest.writeInt(backspaceType ? 1 : 0);
        dest.writeString(credentialsMode);
    }

    public static final Parcelable.Creator<HostDBModel> CREATOR = new Parcelable.Creator<HostDBModel>() {
        @Override
        public HostDBModel createFromParcel(Parcel in) {
            return new HostDBModel(in);
        }

        @Override
        public HostDBModel[] newArray(int size) {
            return new HostDBModel[size];
        }
    };
}
