/*
 * Runs a logout confirmation in which the view performs the logout itself. On confirm it tells the
 * view to log out and then open the sign-in chooser, in that order, while cancel just navigates
 * back.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.LogoutView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class LogoutConfirmationPresenter : MvpPresenter<LogoutView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    fun onLogoutClicked() {
        presenterScope.launch {
            viewState.makeLogout()
            viewState.navigateToSignInChooserScreen()
        }
    }

    fun onCancelClicked() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

}
