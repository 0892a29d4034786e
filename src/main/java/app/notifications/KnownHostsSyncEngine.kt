package app.notifications

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.GroupApiAdapter
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Known-hosts side of sync, reading the group and host tables and writing groups through their
 * sync API adapter on the given dispatcher. Built once per process by AdapterLocator.
 */
class KnownHostsSyncEngine(
    private val groupDb: GroupDBAdapter,
    private val groupApi: GroupApiAdapter,
    private val hostsDb: HostsDBAdapter,
    private val dispatcher: CoroutineDispatcher,
)
