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

    companion object {
        @JvmStatic
        fun getInstance(): SharedFlagConverter =
            SharedFlagConverter(AppDatabase.getInstance(TermiusApplication.getTermiusAppContext()).vaultDao())
    }
}
