/*
 * Backs a flow screen the same way as its network-error counterpart: close writes false through
 * DataSharedInteractor and then closes the flow, while retry leaves the repeat of the last request
 * to the view.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.FlowView2
import com.server.auditor.ssh.client.interactors.DataSharedInteractor
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class IntroductoryOfferServiceUnavailablePresenter : MvpPresenter<FlowView2>() {

    private val termiusStorage = TermiusStorage.getInstance()
    private val interactor = DataSharedInteractor(termiusStorage)

    fun onDismiss() {}

    fun onCloseClick() {
        presenterScope.launch {
            // Sequenced ahead of closeFlow in one presenterScope coroutine, so the flow is not
            // closed unless this call returns normally.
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
