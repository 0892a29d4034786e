/*
 * Binds ChangePasswordPresenter to ChangePasswordViewState. Each getViewState call builds a fresh
 * instance, with nothing kept between calls.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.ChangePasswordViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Supplies the view state Moxy uses for the change-password presenter. */
class `ChangePasswordPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ChangePasswordViewState()
}
