package app.notifications

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.models.Host

/** Reads the groups and hosts that the host picker shows at one group level. */
class HostSelectionDataSource(
    private val groupDBAdapter: GroupDBAdapter,
    private val hostsDBAdapter: HostsDBAdapter
) {

    /** The groups directly inside the group (the top level for null). */
    fun getGroups(groupId: Long?): List<GroupDBModel> = groupDBAdapter.getItemsListByGroupId(groupId)

    /** The hosts directly inside the group (the top level for null), without the given host ids. */
    fun getHosts(groupId: Long?, excludedHostIds: LongArray): List<Host> =
        hostsDBAdapter.itemsForBaseAdapter.filter { host ->
            host.group?.idInDatabase == groupId && host.id !in excludedHostIds
        }
}
