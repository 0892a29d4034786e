/*
 * Gives Moxy the view state for the team trial extension presenter. Each call returns a new
 * TeamTrialRequestExtensionViewState that carries the presenter's commands to the view.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialRequestExtensionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this class by the presenter's name plus "$$ViewStateProvider".
class `TeamTrialRequestExtensionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TeamTrialRequestExtensionViewState()
}
