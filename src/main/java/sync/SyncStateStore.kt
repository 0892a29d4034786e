/*
 * Delegates to SharingUtils.isSyncReady and keeps no state of its own.
 */
package sync

import app.sharing.util.SharingUtils

/** Whether the account's data is already in the cloud, so backup and sync needs no setting up. */
class SyncStateStore(private val sharingUtils: SharingUtils) {

    fun isReady(): Boolean = sharingUtils.isSyncReady()
}
