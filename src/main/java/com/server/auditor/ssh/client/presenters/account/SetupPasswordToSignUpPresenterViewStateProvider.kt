/*
 * `getViewState` builds a new `AccountAuthViewState` on every call, giving Moxy the view state for
 * `AccountAuthView` commands.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.AccountAuthViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SetupPasswordToSignUpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AccountAuthViewState()
    }
}
