/*
 * Tells whether sync is on and has run at least once, reading both facts from TermiusStorage.
 */
package app.sharing.util

import app.di.PreferenceStore
import kotlinx.coroutines.CoroutineScope

/** Sharing state kept in the insensitive preferences, written in the background scope. */
class SharingUtils(
    private val preferenceStore: PreferenceStore,
    private val scope: CoroutineScope,
) {

    /** Sync is on and a sync has completed: the data is in the cloud. */
    fun isSyncReady(): Boolean {
        val storage = com.server.auditor.ssh.client.app.TermiusStorage.getInstance()
        // Only the presence of the last bulk sync time counts; its value is not read.
        return storage.isSyncEnabled() && storage.getPreferences().getString("Last Synced Time for bulk", null) != null
    }
}
