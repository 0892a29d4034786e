/*
 * Drives the phone-number entry step of two-factor setup. sendPhoneNumber shows progress, then
 * hands the number and the constructor token to PhoneNumberInteractor. The interactor reports back
 * through the Listener callbacks implemented here. Each callback first hides the progress
 * indicator and then shows one outcome on the view. All view calls run in presenterScope.
 */
package com.server.auditor.ssh.client.presenters

import analytics.Analytics
import com.server.auditor.ssh.client.contracts.SshKeyEditView
import app.di.ServiceLocator
import interactors.PhoneNumberInteractor
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class EnterPhoneNumberTwoFactorAuthPresenter(
    private val token: String
) : MvpPresenter<SshKeyEditView>(), PhoneNumberInteractor.Listener {
    private val repository = Analytics.getInstance()
    /**
     * The interactor gets this presenter as its listener, so its results come back through
     * onFailed, onSuccess, onNetworkError or onError below.
     */
    private val interactor = PhoneNumberInteractor(
        ServiceLocator.INSTANCE.getCloudSyncRepository(),
        this
    )

    override fun onFirstViewAttach() {
        presenterScope.launch {
            repository.sendEnterPhoneNumberScreenOpened()
            viewState.initView()
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.navigateUp()
        }
    }

    fun sendPhoneNumber(phoneValue: String) {
        presenterScope.launch {
            viewState.showKeyProgress()

            // The qualified reference makes clear that the token comes from the presenter's
            // constructor and not from the coroutine scope receiver.
            interactor.sendCode(phoneValue, this@EnterPhoneNumberTwoFactorAuthPresenter.token)
        }
    }

    override fun onFailed() {
        presenterScope.launch {
            viewState.hideKeyProgress()
            viewState.showKeySaved()
        }
    }

    override fun onSuccess(token: String) {
        presenterScope.launch {
            viewState.hideKeyProgress()
            viewState.dismissKeyDialog()
        }
    }

    override fun onNetworkError() {
        presenterScope.launch {
            viewState.hideKeyProgress()
            viewState.clearKeyFields()
        }
    }

    override fun onError(message: String) {
        presenterScope.launch {
            viewState.hideKeyProgress()
            viewState.showKeyError(message)
        }
    }
}
