/*
 * Gives Moxy a new SshKeyEditViewState as the view state for
 * EnterPhoneNumberTwoFactorAuthPresenter.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.SshKeyEditViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EnterPhoneNumberTwoFactorAuthPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SshKeyEditViewState()
    }
}
