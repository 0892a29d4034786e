/*
 * Wraps the vault DAO so each read and write runs on the IO dispatcher and suspends the caller.
 * saveTeamVault reconciles the stored team vaults with the one given. getInstance builds a new
 * converter over the database's DAO on every call.
 */
package vaults

import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.room.AppDatabase
import com.server.auditor.ssh.client.room.VaultDao
import com.server.auditor.ssh.client.room.VaultRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The vaults table and the vault filter's check states, read and written off the main thread. */
class SharedFlagConverter(private val vaultDao: VaultDao) {

    suspend fun getAllVaults(): List<VaultRecord> = withContext(Dispatchers.IO) { vaultDao.getAll() }

    suspend fun getSelectedVaults(): List<VaultRecord> = withContext(Dispatchers.IO) { vaultDao.getSelected() }

    suspend fun getVaultById(id: Long): VaultRecord? = withContext(Dispatchers.IO) { vaultDao.getById(id) }

    suspend fun updateVault(vault: VaultRecord) = withContext(Dispatchers.IO) { vaultDao.update(vault) }

    /**
     * Makes [teamVault] the table's one team vault (none when null); a vault already kept under
     * its id keeps its filter check.
     */
    suspend fun saveTeamVault(teamVault: VaultRecord?) = withContext(Dispatchers.IO) {
        // Only non-personal records are considered, so the personal vault is never deleted here.
        val kept = vaultDao.getAll().filterNot { it.isPersonal }
        // With a null teamVault every team vault is deleted; otherwise only those with a different
        // id.
        kept.filter { it.id != teamVault?.id }.forEach(vaultDao::delete)
        if (teamVault != null) {
            // The old record's check state is copied onto the new one before the insert, so a
            // vault that was checked stays checked.
            kept.firstOrNull { it.id == teamVault.id }?.let { teamVault.isSelected = it.isSelected }
            vaultDao.insert(teamVault)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): SharedFlagConverter =
            SharedFlagConverter(AppDatabase.getInstance(TermiusApplication.getTermiusAppContext()).vaultDao())
    }
}
