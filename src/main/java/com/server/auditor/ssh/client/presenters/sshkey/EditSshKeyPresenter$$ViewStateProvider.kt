/*
 * Lets Moxy find, by its naming rule, the view state for the SSH key edit presenter. The state is
 * a new SshKeyListViewState each time.
 */
package com.server.auditor.ssh.client.presenters.sshkey

import com.server.auditor.ssh.client.contracts.sshkey.SshKeyListViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `EditSshKeyPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Creates the view state that hands the presenter's commands to the key editor screen.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return SshKeyListViewState()
    }
}
