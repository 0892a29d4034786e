/*
 * Builds the vault picker's entries: one personal entry with null first, then one per non-personal
 * vault record. It reads the records synchronously.
 */
package vault.sharing

import com.server.auditor.ssh.client.app.TermiusStorage
import kotlinx.coroutines.runBlocking
import vaultflow.VaultFlowData
import vaults.SharedFlagConverter

/**
 * The vaults an item may be kept in. The personal vault (no encryption id) is always there and
 * comes first; the team vaults of the vaults table follow, each under its id, the id their items
 * are encrypted with.
 */
object VaultRepository {

    fun getVaults(): List<VaultFlowData> {
        val canCreateVault = TermiusStorage.getInstance().isVaultsAvailable
        // runBlocking holds the calling thread until the IO read ends. Personal records are
        // dropped so the personal vault appears only once.
        val teamVaults = runBlocking { SharedFlagConverter.getInstance().getAllVaults() }.filterNot { it.isPersonal }
        // The availability flag is read once and shared by every entry.
        return listOf(VaultFlowData(null, true, "Select", false, canCreateVault, false, null)) +
            teamVaults.map { VaultFlowData(it.id, true, "Select", false, canCreateVault, false, null) }
    }
}
