/*
 * Builds display Host objects from host rows by fetching, one query at a time, the host's SSH,
 * Telnet and local config rows, the identity linked to each remote config, that identity's key,
 * and the host's group. toHost is the only assembly path: getItemsForBaseAdapter and
 * getHostByLocalId both go through it. toHost calls findSshIdentity and findTelnetIdentity, which
 * both end in toIdentity. Every lookup makes a fresh adapter on the same content resolver, so a
 * full list costs several queries per host. A missing referenced row never throws here; it leaves
 * that part of the Host null.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.LocalConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

import java.util.ArrayList;
import java.util.List;

/** The hosts. */
public class HostsDBAdapter extends DbAdapterAbstract<HostDBModel> {
    /**
     * Binds the base adapter to the host table; query, count and getItemByLocalId all read it.
     */
    public HostsDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_HOST);
    }

    @Override
    protected HostDBModel createItemFromCursor(Cursor cursor) {
        return new HostDBModel(cursor);
    }

    /** The hosts directly inside the given group (at the top for null), not marked deleted. */
    public List<HostDBModel> getItemsListByGroupId(Long groupId) {
        // A null id needs IS NULL, because SQL "= ?" never matches a null column.
        if (groupId == null) {
            return query(HostDBModel.GROUP_ID + " IS NULL AND " + notDeleted(), null, Column.ID);
        }
        return query(HostDBModel.GROUP_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(groupId)}, Column.ID);
    }

    /** How many hosts directly inside the given group are not marked deleted. */
    public int getItemsCountWhichNotDeleted(long groupId) {
        // The primitive long leaves no way to count top-level hosts, whose group id is null.
        return count(HostDBModel.GROUP_ID + " = ? AND " + notDeleted(), new String[]{String.valueOf(groupId)});
    }

    /** Every host not marked deleted, with its configs, identities and group, for the host lists. */
    public List<Host> getItemsForBaseAdapter() {
        List<Host> hosts = new ArrayList<>();
        // The base class has already dropped rows marked deleted; each remaining row then goes
        // through the full chain of lookups in toHost.
        for (HostDBModel model : getItemListWhichNotDeleted()) {
            hosts.add(toHost(model));
        }
        return hosts;
    }

    /** The host with the given local id as {@link #getItemsForBaseAdapter()} builds it, or null when there is none. */
    public Host getHostByLocalId(long id) {
        HostDBModel model = getItemByLocalId(id);
        // A missing row gives null rather than a Host with empty fields.
        return model == null ? null : toHost(model);
    }

    /** The host of the row with its SSH, Telnet and local settings, as the lists show it. */
    public Host toHost(HostDBModel model) {
        // SSH and Telnet properties are built first because the Host constructor takes them. Each
        // stays null when the host has no config id or the referenced config row is missing.
        SshProperties ssh = null;
        if (model.getSshConfigId() != null) {
            SshRemoteConfigDBModel config = new SshConfigDBAdapter(contentResolver).getItemByLocalId(model.getSshConfigId());
            if (config != null) {
                // Port, identity, colour scheme, charset, font size and the mosh flag go through
                // the constructor; the setters below copy the rest. A new SSH config field must be
                // added in one of these two places, or the lists will not see it.
                ssh = new SshProperties(config.getPort(), findSshIdentity(model.getSshConfigId()), null,
                        config.getColorScheme(), config.getCharset(), config.getFontSize(), config.getUseMosh());
                ssh.setCursorBlink(config.isIsCursorBlink());
                ssh.setIsPortForwarding(config.isIsPortForwarding());
                ssh.setKeepAlivePackages(config.getKeepAlivePackages());
                ssh.setStrictCheckHostKey(config.isStrictCheckHostKey());
                ssh.setTimeout(config.getTimeout());
                ssh.setUseSshKey(config.isUseSshKey());
                ssh.setUseAgentForwarding(config.isUseAgentForwarding());
                ssh.setEnvironmentVariables(config.getEnvironmentVariables());
                ssh.setMoshServerCommand(config.getMoshServerCommand());
            }
        }
        TelnetProperties telnet = null;
        if (model.getTelnetConfigId() != null) {
            TelnetRemoteConfigDBModel config = new TelnetConfigDBAdapter(contentResolver).getItemByLocalId(model.getTelnetConfigId());
            if (config != null) {
                telnet = new TelnetProperties();
                telnet.setPort(config.getPort());
                telnet.setColorScheme(config.getColorScheme());
                telnet.setCharset(config.getCharset());
                telnet.setFontSize(config.getFontSize());
                telnet.setCursorBlink(config.isIsCursorBlink());
                // The Telnet identity is resolved the same way as the SSH one: private link first,
                // then shared.
                telnet.setIdentity(findTelnetIdentity(model.getTelnetConfigId()));
            }
        }
        Host host = new Host(model.getAddress(), model.getTitle(), ssh, telnet);
        // Local settings are attached after construction because the constructor has no slot for
        // them; with no config id or a missing row, they stay unset.
        if (model.getLocalConfigId() != null) {
            LocalConfigDBModel config = new LocalConfigDBAdapter(contentResolver).getItemByLocalId(model.getLocalConfigId());
            if (config != null) {
                LocalProperties local = new LocalProperties();
                local.setColorScheme(config.getColorScheme());
                local.setCharset(config.getCharset());
                local.setFontSize(config.getFontSize());
                local.setLocalPath(config.getLocalShellPath());
                local.setLocalArgv(config.getLocalShellArgc());
                host.setLocalProperties(local);
            }
        }
        // The Host carries the local row id, the same id getHostByLocalId takes.
        host.setId(model.getIdInDatabase());
        host.setOsModelType(model.getOsModelType());
        if (model.getGroupId() != null) {
            // The group is attached as its database model, not converted; a missing group row
            // leaves the group null.
            host.setGroup(new GroupDBAdapter(contentResolver).getItemByLocalId(model.getGroupId()));
        }
        host.setShared(model.isShared());
        host.setCredentialsMode(model.getCredentialsMode());
        host.setInteractionDate(model.getInteractionDate());
        host.setRecentConnectionDate(model.getRecentConnectionDate());
        host.setBackspaceType(model.getBackspaceType());
        host.setEncryptedWith(model.getEncryptedWith());
        return host;
    }

    /** The identity linked to the SSH config, privately or through a shared link; null for none. */
    private Identity findSshIdentity(long sshConfigId) {
        // The private link is checked first, and the shared link only when there is none, so the
        // private identity wins when both exist.
        SshConfigIdentityDBModel link = new SshConfigIdentityDBAdapter(contentResolver).findItemBySshConfigId(sshConfigId);
        if (link != null) {
            return toIdentity(link.getIdentityId());
        }
        SharedSshConfigIdentityDBModel shared = new SharedSshConfigIdentityDBAdapter(contentResolver).findItemBySharedSshConfigId(sshConfigId);
        return shared == null ? null : toIdentity(shared.getIdentityId());
    }

    /**
     * The Telnet counterpart of findSshIdentity: private link, then shared link, and null when
     * neither exists.
     */
    private Identity findTelnetIdentity(long telnetConfigId) {
        TelnetConfigIdentityDBModel link = new TelnetConfigIdentityDBAdapter(contentResolver).findItemByTelnetConfigId(telnetConfigId);
        if (link != null) {
            return toIdentity(link.getIdentityId());
        }
        SharedTelnetConfigIdentityDBModel shared = new SharedTelnetConfigIdentityDBAdapter(contentResolver).findItemBySharedTelnetConfigId(telnetConfigId);
        return shared == null ? null : toIdentity(shared.getIdentityId());
    }

    private Identity toIdentity(long identityId) {
        // A link pointing at a missing identity row gives null, the same result as having no link.
        IdentityDBModel model = new IdentityDBAdapter(contentResolver).getItemByLocalId(identityId);
        if (model == null) {
            return null;
        }
        // The SSH key id wins over the biometric key id, and both are resolved through
        // SshKeyDBAdapter. For example, ids 4 and 9 load key 4; a null SSH key id with biometric
        // id 9 loads key 9; both null gives a null key and no query.
        Long keyId = model.getSshKeyId() != null ? model.getSshKeyId() : model.getBiometricKeyId();
        SshKeyDBModel key = keyId == null ? null : new SshKeyDBAdapter(contentResolver).getItemByLocalId(keyId);
        // Username, password, key and visibility go through the constructor; the id, title, shared
        // flag and encryptedWith value are set afterwards.
        Identity identity = new Identity(model.getUsername(), model.getPassword(), key, model.isVisible());
        identity.setId(model.getIdInDatabase());
        identity.setTitle(model.getTitle());
        identity.setShared(model.isShared());
        identity.setEncryptedWith(model.getEncryptedWith());
        return identity;
    }
}
