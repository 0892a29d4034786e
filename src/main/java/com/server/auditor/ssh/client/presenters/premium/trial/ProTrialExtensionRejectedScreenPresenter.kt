/*
 * Runs a rejection screen whose actions each send at most one command to the view state. Every
 * action but initView is launched in presenterScope.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.contracts.ProcessingView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class ProTrialExtensionRejectedScreenPresenter : MvpPresenter<ProcessingView>() {

    /**
     * Launches an empty coroutine and changes nothing on the view.
     */
    fun runNoOp() {
        presenterScope.launch {
            //no op function
        }
    }

    fun showRejection() {
        presenterScope.launch {
            viewState.showError()
        }
    }

    /**
     * Support maps to the view's progress command.
     */
    fun showSupport() {
        presenterScope.launch {
            viewState.showProgress()
        }
    }

    fun closeScreen() {
        presenterScope.launch {
            viewState.closeFlow()
        }
    }

    fun onEmptyAction() {
        //no op method
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

}
