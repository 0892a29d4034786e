/*
 * Pairs the expired team member presenter with a SurveyMessageView state.
 * ExpiredTeamMemberViewState passes every view method to its relay's proxy, and the provider makes
 * a new state per request.
 */
package com.server.auditor.ssh.client.presenters.team

import com.server.auditor.ssh.client.contracts.SurveyMessageView
import com.server.auditor.ssh.client.contracts.trials.RelayViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class ExpiredTeamMemberViewState private constructor(relay: Relay<SurveyMessageView>) :
    RelayViewState<SurveyMessageView>(relay), SurveyMessageView by relay.proxy {
    /**
     * This is the constructor the provider calls; it creates the relay from the SurveyMessageView
     * class.
     */
    constructor() : this(Relay(SurveyMessageView::class.java))
}

// Moxy locates this class by the presenter's name plus "$$ViewStateProvider".
class `ExpiredTeamMemberPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ExpiredTeamMemberViewState()
}
