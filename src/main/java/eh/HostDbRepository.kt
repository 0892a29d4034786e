/*
 * Reads the device's stored hosts on the IO dispatcher, so the blocking database query stays off
 * the caller's thread, and keeps only the rows flagged shared.
 */
package eh

import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.models.HostDBModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The hosts stored on this device. */
class HostDbRepository(private val hostsDbAdapter: HostsDBAdapter) {

    /** The hosts shared with the team. */
    suspend fun fetchHosts(): List<HostDBModel> = withContext(Dispatchers.IO) {
        hostsDbAdapter.itemListWhichNotDeleted.filter { it.isShared }
    }
}
