/*
 * Builds the entities-to-share view model with the vault id, required entity count and source
 * passed in. The default factory only calls a no-argument constructor, so it cannot supply these
 * arguments.
 */
package bl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultEntitiesToShareScreenViewModel

/** Makes the team vault set-up's "what to share" view model for the vault and set-up run given. */
class SetupTalmeLioEntitiesToShareScreenViewModelFactory(
    private val vaultId: Long,
    private val requiredEntitiesCount: Int,
    private val source: String,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: whatever class is asked for, this view model comes back. The factory
     * must therefore be used only to request SetupTeamVaultEntitiesToShareScreenViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SetupTeamVaultEntitiesToShareScreenViewModel(vaultId, requiredEntitiesCount, source) as T
}
