/*
 * Holds the constant -1 for new entities and passes the vault list straight through from
 * VaultRepository, with no filtering here.
 */
package entity

import vault.sharing.VaultRepository
import vaultflow.VaultFlowData

/** Where a new entity may be kept: the id meaning "no vault chosen yet" and the vaults to choose from. */
object EntityKey {
    const val NO_ID: Long = -1L

    /** The vaults a new port-forwarding rule may be created in, as the type screen's vault row lists them. */
    fun getPortForwardingTypes(): List<VaultFlowData> = VaultRepository.getVaults()
}
