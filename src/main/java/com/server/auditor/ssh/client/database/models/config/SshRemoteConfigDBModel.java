/*
 * Holds one SSH config row beside the sync columns of SyncableModel. Every setting is a boxed type
 * or a String, so null stands for "not set" in memory, NULL in the database and a null value in
 * the Parcel. The cursor reader, toContentValues and both Parcel methods keep that null on every
 * path. A new object starts with all settings null. The field order in writeToParcel and in the
 * Parcel constructor must match exactly, because many neighbouring fields share a type and a swap
 * would go unnoticed.
 */
package com.server.auditor.ssh.client.database.models.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.models.SyncableModel;

/**
 * The SSH settings of a host or a group: port, terminal look (colour scheme, charset, font size,
 * cursor blink), keep-alive, timeout, host key check, agent forwarding, Mosh, environment variables,
 * the snippet run after connecting, and the proxy and identity it uses (local ids). A null value is
 * "not set": the host falls back to its group's setting or the app default. The identity link that
 * the server knows is the ssh_config_identity row; {@link #getIdentityId()} caches it here.
 */
public class SshRemoteConfigDBModel extends SyncableModel {
    /**
     * These names serve both to look up cursor columns and as keys in toContentValues.
     * SSH_IDENTITY_ID names the column that backs identityId.
     */
    public static final String PORT = "port";
    public static final String CHARSET = "charset";
    public static final String COLOR_SCHEMA = "color_schema";
    public static final String FONT_SIZE = "font_size";
    public static final String IS_CURSOR_BLINK = "is_cursor_blink";
    public static final String IS_PORT_FORWARDING = "is_port_forwarding";
    public static final String KEEP_ALIVE_PACKAGES = "keep_alive_packages";
    public static final String STRICT_CHECK_HOST_KEY = "strict_check_host_key";
    public static final String TIMEOUT = "timeout";
    public static final String USE_SSH_KEY = "use_ssh_key";
    public static final String USE_MOSH = "use_mosh";
    public static final String USE_AGENT_FORWARDING = "use_agent_forwarding";
    public static final String ENVIRONMENT_VARIABLES = "environment_variables";
    public static final String MOSH_SERVER_COMMAND = "mosh_server_command";
    public static final String START_UP_SNIPPET_ID = "start_up_snippet_id";
    public static final String PROXY_ID = "proxy_id";
    public static final String SSH_IDENTITY_ID = "ssh_identity_id";

    private Integer port;
    private String charset;
    private String colorScheme;
    private Integer fontSize;
    private Boolean isCursorBlink;
    private Boolean isPortForwarding;
    private Integer keepAlivePackages;
    private Boolean strictCheckHostKey;
    private Integer timeout;
    private Boolean useSshKey;
    private Boolean useMosh;
    private Boolean useAgentForwarding;
    private String environmentVariables;
    private String moshServerCommand;
    private Long startupSnippetId;
    private Long proxyId;
    /**
     * Nothing in these models ties this value to the identity_id of the ssh_config_identity row.
     * Updating one leaves the other as it was.
     */
    private Long identityId;

    public SshRemoteConfigDBModel() {
        // All settings are null. The sync fields mark a new local change: id on server -1, status
        // SyncStatus.CHANGED.
        super();
    }

    public SshRemoteConfigDBModel(Cursor cursor) {
        super(cursor);
        // Each setting is read with an OrNull helper, so a NULL cell loads as null instead of 0 or
        // false. For example, use_mosh NULL gives null (inherit), 0 gives Boolean.FALSE
        // (explicitly off), and 1 gives Boolean.TRUE.
        port = getIntegerOrNull(cursor, PORT);
        charset = getString(cursor, CHARSET);
        colorScheme = getString(cursor, COLOR_SCHEMA);
        fontSize = getIntegerOrNull(cursor, FONT_SIZE);
        isCursorBlink = getBooleanOrNull(cursor, IS_CURSOR_BLINK);
        isPortForwarding = getBooleanOrNull(cursor, IS_PORT_FORWARDING);
        keepAlivePackages = getIntegerOrNull(cursor, KEEP_ALIVE_PACKAGES);
        strictCheckHostKey = getBooleanOrNull(cursor, STRICT_CHECK_HOST_KEY);
        timeout = getIntegerOrNull(cursor, TIMEOUT);
        useSshKey = getBooleanOrNull(cursor, USE_SSH_KEY);
        useMosh = getBooleanOrNull(cursor, USE_MOSH);
        useAgentForwarding = getBooleanOrNull(cursor, USE_AGENT_FORWARDING);
        // Kept as one string as stored; no parsing happens here.
        environmentVariables = getString(cursor, ENVIRONMENT_VARIABLES);
        moshServerCommand = getString(cursor, MOSH_SERVER_COMMAND);
        startupSnippetId = getLongOrNull(cursor, START_UP_SNIPPET_ID);
        proxyId = getLongOrNull(cursor, PROXY_ID);
        identityId = getLongOrNull(cursor, SSH_IDENTITY_ID);
        // Read here because SyncableModel(Cursor) leaves shared at false.
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected SshRemoteConfigDBModel(Parcel in) {
        super(in);
        // Each cast must match what writeValue wrote at the same position. Reading a Boolean slot
        // as an Integer, for example, throws ClassCastException.
        port = (Integer) in.readValue(Integer.class.getClassLoader());
        // readString needs no cast and carries null as well.
        charset = in.readString();
        colorScheme = in.readString();
        fontSize = (Integer) in.readValue(Integer.class.getClassLoader());
        isCursorBlink = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isPortForwarding = (Boolean) in.readValue(Boolean.class.getClassLoader());
        keepAlivePackages = (Integer) in.readValue(Integer.class.getClassLoader());
        strictCheckHostKey = (Boolean) in.readValue(Boolean.class.getClassLoader());
        timeout = (Integer) in.readValue(Integer.class.getClassLoader());
        useSshKey = (Boolean) in.readValue(Boolean.class.getClassLoader());
        useMosh = (Boolean) in.readValue(Boolean.class.getClassLoader());
        useAgentForwarding = (Boolean) in.readValue(Boolean.class.getClassLoader());
        environmentVariables = in.readString();
        moshServerCommand = in.readString();
        startupSnippetId = (Long) in.readValue(Long.class.getClassLoader());
        proxyId = (Long) in.readValue(Long.class.getClassLoader());
        identityId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public ContentValues toContentValues() {
        // The base map comes first, so these keys are added beside the sync columns.
        ContentValues values = super.toContentValues();
        values.put(PORT, port);
        values.put(CHARSET, charset);
        values.put(COLOR_SCHEMA, colorScheme);
        values.put(FONT_SIZE, fontSize);
        // A null Boolean writes NULL, while true and false are stored as 1 and 0, which
        // getBooleanOrNull reads back.
        values.put(IS_CURSOR_BLINK, isCursorBlink);
        values.put(IS_PORT_FORWARDING, isPortForwarding);
        values.put(KEEP_ALIVE_PACKAGES, keepAlivePackages);
        values.put(STRICT_CHECK_HOST_KEY, strictCheckHostKey);
        values.put(TIMEOUT, timeout);
        values.put(USE_SSH_KEY, useSshKey);
        values.put(USE_MOSH, useMosh);
        values.put(USE_AGENT_FORWARDING, useAgentForwarding);
        values.put(ENVIRONMENT_VARIABLES, environmentVariables);
        values.put(MOSH_SERVER_COMMAND, moshServerCommand);
        values.put(START_UP_SNIPPET_ID, startupSnippetId);
        values.put(PROXY_ID, proxyId);
        // The identity id is written from this object's own field, whatever the link row holds.
        values.put(SSH_IDENTITY_ID, identityId);
        // Written here because the base toContentValues leaves out the shared flag.
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public Boolean isIsCursorBlink() {
        // The result can be null, so a caller that unboxes it into a boolean without a null check
        // gets a NullPointerException for an unset value.
        return isCursorBlink;
    }

    public void setIsCursorBlink(Boolean isCursorBlink) {
        this.isCursorBlink = isCursorBlink;
    }

    public Boolean isIsPortForwarding() {
        return isPortForwarding;
    }

    public void setIsPortForwarding(Boolean isPortForwarding) {
        this.isPortForwarding = isPortForwarding;
    }

    public Integer getKeepAlivePackages() {
        return keepAlivePackages;
    }

    public void setKeepAlivePackages(Integer keepAlivePackages) {
        this.keepAlivePackages = keepAlivePackages;
    }

    public Boolean isStrictCheckHostKey() {
        return strictCheckHostKey;
    }

    public void setStrictCheckHostKey(Boolean strictCheckHostKey) {
        this.strictCheckHostKey = strictCheckHostKey;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Boolean isUseSshKey() {
        return useSshKey;
    }

    public void setUseSshKey(Boolean useSshKey) {
        this.useSshKey = useSshKey;
    }

    public Boolean getUseMosh() {
        return useMosh;
    }

    public void setUseMosh(Boolean useMosh) {
        this.useMosh = useMosh;
    }

    public Boolean isUseAgentForwarding() {
        return useAgentForwarding;
    }

    public void setUseAgentForwarding(Boolean useAgentForwarding) {
        this.useAgentForwarding = useAgentForwarding;
    }

    /** The environment variables as the JSON list the server keeps. */
    public String getEnvironmentVariables() {
        // Null means no variables are set; the string is not checked here.
        return environmentVariables;
    }

    public void setEnvironmentVariables(String environmentVariables) {
        this.environmentVariables = environmentVariables;
    }

    public String getMoshServerCommand() {
        return moshServerCommand;
    }

    public void setMoshServerCommand(String moshServerCommand) {
        this.moshServerCommand = moshServerCommand;
    }

    public Long getStartupSnippetId() {
        return startupSnippetId;
    }

    public void setStartupSnippetId(Long startupSnippetId) {
        this.startupSnippetId = startupSnippetId;
    }

    public Long getProxyId() {
        return proxyId;
    }

    public void setProxyId(Long proxyId) {
        this.proxyId = proxyId;
    }

    public Long getIdentityId() {
        // Null when the config has no identity cached, which is different from an id of -1.
        return identityId;
    }

    public void setIdentityId(Long identityId) {
        this.identityId = identityId;
    }

    public Boolean getUseAgentForwarding() {
        return useAgentForwarding;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The port goes through writeValue rather than writeInt so that a null port survives. The
        // same holds for every boxed field below.
        dest.writeValue(port);
        // writeString handles null itself and needs no type tag.
        dest.writeString(charset);
        dest.writeString(colorScheme);
        dest.writeValue(fontSize);
        dest.writeValue(isCursorBlink);
        dest.writeValue(isPortForwarding);
        dest.writeValue(keepAlivePackages);
        dest.writeValue(strictCheckHostKey);
        dest.writeValue(timeout);
        dest.writeValue(useSshKey);
        dest.writeValue(useMosh);
        dest.writeValue(useAgentForwarding);
        dest.writeString(environmentVariables);
        dest.writeString(moshServerCommand);
        dest.writeValue(startupSnippetId);
        dest.writeValue(proxyId);
        // The identity id is written last and read last. A new field has to be appended in both
        // methods at the same place.
        dest.writeValue(identityId);
    }

    /**
     * Android finds this field by name to rebuild configs; createFromParcel uses the protected
     * constructor, which reads the base fields first.
     */
    public static final Parcelable.Creator<SshRemoteConfigDBModel> CREATOR = new Parcelable.Creator<SshRemoteConfigDBModel>() {
        @Override
        public SshRemoteConfigDBModel createFromParcel(Parcel in) {
            return new SshRemoteConfigDBModel(in);
        }

        @Override
        public SshRemoteConfigDBModel[] newArray(int size) {
            return new SshRemoteConfigDBModel[size];
        }
    };
}
