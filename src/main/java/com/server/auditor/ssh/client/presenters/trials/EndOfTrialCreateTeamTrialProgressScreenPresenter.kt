/*
 * The request runs in presenterScope from onFirstViewAttach and again on each retry. Its success
 * path keeps a fixed order: store the end date, hand each address to the invite sender, start the
 * sync, complete the progress. grantedUntil is the state shared by that coroutine and
 * onProgressCompleted. The view calls onProgressCompleted only after progress completes, so the
 * date is set by then. Invite outcomes come back through the sender's callback, and only failures
 * reach the view.
 */
package com.server.auditor.ssh.client.presenters.trials

import app.di.AdapterLocator
import app.di.ServiceLocator
import app.migration.TeamInviteSender
import app.sharing.util.DateConverter
import com.server.auditor.ssh.client.contracts.trials.EndOfTrialCreateTeamTrialProgressContract
import com.server.auditor.ssh.client.contracts.trials.EndOfTrialCreateTeamTrialProgressViewState
import com.server.auditor.ssh.client.models.team.InviteState
import com.server.auditor.ssh.client.repositories.team.TeamMemberApiRepository
import com.server.auditor.ssh.client.repositories.team.TeamTrialApiRepository
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.presenterScope
import moxy.viewstate.MvpViewState
import java.util.Calendar

/**
 * Makes the team trial (a team named [teamName] on the given plan), then invites the colleagues
 * the user listed (an invite refused is shown), and hands on to the team-trial-started screen; a
 * refusal or failure shows the oops screen.
 */
class EndOfTrialCreateTeamTrialProgressScreenPresenter(
    private val teamName: String,
    private val invites: List<String>,
    private val licenseTypeId: Int,
    private val productId: String,
) : MvpPresenter<EndOfTrialCreateTeamTrialProgressContract>() {

    /**
     * Uses the service locator's API key holder and fixed-pool dispatcher; the invite repository
     * below is built from the same two.
     */
    private val teamTrialRepository = TeamTrialApiRepository(
        ServiceLocator.INSTANCE.getApiKeyHolder(),
        ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
    )

    /**
     * The sender reports through the callback object below; updates and successful sends are
     * ignored.
     */
    private val inviteSender = TeamInviteSender(
        TeamMemberApiRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher()),
        object : TeamInviteSender.InviteCallback {
            override fun onInvitesUpdated(pendingInvites: List<InviteState>) = Unit
            override fun onInviteSent(pendingInvites: List<InviteState>) = Unit
            // The invite just sent is the list's first row.
            override fun onInviteFailed(pendingInvites: List<InviteState>) = viewState.showInviteFailed(pendingInvites.first().label)
        },
    )

    /**
     * Holds the trial's end date for onProgressCompleted. It is created with the current time.
     */
    private val grantedUntil = Calendar.getInstance()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.onProgressStarted()
        createTeamTrial()
    }

    private fun createTeamTrial() {
        presenterScope.launch {
            when (val result = teamTrialRepository.createTeamTrial(teamName, licenseTypeId, productId)) {
                is TeamTrialApiRepository.Result.Started -> {
                    // An unparsable date leaves grantedUntil at its construction time. The next
                    // screen then counts about 0 days.
                    DateConverter.parse(result.validUntil)?.let { grantedUntil.time = it }
                    // Invites go out only after the team exists, all with the same role; an empty
                    // list sends none.
                    invites.forEach { inviteSender.sendInvite(it, INVITE_ROLE) }
                    // The sync starts only after the server has started the trial.
                    AdapterLocator.getInstance().syncServiceHelper.startProfileAndBulkSync()
                    viewState.completeProgress()
                }
                // A refusal and a failure end alike on the oops screen; onRetryRequested starts
                // the request over.
                TeamTrialApiRepository.Result.Refused,
                TeamTrialApiRepository.Result.Failed -> viewState.showOopsScreen()
            }
        }
    }

    /**
     * Sends the creation request again with the same team name, plan, product and invite list.
     */
    fun onRetryRequested() = createTeamTrial()

    fun onProgressCompleted() {
        // grantedUntil is set before completeProgress, so it holds the server's date here unless
        // parsing failed.
        viewState.navigateToTrialStarted(grantedUntil)
    }

    /** Leaving while the team is made closes the flow. */
    fun onBackPressed() {
        viewState.finishHost()
    }

    private companion object {
        /**
         * Every listed address gets this role; no address gets a different role.
         */
        const val INVITE_ROLE = "Member"
    }
}

// Moxy locates this class by the presenter's name plus "$$ViewStateProvider".
class `EndOfTrialCreateTeamTrialProgressScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EndOfTrialCreateTeamTrialProgressViewState()
}
