/*
 * Drives the downgrade oops screen: each public method launches a coroutine in presenterScope that
 * sends one command to the view state, and the first view attach shows the oops message.
 */
package com.server.auditor.ssh.client.presenters.team

import com.server.auditor.ssh.client.contracts.TeamTrialOwnerAwaitingDowngradeOopsView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class TeamTrialOwnerAwaitingDowngradeOopsPresenter : MvpPresenter<TeamTrialOwnerAwaitingDowngradeOopsView>() {

    fun handleDowngrade(isDowngraded: Boolean) {
        presenterScope.launch {
            // Only a true flag reaches the view; false does nothing.
            if (isDowngraded) {
                viewState.onDowngraded()
            }
        }
    }

    fun showDowngradeOops() {
        presenterScope.launch {
            viewState.showDowngradeError()
        }
    }

    fun closeDowngradeOops() {
        presenterScope.launch {
            viewState.close()
        }
    }

    fun showMoreInfo() {
        presenterScope.launch {
            viewState.showInfo()
        }
    }

    /**
     * Called once, when the first view attaches, so the oops message is requested only once per
     * presenter.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.showOops()
        }
    }

    fun onEmpty() {

    }

}
