/*
 * Applies single-setting changes to a stored host. Each public method looks the host up by id
 * through HostSyncEngine, changes one part of its SSH or telnet properties, writes the properties
 * back on the host and passes the host to HostManager.updateHost. When the lookup returns null,
 * each of these methods does nothing. Identity changes are also gated by a credentials-sharing
 * check that reads TermiusStorage. The static helpers taking a mask set omitted arguments to null
 * before delegating, and the five-argument constructor does the same for the storage.
 */
package app.keys;

import android.content.SharedPreferences;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

import app.notifications.HostSyncEngine;

import app.group.HostManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HostSettingsUpdater {
    /**
     * Source of hosts by id; only findHostById is used here.
     */
    private final HostSyncEngine hostRepository;
    private final HostManager hostManager;
    /**
     * Supplies the preferences and the credentials-sharing flags checked before an identity is
     * saved.
     */
    private final TermiusStorage termiusStorage;

    public HostSettingsUpdater(HostSyncEngine hostDBRepository, HostManager hostManager, TermiusStorage termiusStorage) {
        Intrinsics.checkNotNullParameter(hostDBRepository, "hostDBRepository");
        Intrinsics.checkNotNullParameter(hostManager, "hostManager");
        Intrinsics.checkNotNullParameter(termiusStorage, "termiusStorage");
        this.hostRepository = hostDBRepository;
        this.hostManager = hostManager;
        this.termiusStorage = termiusStorage;
    }

    // With credentials sharing available, saving depends on the account setting or the host's credentials mode;
    // otherwise on the stored toggle state.
    private final boolean isCredentialsSharingAllowed(Host host) {
        SharedPreferences preferences = this.termiusStorage.getPreferences();
        boolean allowed = true;
        // Read before the branch but returned only when credentials sharing is unavailable. A
        // missing preference counts as true, so saving is allowed by default.
        boolean toggleState = preferences.getBoolean("connection_flow_save_toggle_state", true);
        if (this.termiusStorage.isCredentialsSharingAvailable()) {
            // Worked case: with sharing available, canShareCredentials false and a host mode other
            // than no_credentials_sharing (or a null host) gives false. If canShareCredentials is
            // true, or the mode equals no_credentials_sharing, the result stays true.
            if (!this.termiusStorage.canShareCredentials() && !Intrinsics.areEqual(host != null ? host.getCredentialsMode() : null, "no_credentials_sharing")) {
                allowed = false;
            }
            return allowed;
        }
        return toggleState;
    }

    /**
     * Bit 2 of mask sets the port to null and bit 4 sets the server command to null. enableMosh
     * then keeps the stored port or falls back to the built-in command.
     */
    public static void enableMosh$default(HostSettingsUpdater updater, long hostId, Integer port, String moshServerCommand, int mask, Object marker) {
        if ((mask & 2) != 0) {
            port = null;
        }
        if ((mask & 4) != 0) {
            moshServerCommand = null;
        }
        updater.enableMosh(hostId, port, moshServerCommand);
    }

    /**
     * Bit 2 of mask sets the port to null, so updatePort saves the host with its port unchanged.
     */
    public static void updatePort$default(HostSettingsUpdater updater, long hostId, Integer port, int mask, Object marker) {
        if ((mask & 2) != 0) {
            port = null;
        }
        updater.updatePort(hostId, port);
    }

    /**
     * Bit 2 of mask sets the port to null, leaving the telnet port as stored.
     */
    public static void updateTelnetPort$default(HostSettingsUpdater updater, long hostId, Integer port, int mask, Object marker) {
        if ((mask & 2) != 0) {
            port = null;
        }
        updater.updateTelnetPort(hostId, port);
    }

    public final void updateIdentity(long hostId, Identity identity) {
        Intrinsics.checkNotNullParameter(identity, "identity");
        Host host = this.hostRepository.findHostById(hostId);
        // Evaluated even when host is null; the result then depends only on storage, and the null
        // host is skipped without saving.
        boolean isCredentialsSharingAllowed = isCredentialsSharingAllowed(host);
        if (host != null && isCredentialsSharingAllowed) {
            SshProperties safeSshProperties = host.getSafeSshProperties();
            Intrinsics.checkNotNullExpressionValue(safeSshProperties, "getSafeSshProperties(...)");
            // A negative id makes the identity merge into the host's existing one instead of
            // replacing it; an id of zero or more always replaces.
            boolean hasId = identity.getId() >= 0;
            // Merge path: only non-null username, password and key are copied. An identity with id
            // -1 carrying just a password changes only the stored password and keeps the username
            // and key.
            if (safeSshProperties.getIdentity() != null && !hasId) {
                Identity identity2 = safeSshProperties.getIdentity();
                if (identity.getUsername() != null) {
                    identity2.setUsername(identity.getUsername());
                }
                if (identity.getPassword() != null) {
                    identity2.setPassword(identity.getPassword());
                }
                if (identity.getSshKey() != null) {
                    identity2.setSshKey(identity.getSshKey());
                }
            } else {
                safeSshProperties.setIdentity(identity);
            }
            // Properties are set back on the host so the host passed to updateHost carries the
            // edit.
            host.setSshProperties(safeSshProperties);
            this.hostManager.updateHost(host);
        }
    }

    public final void enableMosh(long hostId, Integer port, String moshServerCommand) {
        Host host = this.hostRepository.findHostById(hostId);
        if (host != null) {
            SshProperties safeSshProperties = host.getSafeSshProperties();
            Intrinsics.checkNotNullExpressionValue(safeSshProperties, "getSafeSshProperties(...)");
            // A null port leaves the stored port as it is.
            if (port != null) {
                safeSshProperties.setPort(port.intValue());
            }
            if (!safeSshProperties.isUseMosh()) {
                safeSshProperties.setUseMosh(Boolean.TRUE);
            }
            // An existing server command is kept even when one is passed. Only a missing command
            // is filled, with the caller's value or the built-in default.
            if (safeSshProperties.getMoshServerCommand() == null) {
                if (moshServerCommand == null) {
                    moshServerCommand = "mosh-server new -s -l LANG=en_US.UTF-8";
                }
                safeSshProperties.setMoshServerCommand(moshServerCommand);
            }
            host.setSshProperties(safeSshProperties);
            this.hostManager.updateHost(host);
        }
    }

    public final void updatePort(long hostId, Integer port) {
        Host host = this.hostRepository.findHostById(hostId);
        if (host != null) {
            SshProperties safeSshProperties = host.getSafeSshProperties();
            Intrinsics.checkNotNullExpressionValue(safeSshProperties, "getSafeSshProperties(...)");
            // A null port still saves the host, just without any change.
            if (port != null) {
                safeSshProperties.setPort(port.intValue());
            }
            host.setSshProperties(safeSshProperties);
            this.hostManager.updateHost(host);
        }
    }

    public final void updateTelnetPort(long hostId, Integer port) {
        Host host = this.hostRepository.findHostById(hostId);
        if (host != null) {
            TelnetProperties safeTelnetProperties = host.getSafeTelnetProperties();
            Intrinsics.checkNotNullExpressionValue(safeTelnetProperties, "getSafeTelnetProperties(...)");
            if (port != null) {
                safeTelnetProperties.setPort(port.intValue());
            }
            host.setTelnetProperties(safeTelnetProperties);
            this.hostManager.updateHost(host);
        }
    }

    /**
     * Bit 4 of mask replaces the passed storage with the shared TermiusStorage instance; the other
     * two dependencies are always taken as given.
     */
    public HostSettingsUpdater(HostSyncEngine hostSyncEngine, HostManager hostManager, TermiusStorage termiusStorage, int mask, DefaultConstructorMarker marker) {
        this(hostSyncEngine, hostManager, (mask & 4) != 0 ? TermiusStorage.getInstance() : termiusStorage);
    }
}
