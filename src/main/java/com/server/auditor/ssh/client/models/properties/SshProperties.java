/*
 * Holds a host's or group's SSH settings on top of the shared remote settings, carries them
 * between Android components as a Parcelable, and turns them into a config row for storage. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them, after the
 * superclass's own part. A new field therefore has to go in at the same spot in both. The boxed
 * fields keep null apart from false or zero, and writeValue/readValue carry that null through a
 * parcel. toDBModel copies every setting across except the proxy, identity and startup snippet.
 */
package com.server.auditor.ssh.client.models.properties;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.proxy.Proxy;

/**
 * A host's (or group's) SSH config as the editors and the connection code use it: the common
 * remote settings plus the proxy, mosh, agent forwarding, keep-alive, timeout, host-key check and
 * environment variables. Null fields are not set here.
 */
public class SshProperties extends ConnectionRemoteProperties {
    /**
     * Parcelled with writeParcelable, which also carries null. toDBModel does not copy it, so the
     * caller has to link it to the row itself.
     */
    private Proxy proxy;
    /**
     * Read through isUseMosh, which maps null to false. toDBModel stores this raw value, null
     * included.
     */
    private Boolean useMosh;
    private String moshServerCommand;
    private Boolean useAgentForwarding;
    private Boolean useSshKey;
    private Boolean strictCheckHostKey;
    private Boolean isPortForwarding;
    /**
     * Boxed so that an unset value stays null, and is never read as 0, through the parcel and the
     * config row.
     */
    private Integer keepAlivePackages;
    private Integer timeout;
    private String environmentVariables;

    public SshProperties() {
    }

    /**
     * Sets only the proxy and the mosh flag beyond the common settings. Every other SSH field
     * starts as null.
     */
    public SshProperties(Integer port, Identity identity, Proxy proxy, String colorScheme,
                         String charset, Integer fontSize, Boolean useMosh) {
        super(port, identity, colorScheme, charset, fontSize);
        this.proxy = proxy;
        this.useMosh = useMosh;
    }

    /**
     * Must read in the same order writeToParcel writes: the superclass part, then the proxy, then
     * each value in turn. One mismatch shifts every later field onto the wrong value.
     */
    protected SshProperties(Parcel in) {
        super(in);
        proxy = in.readParcelable(Proxy.class.getClassLoader());
        // readValue gives back null for a null written by writeValue, so the cast keeps an unset
        // flag as null rather than false.
        useMosh = (Boolean) in.readValue(Boolean.class.getClassLoader());
        moshServerCommand = in.readString();
        useAgentForwarding = (Boolean) in.readValue(Boolean.class.getClassLoader());
        useSshKey = (Boolean) in.readValue(Boolean.class.getClassLoader());
        strictCheckHostKey = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isPortForwarding = (Boolean) in.readValue(Boolean.class.getClassLoader());
        keepAlivePackages = (Integer) in.readValue(Integer.class.getClassLoader());
        timeout = (Integer) in.readValue(Integer.class.getClassLoader());
        environmentVariables = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first because the parcel constructor calls super(in) first, and
        // that call reads the front of the parcel.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(proxy, flags);
        dest.writeValue(useMosh);
        dest.writeString(moshServerCommand);
        dest.writeValue(useAgentForwarding);
        dest.writeValue(useSshKey);
        dest.writeValue(strictCheckHostKey);
        dest.writeValue(isPortForwarding);
        dest.writeValue(keepAlivePackages);
        dest.writeValue(timeout);
        dest.writeString(environmentVariables);
    }

    /**
     * The config row for these settings. The proxy, identity and startup snippet ids are left for
     * the caller, which saves those first.
     */
    public SshRemoteConfigDBModel toDBModel() {
        // Copies the boxed values as they are, nulls included. Note that the raw useMosh is
        // stored, not the isUseMosh answer.
        SshRemoteConfigDBModel model = new SshRemoteConfigDBModel();
        model.setPort(getPort());
        model.setCharset(getCharset());
        model.setColorScheme(getColorScheme());
        model.setFontSize(getFontSize());
        model.setIsCursorBlink(isCursorBlink());
        model.setIsPortForwarding(isPortForwarding);
        model.setKeepAlivePackages(keepAlivePackages);
        model.setStrictCheckHostKey(strictCheckHostKey);
        model.setTimeout(timeout);
        model.setUseSshKey(useSshKey);
        model.setUseMosh(useMosh);
        model.setUseAgentForwarding(useAgentForwarding);
        model.setEnvironmentVariables(environmentVariables);
        model.setMoshServerCommand(moshServerCommand);
        return model;
    }

    /** Signs in with the given key: set on the identity, made first when there is none. */
    public void setSshKey(SshKeyDBModel sshKey) {
        // After this call getIdentity is never null. An existing identity keeps its other fields
        // and only has its key set.
        if (getIdentity() == null) {
            setIdentity(new Identity());
        }
        getIdentity().setSshKey(sshKey);
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /** Null counts as off. */
    public boolean isUseMosh() {
        // Unlike the other flags' getters, which return the raw Boolean and may return null.
        return Boolean.TRUE.equals(useMosh);
    }

    public void setUseMosh(Boolean useMosh) {
        this.useMosh = useMosh;
    }

    public String getMoshServerCommand() {
        return moshServerCommand;
    }

    public void setMoshServerCommand(String moshServerCommand) {
        this.moshServerCommand = moshServerCommand;
    }

    /**
     * Returns the raw Boolean, so callers must handle null for an unset value.
     */
    public Boolean isUseAgentForwarding() {
        return useAgentForwarding;
    }

    public void setUseAgentForwarding(Boolean useAgentForwarding) {
        this.useAgentForwarding = useAgentForwarding;
    }

    public Boolean isUseSshKey() {
        return useSshKey;
    }

    public void setUseSshKey(Boolean useSshKey) {
        this.useSshKey = useSshKey;
    }

    public Boolean isStrictCheckHostKey() {
        return strictCheckHostKey;
    }

    public void setStrictCheckHostKey(Boolean strictCheckHostKey) {
        this.strictCheckHostKey = strictCheckHostKey;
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

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public String getEnvironmentVariables() {
        return environmentVariables;
    }

    public void setEnvironmentVariables(String environmentVariables) {
        this.environmentVariables = environmentVariables;
    }

    /**
     * Parcelable requires this field. readParcelable elsewhere finds it by name and rebuilds the
     * object through the protected constructor.
     */
    public static final Parcelable.Creator<SshProperties> CREATOR = new Parcelable.Creator<SshProperties>() {
        @Override
        public SshProperties createFromParcel(Parcel in) {
            return new SshProperties(in);
        }

        @Override
        public SshProperties[] newArray(int size) {
            return new SshProperties[size];
        }
    };

    /** The snippet run when the session starts; null for none. Not parcelled. */
    private com.server.auditor.ssh.client.models.SnippetItem startupSnippet;

    public com.server.auditor.ssh.client.models.SnippetItem getStartupSnippet() {
        return startupSnippet;
    }

    public void setStartupSnippet(com.server.auditor.ssh.client.models.SnippetItem startupSnippet) {
        this.startupSnippet = startupSnippet;
    }
}
