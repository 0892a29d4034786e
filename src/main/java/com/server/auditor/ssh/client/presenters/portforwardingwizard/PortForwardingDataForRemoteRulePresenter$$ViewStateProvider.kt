/*
 * Binds PortForwardingDataForRemoteRulePresenter to PortForwardingDataForRemoteRuleViewState. The
 * class is open, and every getViewState call constructs a new instance with nothing cached.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingDataForRemoteRuleViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `PortForwardingDataForRemoteRulePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return PortForwardingDataForRemoteRuleViewState()
    }
}
