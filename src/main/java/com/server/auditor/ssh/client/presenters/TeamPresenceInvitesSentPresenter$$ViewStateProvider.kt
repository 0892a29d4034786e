/*
 * Hands Moxy a new TeamPresenceViewState whenever a view state is requested for the invites-sent
 * presenter.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.TeamPresenceViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TeamPresenceInvitesSentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TeamPresenceViewState()
    }
}
