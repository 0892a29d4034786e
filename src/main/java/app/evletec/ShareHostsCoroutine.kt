/*
 * Loads hosts by local id, assigns them to a group, stores them, then shares the group with the
 * caller's callback.
 */
package app.evletec

import app.evletec.SharingHelper.ShareCallback
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Moves the given hosts into the group, then shares the group; failures are reported on the main thread.
internal suspend fun shareHostsCoroutine(
    ids: Array<Long>,
    helper: SharingHelper,
    group: GroupDBModel,
    withHosts: Boolean,
    callback: ShareCallback
) {
    try {
        // Every host is loaded before any is changed, so a failed lookup or cast stops the work
        // before any write.
        val hosts = ArrayList<HostDBModel>(ids.size)
        for (id in ids) {
            // A missing or non-host item makes the cast throw, which the catch below reports.
            hosts.add(SharingHelper.hostDb(helper).getItemByLocalId(id) as HostDBModel)
        }
        for (host in hosts) {
            host.groupId = group.idInDatabase
            SharingHelper.sharedHostDb(helper).putItem(host)
        }
        // Runs only after all hosts are stored; its exceptions are also caught below.
        helper.shareGroup(group, withHosts, callback)
    } catch (e: Exception) {
        // The error callback is switched to the main dispatcher regardless of the caller's
        // context.
        withContext(Dispatchers.Main) { shareHostsErrorCoroutine(callback, e) }
    }
}
