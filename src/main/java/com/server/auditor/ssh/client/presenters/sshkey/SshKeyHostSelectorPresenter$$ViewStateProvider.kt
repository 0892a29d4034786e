/*
 * Gives Moxy the view state for the SSH key host selector presenter: a new
 * SshKeyHostSelectorViewState on every call.
 */
package com.server.auditor.ssh.client.presenters.sshkey

import com.server.auditor.ssh.client.contracts.sshkey.SshKeyHostSelectorViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
class `SshKeyHostSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> = SshKeyHostSelectorViewState()
}
