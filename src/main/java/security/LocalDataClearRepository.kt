/*
 * clear returns at once. A coroutine on the given dispatcher deletes every row of each table in
 * DatabaseHelper.TABLES through the app's content resolver, on the IO dispatcher. Only after all
 * the deletes finish does it tell analytics to sign out.
 */
package security

import analytics.Analytics
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.database.DatabaseHelper
import com.server.auditor.ssh.client.database.DatabaseProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wipes the previous user's local data when another user signs in: every table's rows are deleted
 * (off the calling thread) and analytics forgets the old user.
 */
class LocalDataClearRepository(
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher,
) {
    fun clear() {
        CoroutineScope(dispatcher).launch {
            // withContext suspends until every delete has ended, so signOut runs back on
            // dispatcher strictly after them.
            withContext(Dispatchers.IO) {
                val resolver = TermiusApplication.getInstance().contentResolver
                DatabaseHelper.TABLES.forEach { table ->
                    resolver.delete(DatabaseProvider.tableUri(table), null, null)
                }
            }
            analytics.signOut()
        }
    }
}
