/*
 * Gives Moxy the view state for the port forwarding type selector presenter. Each call builds a
 * new PortForwardingTypeViewState that carries the presenter's commands to that view.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingTypeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `PortForwardingTypeSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return PortForwardingTypeViewState()
    }
}
