/*
 * Drives an internal-error screen: its view is set up once, then its primary button navigates back
 * and its secondary button retries the last request.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.RetryableNavigationView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class SetupTalmeLioInternalErrorPresenter : MvpPresenter<RetryableNavigationView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs once per presenter, not on each later view attach.
        viewState.initView()
    }

    fun onDismiss() {/*nothing to do here*/
    }

    fun onPrimaryButtonClick() {
        // The launch is tied to presenterScope, so it is cancelled once the presenter is
        // destroyed.
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun onSecondaryButtonClick() {
        presenterScope.launch {
            viewState.retryLastRequest()
        }
    }
}
