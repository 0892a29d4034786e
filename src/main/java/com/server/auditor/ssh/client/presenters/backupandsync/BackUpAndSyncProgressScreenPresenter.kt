/*
 * Runs a short progress screen: first attach initializes the view and starts its animation, and
 * startProgressTimer moves to the desktop promo screen 250 ms later.
 */
package com.server.auditor.ssh.client.presenters.backupandsync

import com.server.auditor.ssh.client.contracts.PromoView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class BackUpAndSyncProgressScreenPresenter : MvpPresenter<PromoView>() {

    fun startProgressTimer() {
        presenterScope.launch {
            // The wait runs in presenterScope, so the navigation is dropped if the scope is
            // cancelled before 250 ms pass.
            delay(250L)
            viewState.navigateToDesktopPromoScreen()
        }
    }

    fun onNothing() {
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        viewState.startProgressAnimation()
    }

    companion object
}
