/*
 * Every view model this factory creates gets the same invited-member count and shared sections,
 * whatever class is requested.
 */
package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType
import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultSuccessViewModel

/** Makes the team vault set-up's success view model for the members invited and the sections shared. */
class SetupTeamVaultSuccessViewModelFactory(
    private val invitedCount: Int,
    private val sections: List<SetupTalmeLioShareEntitiesSectionType>,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so asking this factory for another view model class fails with
     * ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SetupTeamVaultSuccessViewModel(invitedCount, sections) as T
}
