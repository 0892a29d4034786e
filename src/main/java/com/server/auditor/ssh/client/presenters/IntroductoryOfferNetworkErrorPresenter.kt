/*
 * Drives a flow screen with two exits: close passes false to DataSharedInteractor and then closes
 * the flow, while retry asks the view to repeat its last request. initView runs once, on first
 * attach.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.FlowView2
import com.server.auditor.ssh.client.interactors.DataSharedInteractor
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class IntroductoryOfferNetworkErrorPresenter : MvpPresenter<FlowView2>() {

    private val termiusStorage = TermiusStorage.getInstance()
    private val interactor = DataSharedInteractor(termiusStorage)

    fun onDismiss() {}

    fun onCloseClick() {
        presenterScope.launch {
            // Runs before closeFlow in the same coroutine, so the flow only closes once
            // setDataShared returns; if it throws, the flow stays open.
            interactor.setDataShared(false)
            viewState.closeFlow()
        }
    }

    fun onRetryClick() {
        presenterScope.launch {
            viewState.retryLastRequest()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }
}
