/*
 * setSyncEnabled records the flag through the application before starting a full sync; passing
 * false only records it and starts nothing.
 */
package service

import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper

/** Turns syncing of the signed-in account on or off; turning it on starts a full sync. */
class SyncServiceHelperWrapper(private val syncServiceHelper: SyncServiceHelper) {

    fun setSyncEnabled(enabled: Boolean) {
        TermiusApplication.setSyncEnabled(enabled)
        if (enabled) {
            syncServiceHelper.startFullSync()
        }
    }
}
