/*
 * Gives access to hosts in the local database, looked up by local id. The constructor takes
 * adapters for every table a host's settings are spread over, but both lookups here go through the
 * hosts adapter. getConnectionById returns whatever that adapter builds for the id. findHostById
 * first reads the raw row to check its sync status, and only then builds the full host.
 */
package app.notifications

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.models.BaseConnection
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.LocalConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.SyncStatus
import com.server.auditor.ssh.client.models.Host

/**
 * Reads hosts from the database together with every table a host's settings come from: its
 * group, local config, SSH and Telnet configs, their identity links, identities, keys, proxy and
 * startup snippet. Built once per process by AdapterLocator.
 */
class HostSyncEngine(
    private val hostsDb: HostsDBAdapter,
    private val groupDb: GroupDBAdapter,
    private val localConfigDb: LocalConfigDBAdapter,
    private val sshConfigDb: SshConfigDBAdapter,
    private val sshConfigIdentityDb: SshConfigIdentityDBAdapter,
    private val telnetConfigDb: TelnetConfigDBAdapter,
    private val telnetConfigIdentityDb: TelnetConfigIdentityDBAdapter,
    private val identityDb: IdentityDBAdapter,
    private val sshKeyDb: SshKeyDBAdapter,
    private val proxyDb: ProxyDBAdapter,
    private val snippetDb: SnippetDBAdapter,
    private val sharedSshConfigIdentityDb: SharedSshConfigIdentityDBAdapter,
    private val sharedTelnetConfigIdentityDb: SharedTelnetConfigIdentityDBAdapter,
) {

    /** The host with the given local id, with its configs and identities, or null when there is none. */
    fun getConnectionById(id: Long): BaseConnection? = hostsDb.getHostByLocalId(id)

    /** The saved host with the given local id; null when there is none or it is marked deleted. */
    fun findHostById(id: Long): Host? {
        // The raw row is read first because it carries the sync status; a missing row ends the
        // lookup early.
        val model = hostsDb.getItemByLocalId(id) ?: return null
        // A row can exist yet be marked DELETED; such a host is hidden here, a check that
        // getConnectionById does not make itself.
        return if (model.status == SyncStatus.DELETED) null else hostsDb.getHostByLocalId(id)
    }
}
