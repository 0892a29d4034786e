/*
 * Binds SignUpChooserPresenter to SignUpChooserViewState. Each getViewState call builds a fresh
 * instance, and nothing is cached.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.SignUpChooserViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Supplies the view state Moxy uses for the sign-up chooser presenter. */
class `SignUpChooserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SignUpChooserViewState()
}
