/*
 * Undoes team sharing on this device. Shared groups and hosts are edited through their database
 * adapters, and only after both does the storage drop the team membership.
 */
package com.server.auditor.ssh.client.repositories.team

import app.di.AdapterLocator
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.database.SyncStatus

/** The team's part of what this device keeps: the shared groups and hosts and the team membership. */
class TeamLocalRepository {

    /**
     * The shared groups and hosts become the owner's own again, marked changed so the next sync
     * sends them under the personal key, and the account is no longer in a team.
     */
    fun leaveTeam(termiusStorage: TermiusStorage) {
        val locator = AdapterLocator.getInstance()
        // Groups are unshared before hosts, and both before leaving the team in storage.
        unshare(locator.groupDb)
        unshare(locator.hostsDb)
        termiusStorage.leaveTeam()
    }

    private fun <T : SyncableModel> unshare(adapter: DbAdapterAbstract<T>) {
        // Deleted items are skipped. Only items still shared are edited, so a second run finds
        // nothing to change.
        for (item in adapter.itemListWhichNotDeleted.filter { it.isShared }) {
            item.isShared = false
            item.status = SyncStatus.CHANGED
            // Writes the edited item back under its local database id.
            adapter.editByLocalId(item.idInDatabase, item)
        }
    }
}
