/*
 * Gives Moxy the view state for the awaiting-downgrade presenter, returning a new
 * TeamTrialOwnerAwaitingDowngradeViewState each time one is requested.
 */
package com.server.auditor.ssh.client.presenters.team

import com.server.auditor.ssh.client.contracts.TeamTrialOwnerAwaitingDowngradeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TeamTrialOwnerAwaitingDowngradePresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return TeamTrialOwnerAwaitingDowngradeViewState()
    }

}
