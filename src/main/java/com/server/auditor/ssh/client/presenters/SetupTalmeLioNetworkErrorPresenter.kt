/*
 * Drives a network-error screen: its view is set up once, then its primary button navigates back
 * and its secondary button retries the last request.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.RetryNavigationView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class SetupTalmeLioNetworkErrorPresenter : MvpPresenter<RetryNavigationView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs once per presenter, not on each later view attach.
        viewState.initView()
    }

    fun onDismiss() {
        /*nothing to do here*/
    }

    fun onPrimaryButtonClick() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun onSecondaryButtonClick() {
        // The retry command goes through the view state and is cancelled with presenterScope.
        presenterScope.launch {
            viewState.retryLastRequest()
        }
    }
}
