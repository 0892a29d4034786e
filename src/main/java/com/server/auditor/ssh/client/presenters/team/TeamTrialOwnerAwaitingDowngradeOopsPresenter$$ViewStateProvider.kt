/*
 * Supplies Moxy with the view state for the oops presenter, so its view commands pass through
 * TeamTrialOwnerAwaitingDowngradeOopsViewState.
 */
package com.server.auditor.ssh.client.presenters.team

import com.server.auditor.ssh.client.contracts.TeamTrialOwnerAwaitingDowngradeOopsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TeamTrialOwnerAwaitingDowngradeOopsPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        // A new instance is returned on every call.
        return TeamTrialOwnerAwaitingDowngradeOopsViewState()
    }

}
