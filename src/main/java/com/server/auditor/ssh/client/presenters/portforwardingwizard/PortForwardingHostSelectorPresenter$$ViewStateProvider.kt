/*
 * Binds PortForwardingHostSelectorPresenter to PortForwardingHostSelectorViewState. Unlike its
 * siblings this class is final and declares a nullable MvpView bound, and each call returns a new
 * instance.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingHostSelectorViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
class `PortForwardingHostSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> = PortForwardingHostSelectorViewState()
}
