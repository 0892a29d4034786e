/*
 * Binds AccountStartScreenPresenter to AccountStartViewState. Every getViewState call constructs a
 * new instance, and nothing is cached.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.AccountStartViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy finds this provider by its $$ name to build the view state for AccountStartScreenPresenter.
 */
class `AccountStartScreenPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = AccountStartViewState()

}
