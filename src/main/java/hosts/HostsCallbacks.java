/*
 * Base for the activity's host-list callbacks. The concrete subclass supplies the editor and team
 * presence actions, while this class connects hosts, forwards SFTP picks and deletes hosts. A tap
 * looks the host up through HostSyncEngine and queues a terminal session only when the host is
 * found. Deleting goes host by host through HostManager, then clears the selection through
 * OnHostSelectedListener, then starts a full sync.
 */
package hosts;

import android.app.Activity;

import com.server.auditor.ssh.client.models.Host;
import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;

import app.di.AdapterLocator;
import app.group.HostManager;
import app.notifications.HostSyncEngine;
import navcontracts.ConnectionActionsListener;

/**
 * What the host lists (hosts, SFTP) hand to their activity: a host tapped (looked up and connected,
 * as the launcher's connect intent does), a host picked for SFTP, hosts deleted
 * through the host manager, a host's editor, and the team presence screen. The activity overrides
 * onEditHost and onTeamPresenceClicked.
 */
public abstract class HostsCallbacks implements SftpHostsCallbacks {

    /** A host was selected in the hosts list; null when the selection is cleared. */
    public interface OnHostSelectedListener {
        /**
         * deleteHosts passes null here once the hosts are gone.
         */
        void onHostSelected(Long hostId);
    }

    /** A host was picked to open in SFTP. */
    public interface OnSftpHostSelectedListener {
        void onSftpHostSelected(Long hostId);
    }

    private final Activity activity;
    private final OnHostSelectedListener hostSelectedListener;
    private final OnSftpHostSelectedListener sftpHostSelectedListener;
    private final HostManager hostManager;
    private final ConnectionActionsListener connectionActionsListener;
    private final HostSyncEngine hostSyncEngine;

    public HostsCallbacks(Activity activity, OnHostSelectedListener hostSelectedListener,
                          OnSftpHostSelectedListener sftpHostSelectedListener, HostManager hostManager,
                          ConnectionActionsListener connectionActionsListener, HostSyncEngine hostSyncEngine) {
        this.activity = activity;
        this.hostSelectedListener = hostSelectedListener;
        this.sftpHostSelectedListener = sftpHostSelectedListener;
        this.hostManager = hostManager;
        this.connectionActionsListener = connectionActionsListener;
        this.hostSyncEngine = hostSyncEngine;
    }

    public abstract void onEditHost(long localHostId, Host host);

    public abstract void onTeamPresenceClicked();

    /** A tap on a saved host connects it; ids of hosts that are gone are ignored. */
    public void onHostClicked(long hostId) {
        Host host = hostSyncEngine.findHostById(hostId);
        if (host != null) {
            TerminalConnectionManager.enqueueStartTerminalSession(host);
        }
    }

    public void onSftpHostClicked(long hostId) {
        // The id is passed on as given, without checking that the host exists.
        sftpHostSelectedListener.onSftpHostSelected(hostId);
    }

    /** Opens the host's editor. */
    public void onEditConnection(Host host) {
        connectionActionsListener.onEditConnection(host);
    }

    /**
     * Deletes the hosts (and what is only theirs) through the host manager, clears the selection,
     * then starts a full sync.
     */
    public void deleteHosts(long[] hostIds) {
        for (long hostId : hostIds) {
            hostManager.deleteHost(hostId);
        }
        // Every delete ends by clearing the selection, since the selected host may be among those
        // removed; this runs even for an empty array.
        hostSelectedListener.onHostSelected(null);
        // One full sync per call, started after all deletions rather than once per host.
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }
}
