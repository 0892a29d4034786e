/*
 * Adds up the non-deleted row counts of eleven database adapters into one total. The queries run
 * on the injected dispatcher, so callers can await the count from any coroutine. Each adapter is
 * asked once, in the listed order.
 */
package local

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Counts the user's local records (not marked deleted) across the personal-data tables. */
class LocalDataCounterRepository(
    private val dispatcher: CoroutineDispatcher,
    private val groupDBAdapter: GroupDBAdapter,
    private val hostsDBAdapter: HostsDBAdapter,
    private val knownHostsDBAdapter: KnownHostsDBAdapter,
    private val pfRulesDBAdapter: PFRulesDBAdapter,
    private val sshConfigDBAdapter: SshConfigDBAdapter,
    private val identityDBAdapter: IdentityDBAdapter,
    private val sshKeyDBAdapter: SshKeyDBAdapter,
    private val tagDBAdapter: TagDBAdapter,
    private val tagHostDBAdapter: TagHostDBAdapter,
    private val telnetConfigDBAdapter: TelnetConfigDBAdapter,
    private val lastConnectionDBAdapter: LastConnectionDBAdapter,
) {
    suspend fun countLocalData(): Int = withContext(dispatcher) {
        // The result is one plain sum with no per-table breakdown. For example, 3 hosts, 2 keys
        // and nothing else give 5. A new table counts only once its adapter is added both to the
        // constructor and to this list.
        listOf(
            groupDBAdapter, hostsDBAdapter, knownHostsDBAdapter, pfRulesDBAdapter,
            sshConfigDBAdapter, identityDBAdapter, sshKeyDBAdapter, tagDBAdapter,
            tagHostDBAdapter, telnetConfigDBAdapter, lastConnectionDBAdapter,
        ).sumOf { it.getItemsCountWhichNotDeleted() }
    }
}
