/*
 * Clears every local table on the IO dispatcher when the user drops unsynced personal data during
 * a team sign-in.
 */
package transfer

import android.content.Context
import com.server.auditor.ssh.client.database.DatabaseHelper
import com.server.auditor.ssh.client.database.DatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Local data steps of a sign-in into a team account while personal data is still unsynced. */
object TransferCallbacks {

    /** Deletes every row of the local database (the personal data the user chose to drop). */
    suspend fun clearLocalData(context: Context) = withContext(Dispatchers.IO) {
        // Deletes each table in the order of DatabaseHelper.TABLES with a null selection, which
        // removes all rows. A delete that throws stops the loop and leaves later tables as they
        // are.
        DatabaseHelper.TABLES.forEach { table ->
            context.contentResolver.delete(DatabaseProvider.tableUri(table), null, null)
        }
    }
}
