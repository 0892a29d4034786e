package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.SshKeyDialogViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
class `GenerateWebAuthnKeyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SshKeyDialogViewState()
}
