/*
 * Gives Moxy a new DebugPanelViewState on every getViewState call, the store that records and
 * replays the panel's view commands.
 */
package com.server.auditor.ssh.client.debug

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
class `DebugPanelPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> = DebugPanelViewState()
}
