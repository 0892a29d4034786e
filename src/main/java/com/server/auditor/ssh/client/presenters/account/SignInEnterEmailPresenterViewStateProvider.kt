/*
 * Gives Moxy the view state for SignInEnterEmailPresenter, which is a SignInEnterEmailViewState.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.SignInEnterEmailViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this class by its name
class `SignInEnterEmailPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call builds a new instance.
     */
    override fun getViewState(): MvpViewState<out MvpView> = SignInEnterEmailViewState()
}
