package com.server.auditor.ssh.client.presenters

import android.app.Activity
import app.di.AdapterLocator
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted
import com.server.auditor.ssh.client.contracts.LinkGitHubAccountView
import com.server.auditor.ssh.client.widget.ProgressButton.ProgressButtonState
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * The student plan: the user links a GitHub account with the student developer pack on GitHub's
 * page and gets full access free of charge; skip or back closes the flow.
 */
class IntroductoryOfferFreeForStudentsPresenter : MvpPresenter<LinkGitHubAccountView>() {

    private val termiusStorage = TermiusStorage.getInstance()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    /** Opens GitHub's page for the signed-in account; the buttons wait for its answer. */
    fun onLinkAccountButtonClicked() {
        presenterScope.launch {
            viewState.setLinkGitHubAccountButtonState(ProgressButtonState.Indeterminate)
            viewState.setSkipButtonEnabled(false)
            viewState.openLinkGitHubAccountSitePage(termiusStorage.apiKey?.username.orEmpty())
        }
    }

    fun onRetryClicked() {
        onLinkAccountButtonClicked()
    }

    fun onSkipButtonClicked() {
        viewState.closeFlowWithResult(Activity.RESULT_CANCELED)
    }

    fun onBackPressed() {
        viewState.closeFlowWithResult(Activity.RESULT_CANCELED)
    }

    /** Linked: the account's new plan is fetched with the next sync, and the offer is granted. */
    fun onLinkGitHubAccountSuccessResult() {
        presenterScope.launch {
            viewState.setLinkGitHubAccountButtonState(ProgressButtonState.Complete)
            AdapterLocator.getInstance().getSyncServiceHelper().startProfileAndBulkSync()
            viewState.navigateToCongratulationsScreen(IntroductoryOfferGranted.Education)
        }
    }

    fun onLinkGitHubAccountCanceled() {
        presenterScope.launch { resetButtons() }
    }

    /** GitHub refused the app access to the account. */
    fun onLinkGitHubAccountFailedResult() {
        presenterScope.launch {
            resetButtons()
            viewState.showLinkGitHubAccountAccessDeniedErrorMessage()
        }
    }

    fun onLinkGitHubAccountErrorResult() {
        presenterScope.launch {
            resetButtons()
            viewState.showUnknownErrorMessage()
        }
    }

    private fun resetButtons() {
        viewState.setLinkGitHubAccountButtonState(ProgressButtonState.Default)
        viewState.setSkipButtonEnabled(true)
    }
}
