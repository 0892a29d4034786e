/*
 * Reads team ownership from the storage on every call, keeping no cached value.
 */
package app.team

import com.server.auditor.ssh.client.app.TermiusStorage

/** Whether the signed-in user owns their team. */
class TeamOwnerRepository(private val termiusStorage: TermiusStorage) {

    fun isTeamOwner(): Boolean = termiusStorage.isTeamOwner()
}
