/*
 * Builds the selection state once, at construction, from the local databases. It keeps only rows
 * whose encryptedWith is null and drops sections that end up empty. Selection is a map from
 * section index to a set of item indices, so it stays meaningful only for the section list built
 * at start. Sharing turns those indices back into models, moves them with ModelMover, stores the
 * trimmed sections and waits for a full sync. The sync's result code chooses the navigation event,
 * which is sent through a buffered channel that the screen collects.
 */
package com.server.auditor.ssh.client.viewmodels

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.AdapterLocator
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.models.NavigationEvent
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import sync.move.ModelMover

/**
 * The team vault set-up's "what to share" step. It lists the personal items by section, every
 * item selected at first; the user unselects items row by row or a section at a time, and share
 * moves the selected items into the team vault [vaultId], sends them to the team with a sync and
 * goes on to the success screen with the sections shared (or to an error screen, whose retry sends
 * them again). [requiredEntitiesCount] is the number of items the set-up was started
 * with and [source] the id of this set-up run.
 */
class SetupTeamVaultEntitiesToShareScreenViewModel(
    private val vaultId: Long,
    val requiredEntitiesCount: Int,
    val source: String,
) : ViewModel() {

    /** How many steps the set-up has; this step is its last. */
    sealed class SetupFlow {
        data object TwoStepFlow : SetupFlow()
        data object ThreeStepFlow : SetupFlow()
    }

    /** The sections shown, and per section index the indices of its selected items. */
    data class UiState(
        val flow: SetupFlow,
        val sections: List<SetupTalmeLioShareEntitiesSectionType>,
        val selectedItems: Map<Int, Set<Int>>,
    )

    /**
     * initialState runs in the constructor and reads every adapter synchronously on the thread
     * that creates this ViewModel.
     */
    private val state = MutableStateFlow(initialState())
    val uiState: StateFlow<UiState> = state.asStateFlow()

    /**
     * Buffered, so events sent while nobody collects are held until the screen collects them;
     * receiveAsFlow delivers each event to one collector only.
     */
    private val events = Channel<NavigationEvent>(Channel.BUFFERED)
    val navigationEvent: Flow<NavigationEvent> = events.receiveAsFlow()

    private fun initialState(): UiState {
        val db = AdapterLocator.getInstance()
        val sections = listOf(
            SetupTalmeLioShareEntitiesSectionType.Groups(personal(db.groupDb.itemListWhichNotDeleted)),
            SetupTalmeLioShareEntitiesSectionType.Hosts(personal(db.hostsDb.itemListWhichNotDeleted)),
            SetupTalmeLioShareEntitiesSectionType.SnippetPackages(personal(db.snippetPackageDb.itemListWhichNotDeleted)),
            SetupTalmeLioShareEntitiesSectionType.Snippets(personal(db.snippetDb.itemListWhichNotDeleted)),
            SetupTalmeLioShareEntitiesSectionType.PortForwardings(personal(db.pfRulesDb.itemListWhichNotDeleted)),
            SetupTalmeLioShareEntitiesSectionType.Identities(personal(db.identityDb.itemListWhichNotDeleted)),
            SetupTalmeLioShareEntitiesSectionType.SshKeys(personal(db.sshKeyDb.itemListWhichNotDeleted)),
            SetupTalmeLioShareEntitiesSectionType.KnownHosts(personal(db.knownHostsDb.itemListWhichNotDeleted)),
        ).filter { it.items.isNotEmpty() }
        /**
         * Every item starts selected: for two sections with 3 and 2 items the map is {0: {0,1,2},
         * 1: {0,1}}.
         */
        val selected = sections.indices.associateWith { section -> sections[section].items.indices.toSet() }
        return UiState(SetupFlow.TwoStepFlow, sections, selected)
    }

    /** The section with only the items at [kept]: what the success screen counts as shared. */
    private fun SetupTalmeLioShareEntitiesSectionType.only(kept: Set<Int>): SetupTalmeLioShareEntitiesSectionType {
        // Keeps the items whose position is in kept; an index beyond the list simply never
        // matches.
        fun <T> List<T>.kept() = filterIndexed { index, _ -> index in kept }
        return when (this) {
            is SetupTalmeLioShareEntitiesSectionType.Groups -> SetupTalmeLioShareEntitiesSectionType.Groups(items.kept())
            is SetupTalmeLioShareEntitiesSectionType.Hosts -> SetupTalmeLioShareEntitiesSectionType.Hosts(items.kept())
            is SetupTalmeLioShareEntitiesSectionType.SnippetPackages -> SetupTalmeLioShareEntitiesSectionType.SnippetPackages(items.kept())
            is SetupTalmeLioShareEntitiesSectionType.Snippets -> SetupTalmeLioShareEntitiesSectionType.Snippets(items.kept())
            is SetupTalmeLioShareEntitiesSectionType.PortForwardings -> SetupTalmeLioShareEntitiesSectionType.PortForwardings(items.kept())
            is SetupTalmeLioShareEntitiesSectionType.Identities -> SetupTalmeLioShareEntitiesSectionType.Identities(items.kept())
            is SetupTalmeLioShareEntitiesSectionType.SshKeys -> SetupTalmeLioShareEntitiesSectionType.SshKeys(items.kept())
            is SetupTalmeLioShareEntitiesSectionType.KnownHosts -> SetupTalmeLioShareEntitiesSectionType.KnownHosts(items.kept())
        }
    }

    /**
     * Keeps only rows whose encryptedWith is null.
     */
    private fun <T : SyncableModel> personal(items: List<T>): List<T> = items.filter { it.encryptedWith == null }

    /** Selects the item [itemIndex] of the section [sectionIndex], or unselects it. */
    fun toggleSectionItemSelection(sectionIndex: Int, itemIndex: Int) {
        // update reruns the lambda if the state changed in the meantime, so each toggle applies
        // atomically. A section with no entry starts empty; from {0,2}, toggling 2 gives {0} and
        // toggling 1 gives {0,1,2}.
        state.update { current ->
            val items = current.selectedItems[sectionIndex].orEmpty()
            val toggled = if (itemIndex in items) items - itemIndex else items + itemIndex
            current.copy(selectedItems = current.selectedItems + (sectionIndex to toggled))
        }
    }

    fun onBackButtonPressed() {
        // trySend does not suspend, so it can be called straight from a click handler.
        events.trySend(NavigationEvent.Back)
    }

    /** Moves the selected items into the team vault and goes on to the success screen. */
    fun onShareButtonClicked() {
        // One snapshot, so both lists below come from the same selection.
        val current = state.value
        // Indices are sorted so that models keep their on-screen order; a section with nothing
        // selected gives null and is dropped.
        val shared = current.sections.mapIndexedNotNull { index, section ->
            val items = current.selectedItems[index].orEmpty().sorted().map { section.items[it] }
            if (items.isEmpty()) null else items
        }
        val sharedSections = current.sections.mapIndexedNotNull { index, section ->
            section.only(current.selectedItems[index].orEmpty()).takeIf { it.items.isNotEmpty() }
        }
        // sharedSections is set only after moveModels returns, so the sendToTeam that follows
        // always sees this share's sections.
        viewModelScope.launch {
            // The mode strings are passed to ModelMover as they stand.
            ModelMover.moveModels(vaultId, shared.flatten(), "no_credentials_sharing", "context_menu")
            this@SetupTeamVaultEntitiesToShareScreenViewModel.sharedSections = sharedSections
            sendToTeam()
        }
    }

    /** The sections of the last share, for the success screen. */
    private var sharedSections: List<SetupTalmeLioShareEntitiesSectionType> = emptyList()

    /** An error screen's retry: the moved items are sent again. */
    fun onRetryRequested() {
        // Sends the sections stored by the last share; before any share that list is still empty.
        viewModelScope.launch { sendToTeam() }
    }

    /**
     * A sync sends the moved items to the server: the success screen follows, or the network
     * error screen when the server was not reached (code 0) and the internal error screen when it
     * refused. With sync off the items stay moved on this device only.
     */
    private suspend fun sendToTeam() {
        // send suspends while the buffer is full instead of dropping the event.
        events.send(
            when (syncResultCode()) {
                // null, 200 and 201 all lead to the success screen; for example 403 falls to the
                // else branch and shows InternalError.
                null, 200, 201 -> NavigationEvent.Navigate(0, sharedSections)
                0 -> NavigationEvent.NetworkError
                else -> NavigationEvent.InternalError
            }
        )
    }

    /** The result code of a full sync started now; null when no sync can start. */
    private suspend fun syncResultCode(): Int? = suspendCancellableCoroutine { done ->
        val sync = AdapterLocator.getInstance().syncServiceHelper
        // The helper reports every sync action to its listeners; this one reacts only to callbacks
        // tagged "action_full_sync".
        val listener = object : SyncCallbackResultReceiver {
            override fun onServiceCallback(resultCode: Int, resultData: Bundle) {
                if (resultData.getString("bundle_action") != "action_full_sync") return
                // Removed before resuming so that a later full-sync callback cannot resume the
                // same continuation a second time.
                sync.removeListener(this)
                // This resume overload takes an onCancellation handler, which is left empty here.
                done.resume(resultCode) {}
            }
        }
        // Registered before startFullSync so that a callback arriving while the sync starts is not
        // missed.
        sync.addListener(listener)
        // If the waiting coroutine is cancelled, for example when viewModelScope is cleared, the
        // listener is removed so it does not outlive the wait.
        done.invokeOnCancellation { sync.removeListener(listener) }
        // When startFullSync returns false the listener is removed and the wait ends at once with
        // null.
        if (!sync.startFullSync()) {
            sync.removeListener(listener)
            done.resume(null) {}
        }
    }
}
