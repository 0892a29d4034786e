/*
 * Gives Moxy the view state for the end-of-trial screen presenter: a new EndOfTrialScreenViewState
 * on every call.
 */
package com.server.auditor.ssh.client.presenters.trials

import com.server.auditor.ssh.client.contracts.trials.EndOfTrialScreenViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by the presenter's class name plus "$$ViewStateProvider".
class `EndOfTrialScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EndOfTrialScreenViewState()
}
