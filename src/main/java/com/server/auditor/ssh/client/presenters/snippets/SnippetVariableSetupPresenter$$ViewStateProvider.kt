/*
 * Gives Moxy the view state for the snippet variable setup presenter. Each request gets a new
 * SnippetVariableSetupViewState, which carries the presenter's commands to its view.
 */
package com.server.auditor.ssh.client.presenters.snippets

import com.server.auditor.ssh.client.contracts.snippets.SnippetVariableSetupViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
class `SnippetVariableSetupPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SnippetVariableSetupViewState()
}
