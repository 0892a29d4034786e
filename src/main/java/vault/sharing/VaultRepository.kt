package vault.sharing

import com.server.auditor.ssh.client.app.TermiusStorage
import vaultflow.VaultFlowData

/**
 * The vaults an item may be kept in. The personal vault (no encryption id) is always there; the
 * tree holds no table of team vaults yet, so the list ends there.
 */
object VaultRepository {

    fun getVaults(): List<VaultFlowData> {
        val canCreateVault = TermiusStorage.getInstance().isVaultsAvailable
        return listOf(VaultFlowData(null, true, "Select", false, canCreateVault, false, null))
    }
}
