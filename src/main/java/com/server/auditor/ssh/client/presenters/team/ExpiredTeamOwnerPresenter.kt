/*
 * Moxy presenter for a MessageView that reads the API key's username once, when the presenter is
 * built. On the first view attach it shows progress and logs an analytics event. showOwnerData
 * logs a second event and passes the username to the view. The other methods each forward one view
 * command from a presenterScope coroutine, and resetState and clearState do nothing.
 */
package com.server.auditor.ssh.client.presenters.team

import analytics.Analytics
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.MessageView
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.presenterScope

@InjectViewState
class ExpiredTeamOwnerPresenter : MvpPresenter<MessageView>() {

    private val repository = Analytics.getInstance()

    /**
     * Null when storage holds no API key, and read only once, so a later change to the key is not
     * picked up.
     */
    private val username = TermiusStorage.getInstance().getApiKey()?.username

    /**
     * The url is only passed to the view's warning display and is not opened here.
     */
    fun openUrl(url: String) {
        presenterScope.launch {
            viewState.showWarning(url)
        }
    }

    fun hideProgress() {
        presenterScope.launch {
            viewState.close()
        }
    }

    /**
     * The event and the view call share one coroutine, so if presenterScope is cancelled before it
     * runs, both are skipped.
     */
    fun showOwnerData() {
        presenterScope.launch {
            repository.reportExpiredTeamOwnerDataShown()
            viewState.showError(username)
        }
    }

    fun hideOwnerData() {
        presenterScope.launch {
            viewState.hideProgress()
        }
    }

    /**
     * Acts only when open is true.
     */
    fun handleExpiredState(open: Boolean) {
        presenterScope.launch {
            if (open) {
                viewState.hideProgress()
            }
        }
    }

    fun resetState() {

    }

    fun clearState() {

    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showProgress()
        repository.reportExpiredTeamOwnerScreenShown()
    }

}
