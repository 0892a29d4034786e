/*
 * Reads and changes which SSH key a host's identity uses. attachIdentityToKey scans every stored
 * host on the IO dispatcher, keeps those whose identity key has the given local id and passes the
 * list to the callback. attachIdentity sets a key on one host, saves the host through HostManager
 * and can then rebuild that list. Both are suspend functions, so the caller's coroutine decides
 * which thread the callback runs on.
 */
package sshconfig

import app.evletec.HostContainer
import app.evletec.ListItem
import app.group.HostManager
import app.hosttype.HostLocationType
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import items.SelectHostItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The hosts a key signs in to: lists the hosts whose SSH identity uses the key, and attaches the
 * key to a host's identity. The list goes to the callback as host containers, followed by the
 * "select host" row when asked for.
 */
class SshConfigInteractor(
    private val identityDb: IdentityDBAdapter,
    private val sshConfigIdentityDb: SshConfigIdentityDBAdapter,
    private val sharedSshConfigIdentityDb: SharedSshConfigIdentityDBAdapter,
    private val hostsDb: HostsDBAdapter,
    private val sshKeyDb: SshKeyDBAdapter,
    private val hostManager: HostManager,
    private val callback: Callback,
) {

    interface Callback {
        fun onCertificatesLoaded(items: ArrayList<ListItem>)
    }

    /** Lists the hosts using key [keyId] (only remote hosts when [remoteOnly]). */
    suspend fun attachIdentityToKey(keyId: Int, remoteOnly: Boolean, withSelectHostItem: Boolean) {
        val items = withContext(Dispatchers.IO) {
            val list = ArrayList<ListItem>()
            // Every host is loaded and filtered in memory; there is no query by key.
            for (host in hostsDb.itemsForBaseAdapter) {
                if (remoteOnly && host.hostType != HostLocationType.remote) continue
                // Hosts with no identity, or with no key on their identity, are skipped.
                val key = host.safeSshProperties.identity?.sshKey ?: continue
                // keyId is widened to Long to match the database id.
                if (key.idInDatabase == keyId.toLong()) list.add(HostContainer(host))
            }
            if (withSelectHostItem) list.add(SelectHostItem())
            list
        }
        callback.onCertificatesLoaded(items)
    }

    /** Signs host [hostId] in with key [keyId]; then lists the key's hosts again when [reload]. */
    suspend fun attachIdentity(hostId: Long, keyId: Int, reload: Boolean) {
        withContext(Dispatchers.IO) {
            // A missing host or key ends only this block, so nothing is saved, but the reload
            // below still runs when asked for.
            val host = hostsDb.getHostByLocalId(hostId) ?: return@withContext
            val key = sshKeyDb.getItemByLocalId(keyId.toLong()) ?: return@withContext
            host.safeSshProperties.setSshKey(key)
            hostManager.updateHost(host)
        }
        // The reload always lists only remote hosts and adds the select-host row, whatever flags
        // the first listing used.
        if (reload) attachIdentityToKey(keyId, true, true)
    }
}
