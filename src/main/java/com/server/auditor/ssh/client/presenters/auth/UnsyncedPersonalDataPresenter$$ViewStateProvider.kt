/*
 * Supplies the view state for this presenter's view: getViewState returns a new TeamSetupViewState
 * on each call, which Moxy uses to route and replay view commands.
 */
package com.server.auditor.ssh.client.presenters.auth

import com.server.auditor.ssh.client.contracts.account.TeamSetupViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UnsyncedPersonalDataPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TeamSetupViewState()
    }

}
