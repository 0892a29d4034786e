/*
 * Reads groups through the database adapter, off the caller's thread.
 */
package dh

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The groups stored on this device. */
class GroupDbRepository(private val groupDbAdapter: GroupDBAdapter) {

    /** The local ids of the groups shared with the team. */
    suspend fun fetchGroupIds(): LongArray = withContext(Dispatchers.IO) {
        // Only non-deleted groups flagged isShared count; if none match, the array is empty.
        groupDbAdapter.itemListWhichNotDeleted.filter { it.isShared }.map { it.idInDatabase }.toLongArray()
    }
}
