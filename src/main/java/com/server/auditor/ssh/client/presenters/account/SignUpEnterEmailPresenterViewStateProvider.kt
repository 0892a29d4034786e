/*
 * Gives Moxy the SignUpEnterEmailViewState that stands behind the presenter's viewState for the
 * SignUpEnterEmailView screen.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.SignUpEnterEmailViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SignUpEnterEmailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SignUpEnterEmailViewState()
    }
}
