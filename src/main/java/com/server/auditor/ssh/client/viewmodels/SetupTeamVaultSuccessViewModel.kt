/*
 * Chooses one UI state from its constructor arguments and exposes it read-only; nothing in this
 * class changes it afterwards.
 */
package com.server.auditor.ssh.client.viewmodels

import androidx.lifecycle.ViewModel
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The team vault set-up's last step: what the success screen tells. Members were invited
 * ([invitedCount] > 0), items were moved into the team vault (the shared [sections]), or neither.
 */
class SetupTeamVaultSuccessViewModel(
    invitedCount: Int,
    sections: List<SetupTalmeLioShareEntitiesSectionType>,
) : ViewModel() {

    sealed class UiState {
        data object Empty : UiState()
        data class Invited(val count: Int) : UiState()
        data class Moved(val sections: List<SetupTalmeLioShareEntitiesSectionType>) : UiState()
    }

    /**
     * Invitations take precedence: with invitedCount 2 and three sections the state is Invited(2).
     * Sections are shown only when the count is zero or less, and with no sections either the
     * state is Empty.
     */
    private val state = MutableStateFlow(
        when {
            invitedCount > 0 -> UiState.Invited(invitedCount)
            sections.isNotEmpty() -> UiState.Moved(sections)
            else -> UiState.Empty
        }
    )
    val uiState: StateFlow<UiState> = state.asStateFlow()
}
