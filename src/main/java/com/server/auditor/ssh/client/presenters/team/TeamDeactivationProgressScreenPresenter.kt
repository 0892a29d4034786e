/*
 * Runs the trial deactivation behind a progress screen. First attach shows that progress has
 * started and sends the request. Success starts a sync and completes the progress, and navigation
 * to the target action waits for the view to report that its animation has ended. Failure goes to
 * the oops screen, and retrying there runs the same request again from the start.
 */
package com.server.auditor.ssh.client.presenters.team

import app.di.AdapterLocator
import app.di.ServiceLocator
import com.server.auditor.ssh.client.contracts.teamtrial.EndOfTeamTrialView
import com.server.auditor.ssh.client.contracts.teamtrial.EndOfTeamTrialViewState
import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction
import com.server.auditor.ssh.client.repositories.team.TeamTrialApiRepository
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.presenterScope
import moxy.viewstate.MvpViewState

/**
 * Closes the owner's ended team trial on the server, then goes on to the plan the owner chose
 * ([targetAction]); a failure shows the oops screen, from which the request may be retried.
 */
class TeamDeactivationProgressScreenPresenter(
    private val targetAction: EndOfTeamTrialTargetAction,
) : MvpPresenter<EndOfTeamTrialView>() {

    /**
     * Built from the service locator's API key holder and fixed-pool dispatcher; the request's
     * network work runs on that dispatcher.
     */
    private val teamTrialRepository = TeamTrialApiRepository(
        ServiceLocator.INSTANCE.getApiKeyHolder(),
        ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.onDeactivationStarted()
        deactivate()
    }

    private fun deactivate() {
        presenterScope.launch {
            // false covers both an unreachable server and a refusal, and both take the oops path.
            if (teamTrialRepository.deactivateTeamTrial()) {
                // The sync starts only once the server has accepted the deactivation.
                AdapterLocator.getInstance().syncServiceHelper.startProfileAndBulkSync()
                viewState.completeProgress()
            } else {
                viewState.navigateToTrialOops()
            }
        }
    }

    /**
     * Nothing is kept from a failed attempt, so each retry is a fresh request.
     */
    fun onRetryLastRequest() = deactivate()

    fun onProgressAnimationCompleted() {
        // Navigation waits for this callback, not for the request, so the target action follows
        // the finished animation.
        viewState.navigateToTargetAction(targetAction)
    }

    /** The deactivation runs to its end: back is ignored meanwhile. */
    fun onBackPressed() = Unit
}

// Moxy locates this class by the presenter's name plus "$$ViewStateProvider".
class `TeamDeactivationProgressScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EndOfTeamTrialViewState()
}
