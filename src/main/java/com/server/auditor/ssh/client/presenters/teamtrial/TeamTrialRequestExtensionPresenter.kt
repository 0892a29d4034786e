/*
 * Drives a multi-step team-trial extension screen whose view has four progress rows: invitations,
 * groups, hosts and a final completion row. Each stage records itself in the `state` field, loads
 * a count and fills its row, and the view's callbacks (`onSyncFailed`, `onSyncStarted`,
 * `onSyncFinished`) start the next stage. When the local group or host database is empty, the
 * items are fetched remotely through `extensionInteractor` instead, and the results are cached in
 * `firstCount`, `secondCount` and `hasData`. The last stage asks `trialUseCase` to extend the
 * trial and shows the outcome, and `startExtensionFlow` reruns whichever stage `state` currently
 * names.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialRequestExtensionContract
import com.server.auditor.ssh.client.fragments.team.dialogs.TeamTrialRequestExtensionScreen
import com.server.auditor.ssh.client.repositories.team.TeamRemoteRepository
import com.server.auditor.ssh.client.repositories.team.TransferStarter
import com.server.auditor.ssh.client.repositories.team.TrialRemoteRepository
import dh.GroupDbRepository
import eh.HostDbRepository
import app.di.AdapterLocator
import app.di.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.sharing.util.DateConverter
import moxy.MvpPresenter
import moxy.presenterScope
import oh.ExtensionInteractor
import oh.TrialUseCase
import re.EncryptedGroupsAdapter
import re.EncryptedHostsAdapter
import sync.encryption.EncryptionKeyManager
import sync.encryption.Encryptor
import encryption.TransferMonitor
import uk.CalendarUtils
import java.util.Calendar
import java.util.Date

class TeamTrialRequestExtensionPresenter : MvpPresenter<TeamTrialRequestExtensionContract>() {

    /**
     * Stores the value from `teamRepository.getMembersCount()` in `days`, which is later passed
     * unchanged to `openExtensionResult` and `openRejectedScreen`, and then fills the invitations
     * row.
     */
    private fun showDaysLeft(count: Int) {
        days = count
        viewState.showMembersJoined(days)
        viewState.setInvitationsSentVisible(true)
        viewState.applyInvitationsColorScheme(TeamTrialRequestExtensionScreen.ColorScheme.PrimaryScheme)
        viewState.setupInvitationsRing()
    }

    /**
     * Shown for a `Failure` from `extendTrial`: it fills the completion row in the warning scheme
     * and offers the completion button and the close icon.
     */
    private fun showRequestError() {
        viewState.applyCompleteColorScheme(TeamTrialRequestExtensionScreen.ColorScheme.WarningScheme)
        viewState.setCompleteProgress(100)
        viewState.setupCompleteButton()
        viewState.setCloseIconVisible(true)
    }

    private fun showExpiryDate(date: String) {
        val calendar: Calendar = Calendar.getInstance()
        // If the string cannot be parsed, the current time is used, so the screen then shows today
        // as the extended-until date.
        val parsedDate: Date = DateConverter.parse(date) ?: Date()
        calendar.time = parsedDate
        viewState.applyCompleteColorScheme(TeamTrialRequestExtensionScreen.ColorScheme.PrimaryScheme)
        viewState.setCompleteProgress(100)
        viewState.showExtendedUntil(calendar)
        viewState.setCloseIconVisible(true)
        // A profile and bulk sync is started only on a successful extension, after the new date is
        // shown.
        AdapterLocator.getInstance().syncServiceHelper.startProfileAndBulkSync()
    }

    /**
     * Used for both `Pending` and `Processing` results: it marks the completion row in the error
     * scheme, stops group loading, waits 400 ms and then opens the end-of-trial screen.
     */
    private suspend fun sendExtensionRequest() {
        viewState.applyCompleteColorScheme(TeamTrialRequestExtensionScreen.ColorScheme.ErrorScheme)
        viewState.setCompleteProgress(100)
        viewState.applyCloseIcon()
        viewState.setCloseIconVisible(true)
        viewState.setGroupsLoading(false)
        delay(400L)
        viewState.openEndOfTrial()
    }

    private fun showFirstCount(count: Int) {
        viewState.applyGroupsColorScheme(TeamTrialRequestExtensionScreen.ColorScheme.PrimaryScheme)
        viewState.setFirstStepProgress(100)
        viewState.showGroupsShared(count)
        viewState.setGroupsCreatedVisible(true)
        viewState.setupGroupsRing()
    }

    private fun showSecondCount(count: Int) {
        viewState.applyHostsColorScheme(TeamTrialRequestExtensionScreen.ColorScheme.PrimaryScheme)
        viewState.setHostsProgress(100)
        viewState.showHostsShared(count)
        viewState.setHostsCreatedVisible(true)
        viewState.setupHostsRing()
    }

    /**
     * Groups stage. `state` is set to `Fetching` first, so if `loadExtensionState` runs, its
     * result lands in the groups row.
     */
    private fun loadTrialIds() {
        presenterScope.launch {
            state = ExtensionState.Fetching
            viewState.setGroupsIndeterminate(true)
            val ids: LongArray = groupRepository.fetchGroupIds()
            // Only an empty local id list falls through to the remote fetch, so a local count of 0
            // is never shown from this path.
            if (ids.isNotEmpty()) {
                firstCount = ids.size
                showFirstCount(firstCount)
            } else loadExtensionState()
        }
    }

    /**
     * Hosts stage. `state` is set to `Sending` before anything is loaded, so `showItems` and
     * `showNoItems` pick the hosts row.
     */
    private fun loadHostList() {
        presenterScope.launch {
            state = ExtensionState.Sending
            viewState.setHostsIndeterminate(true)
            // If the groups stage already did the remote fetch, its cached host count is reused
            // and the hosts database is not queried.
            if (hasData) {
                showSecondCount(secondCount)
                return@launch
            }
            val hosts: List<*> = hostRepository.fetchHosts()
            if (hosts.isNotEmpty()) {
                secondCount = hosts.size
                showSecondCount(secondCount)
            } else loadExtensionState()
        }
    }

    /**
     * First stage, run 400 ms after the view attaches. It sets `state` back to `Idle`.
     */
    private fun loadTeamCount() {
        presenterScope.launch {
            state = ExtensionState.Idle
            viewState.setInvitationsIndeterminate(true)
            val count: Int = teamRepository.getMembersCount()
            showDaysLeft(count)
        }
    }

    /**
     * Any result other than `Items` is treated as having no items, and both counts become 0.
     */
    private suspend fun loadExtensionState() {
        when (val result = extensionInteractor.fetchItems()) {
            is ExtensionInteractor.Result.Items -> {
                showItems(result.groups, result.hosts)
            }

            else -> showNoItems()
        }
    }

    /**
     * Final stage. A `Failure` result shows an error, `Pending` or `Processing` leads to the
     * end-of-trial screen, and `Success` shows the expiry date.
     */
    private fun performExtension() {
        presenterScope.launch {
            state = ExtensionState.Requesting
            viewState.setGroupsLoading(true)
            when (val result = trialUseCase.extendTrial()) {
                is TrialUseCase.Result.Failure -> {
                    showRequestError()
                }
                is TrialUseCase.Result.Pending -> {
                    sendExtensionRequest()
                }
                is TrialUseCase.Result.Success -> {
                    showExpiryDate(result.expiryDate)
                }
                TrialUseCase.Result.Processing -> {
                    sendExtensionRequest()
                }
            }
        }
    }

    // region TRANSITION ACTIONS
    private fun showLoadingState() {
        // Resets the completion row to an empty, inactive ring and hides the close icon until a
        // result arrives.
        viewState.setCompleteProgress(0)
        viewState.applyCompleteColorScheme(TeamTrialRequestExtensionScreen.ColorScheme.InactiveScheme)
        viewState.setCompleteActive(true)
        viewState.setCloseIconVisible(false)
    }

    private fun showEmptyState() {
        viewState.setFirstStepProgress(0)
        viewState.applyGroupsColorScheme(TeamTrialRequestExtensionScreen.ColorScheme.InactiveScheme)
        viewState.setGroupsActive(true)
        viewState.setGroupsCreatedVisible(false)
    }

    private fun hideCounters() {
        viewState.setHostsProgress(0)
        viewState.applyHostsColorScheme(TeamTrialRequestExtensionScreen.ColorScheme.InactiveScheme)
        viewState.setHostsActive(true)
        viewState.setHostsCreatedVisible(false)
    }

    private fun showSpinner() {
        viewState.applyInvitationsColorScheme(TeamTrialRequestExtensionScreen.ColorScheme.InactiveScheme)
        viewState.setInvitationsActive(true)
        viewState.setInvitationsSentVisible(false)
    }

    /**
     * The remote fetch returns groups and hosts together, so both counts are cached. For example,
     * if this runs in `Fetching` with 3 groups and 5 hosts, the groups row shows 3, and a later
     * `loadHostList` shows 5 from the cache.
     */
    private fun showItems(groups: List<*>, hosts: List<*>) {
        hasData = true
        firstCount = groups.size
        secondCount = hosts.size
        // `state` is `Fetching` or `Sending` here, because only `loadTrialIds` and `loadHostList`
        // reach this code.
        if (state == ExtensionState.Fetching) showFirstCount(firstCount)
        else showSecondCount(secondCount)
    }

    /**
     * Sets `hasData` even though nothing was found, so the hosts stage will show 0 rather than
     * query again.
     */
    private fun showNoItems() {
        hasData = true
        if (state == ExtensionState.Fetching) {
            firstCount = 0
            showFirstCount(firstCount)
        } else {
            secondCount = 0
            showSecondCount(secondCount)
        }
    }
    // endregion

    // region EXTERNAL REFERENCES
    fun startExtensionFlow() {
        // Restarts from the stage named by `state`. It clears that stage's row and every later
        // row, waits 400 ms so the cleared rows are visible, and then runs that stage's loader
        // again.
        presenterScope.launch {
            when (state) {
                ExtensionState.Fetching -> {
                    showEmptyState()
                    hideCounters()
                    showLoadingState()
                    delay(400L)
                    loadTrialIds()
                }
                // `Idle` is the first stage, so all four rows are cleared before the member count
                // is loaded again.
                ExtensionState.Idle -> {
                    showSpinner()
                    showEmptyState()
                    hideCounters()
                    showLoadingState()
                    delay(400L)
                    loadTeamCount()
                }
                // Only the completion row is cleared; the earlier counts stay on screen.
                ExtensionState.Requesting -> {
                    showLoadingState()
                    delay(400L)
                    performExtension()
                }
                // The cached host count is kept, so if `hasData` is set the rerun shows the same
                // value again.
                ExtensionState.Sending -> {
                    hideCounters()
                    showLoadingState()
                    delay(400L)
                    loadHostList()
                }
            }
        }
    }

    /**
     * The progress maximum is reset before the first stage starts, and the member count is loaded
     * after a 400 ms delay.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs once, on the first view attach, before any coroutine is launched.
        viewState.onProgressMaxReset()
        presenterScope.launch {
            delay(400L)
            loadTeamCount()
        }
    }

    fun onCloseClicked() {}

    /**
     * Opens the result screen with the stored `days` value and the number of `Calendar.DATE` units
     * between the extended-until date and now.
     */
    fun onTrialExtended(trialExtendedUntil: Calendar) {
        presenterScope.launch {
            viewState.setGroupsLoading(false)
            viewState.resetCompleteRing()
            delay(400L)
            val daysLeft: Int =
                CalendarUtils.diff(trialExtendedUntil, Calendar.getInstance(), Calendar.DATE).toInt()
            viewState.openExtensionResult(days, daysLeft, trialExtendedUntil)
        }
    }

    /**
     * Opens the rejected screen with the stored `days` value after stopping group loading and
     * waiting 400 ms.
     */
    fun onDaysSubmitted() {
        presenterScope.launch {
            viewState.setGroupsLoading(false)
            delay(400L)
            viewState.openRejectedScreen(days)
        }
    }

    /**
     * Moves from the groups stage to the hosts stage.
     */
    fun onSyncStarted() {
        presenterScope.launch {
            viewState.setGroupsIndeterminate(false)
            viewState.resetGroupsRing()
            delay(400L)
            loadHostList()
        }
    }

    /**
     * Moves from the hosts stage to the extension request.
     */
    fun onSyncFinished() {
        presenterScope.launch {
            viewState.setHostsIndeterminate(false)
            viewState.resetHostsRing()
            delay(400L)
            performExtension()
        }
    }

    /**
     * Moves from the invitations stage to the groups stage.
     */
    fun onSyncFailed() {
        presenterScope.launch {
            viewState.setInvitationsIndeterminate(false)
            viewState.resetInvitationsProgress()
            delay(400L)
            loadTrialIds()
        }
    }
    // endregion

    // region CLASSES
    sealed class ExtensionState {
        /**
         * Each object names the stage that was last started and is the one `startExtensionFlow`
         * reruns.
         */
        object Requesting : ExtensionState()
        object Fetching : ExtensionState()
        object Sending : ExtensionState()
        object Idle : ExtensionState()
    }

    companion object
    // endregion

    private var hasData = false
    /**
     * Group count, cached from either the local id list or the remote fetch.
     */
    private var firstCount = 0
    /**
     * Host count. Once `hasData` is true, this value is shown without reading the hosts database.
     */
    private var secondCount = 0
    private var days = 0
    /**
     * Starts as `Idle`, so a `startExtensionFlow` call before any stage has run repeats the first
     * stage.
     */
    private var state: ExtensionState = ExtensionState.Idle

    /**
     * Built with the team API key on first access. That happens only when `extensionInteractor` is
     * first used, in `loadExtensionState`.
     */
    private val settings: Encryptor by lazy {
        Encryptor(TransferMonitor(EncryptionKeyManager()), TermiusStorage.getInstance().getTeamApiKey())
    }
    private val trialUseCase: TrialUseCase = TrialUseCase(TrialRemoteRepository())
    private val teamRepository: TransferStarter =
        TransferStarter(TermiusStorage.getInstance().keyValueStorage, Dispatchers.IO)
    private val groupRepository: GroupDbRepository =
        GroupDbRepository(AdapterLocator.getInstance().groupDb)
    private val hostRepository: HostDbRepository =
        HostDbRepository(AdapterLocator.getInstance().hostsDb)

    /**
     * Lazy, so the remote repository and the encrypted adapters are created only if a local
     * database turns out to be empty.
     */
    private val extensionInteractor: ExtensionInteractor by lazy {
        ExtensionInteractor(
            TeamRemoteRepository(),
            EncryptedGroupsAdapter(settings),
            EncryptedHostsAdapter(settings),
            ServiceLocator.INSTANCE.gson
        )
    }
}
