/*
 * Binds EnterpriseSingleSignOnPresenter to EnterpriseSingleSignOnViewState and returns a new
 * instance from every getViewState call.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.EnterpriseSingleSignOnViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this class by its name
class `EnterpriseSingleSignOnPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = EnterpriseSingleSignOnViewState()
}
