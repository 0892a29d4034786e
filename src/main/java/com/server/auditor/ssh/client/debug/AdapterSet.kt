/*
 * Pairs each synced table's API adapter with its database adapter, both typed to the same model,
 * and drives a sync from the debug panel. syncWithRefresh walks all eleven pairs, passing every
 * row that isn't deleted from the database adapter to the API adapter's putItem, and only then
 * calls sync(). sync() uses none of the injected adapters: it reaches the sync service helper
 * through the AdapterLocator singleton and asks it for a full sync.
 */
package com.server.auditor.ssh.client.debug

import app.di.AdapterLocator
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract
import com.server.auditor.ssh.client.synchronization.api.adapters.GroupApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.HostsApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.IdentityApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.ProxyApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigIdentityApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.TelnetConfigApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.TelnetConfigIdentityApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedSshConfigIdentityApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedTelnetConfigIdentityApiAdapter

/**
 * The debug panel's hold on the synced tables, each by its API adapter and its database adapter.
 * sync() starts a sync of what changed; syncWithRefresh() first marks every stored row changed, so
 * that sync sends all of them again.
 */
class AdapterSet(
    private val groupApi: GroupApiAdapter,
    private val hostsApi: HostsApiAdapter,
    private val sshConfigApi: SshConfigApiAdapter,
    private val telnetConfigApi: TelnetConfigApiAdapter,
    private val identityApi: IdentityApiAdapter,
    private val sshKeyApi: SshKeyApiAdapter,
    private val sshConfigIdentityApi: SshConfigIdentityApiAdapter,
    private val sharedSshConfigIdentityApi: SharedSshConfigIdentityApiAdapter,
    private val telnetConfigIdentityApi: TelnetConfigIdentityApiAdapter,
    private val sharedTelnetConfigIdentityApi: SharedTelnetConfigIdentityApiAdapter,
    private val proxyApi: ProxyApiAdapter,
    private val groupDb: GroupDBAdapter,
    private val hostsDb: HostsDBAdapter,
    private val sshConfigDb: SshConfigDBAdapter,
    private val telnetConfigDb: TelnetConfigDBAdapter,
    private val identityDb: IdentityDBAdapter,
    private val sshKeyDb: SshKeyDBAdapter,
    private val sshConfigIdentityDb: SshConfigIdentityDBAdapter,
    private val sharedSshConfigIdentityDb: SharedSshConfigIdentityDBAdapter,
    private val telnetConfigIdentityDb: TelnetConfigIdentityDBAdapter,
    private val sharedTelnetConfigIdentityDb: SharedTelnetConfigIdentityDBAdapter,
    private val proxyDb: ProxyDBAdapter,
) {

    /**
     * Looks up AdapterLocator.getInstance() at call time, so the locator must already be set up
     * before the panel calls this.
     */
    fun sync() {
        AdapterLocator.getInstance().syncServiceHelper.startFullSync()
    }

    fun syncWithRefresh() {
        // Every pair is marked before the single sync() at the end, so the sync starts with all
        // tables already handed over; a newly synced table needs its own constructor pair and its
        // own line here.
        markChanged(groupApi, groupDb)
        markChanged(hostsApi, hostsDb)
        markChanged(sshConfigApi, sshConfigDb)
        markChanged(telnetConfigApi, telnetConfigDb)
        markChanged(identityApi, identityDb)
        markChanged(sshKeyApi, sshKeyDb)
        markChanged(sshConfigIdentityApi, sshConfigIdentityDb)
        markChanged(sharedSshConfigIdentityApi, sharedSshConfigIdentityDb)
        markChanged(telnetConfigIdentityApi, telnetConfigIdentityDb)
        markChanged(sharedTelnetConfigIdentityApi, sharedTelnetConfigIdentityDb)
        markChanged(proxyApi, proxyDb)
        sync()
    }

    /**
     * The shared type parameter T makes the compiler reject a pair whose API and database adapters
     * serve different models, such as hostsApi with groupDb.
     */
    private fun <T : SyncableModel> markChanged(api: ApiAdapterAbstract<T>, db: DbAdapterAbstract<T>) {
        // Rows the database adapter counts as deleted are left out, and an empty table makes this
        // do nothing; each kept row goes to putItem one at a time, in the list's order.
        db.itemListWhichNotDeleted.forEach { api.putItem(it) }
    }
}
