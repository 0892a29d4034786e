/*
 * Runs the purchase-restore screen for an AccountView: on first attach it sets up the view and
 * asks it to restore the subscription, and later calls send a retry, progress completion, failure
 * or a thanks screen back to the view.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.AccountView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class RestoringPurchasePresenter : MvpPresenter<AccountView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        startSubscriptionRestore()
    }

    fun onBackPressed() {
        // Intentionally does nothing.
    }

    fun startRestoreCheck() {
        presenterScope.launch { startSubscriptionRestore() }
    }

    fun showRestoreProgress() {
        presenterScope.launch { viewState.completeProgressView() }
    }

    fun showRestoreFailure() {
        presenterScope.launch { viewState.navigateToErrorScreen() }
    }

    fun showDelayedRestoreMessage() {
        presenterScope.launch {
            // Waits 250 ms before the view navigates to the thanks screen, suspending only this
            // presenterScope coroutine.
            delay(250)

            viewState.navigateToThanksForPurchaseScreen()
        }
    }

    private fun startSubscriptionRestore() {
        viewState.restoreSubscription()
    }

    companion object
}
