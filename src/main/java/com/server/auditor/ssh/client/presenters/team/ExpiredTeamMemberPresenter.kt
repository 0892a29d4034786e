/*
 * Moxy presenter for a SurveyMessageView that reads the team name and data key from storage once,
 * when the presenter is built. On the first view attach it shows the team name as a message and
 * logs an analytics event. Each public method launches a coroutine in presenterScope and forwards
 * one command to the view. resetState and clearState do nothing.
 */
package com.server.auditor.ssh.client.presenters.team

import analytics.Analytics
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.SurveyMessageView
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.presenterScope

@InjectViewState
class ExpiredTeamMemberPresenter : MvpPresenter<SurveyMessageView>() {

    private val syncManager = Analytics.getInstance()

    private val preferences = TermiusStorage.getInstance()
    /**
     * The bytes are decoded as UTF-8, and a null from storage becomes an empty array, so the value
     * is an empty string, not null.
     */
    private val teamName = String(preferences.getTeamNameBytes() ?: ByteArray(0))
    private val dataKey = String(preferences.getDataKeyBytes() ?: ByteArray(0))

    /**
     * Hands the stored data key to the view's error display.
     */
    fun showExpiredPage() {
        presenterScope.launch {
            viewState.showError(dataKey)
        }
    }

    fun onLoadStarted() {
        presenterScope.launch {
            viewState.hideProgress()
        }
    }

    fun hideProgress() {
        presenterScope.launch {
            viewState.close()
        }
    }

    fun hideContent() {
        presenterScope.launch {
            viewState.showProgress()
        }
    }

    /**
     * When open is false the launched coroutine does nothing.
     */
    fun handleExpiredState(open: Boolean) {
        presenterScope.launch {
            if (open) viewState.showProgress()
        }
    }

    fun resetState() {

    }

    fun clearState() {

    }

    /**
     * Runs once per presenter, not once per attach, so the analytics event is reported once even
     * if the view is recreated.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showMessage(teamName)
        syncManager.reportExpiredTeamMemberScreenShown()
    }


}
