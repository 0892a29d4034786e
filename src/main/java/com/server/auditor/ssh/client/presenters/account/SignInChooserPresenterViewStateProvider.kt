/*
 * Gives Moxy the view state for SignInChooserPresenter, making a new SignInChooserViewState on
 * every getViewState call.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.SignInChooserViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SignInChooserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SignInChooserViewState()
    }
}
