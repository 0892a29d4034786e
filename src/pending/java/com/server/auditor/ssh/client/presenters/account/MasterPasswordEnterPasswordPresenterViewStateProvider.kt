package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.EmailAuthenticationViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this provider by the presenter's class name
open class `MasterPasswordEnterPasswordPresenter$$ViewStateProvider`: ViewStateProvider() {

    /**
     * Each call returns a new view state instance.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return EmailAuthenticationViewState()
    }
}
