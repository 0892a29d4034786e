/*
 * Reads every vault record from the repository and returns them ordered by sortOrder, and sets one
 * vault's selected flag and writes that record back.
 */
package app.vault

import com.server.auditor.ssh.client.room.VaultRecord
import vaults.SharedFlagConverter

class SortedVaultLoader(private val vaultsRepository: SharedFlagConverter) {
    class EntryComparator : Comparator<VaultRecord> {
        override fun compare(o1: VaultRecord, o2: VaultRecord): Int {
            return compareValues(o1.sortOrder, o2.sortOrder)
        }
    }

    suspend fun loadSorted(): List<VaultRecord> {
        return vaultsRepository.getAllVaults().sortedWith(SortedVaultLoader.EntryComparator())
    }

    /**
     * An id with no matching record is ignored and nothing is written.
     */
    suspend fun refreshRecord(id: Long, flag: Boolean) {
        val decrypt = vaultsRepository.getVaultById(id)
        if (decrypt != null) {
            decrypt.setSelected(flag)
            vaultsRepository.updateVault(decrypt)
        }
    }
}
