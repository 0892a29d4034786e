/*
 * Drives a view that shows install and token states for a token fixed at construction. On the
 * first view attach it calls install() on the Analytics singleton and then initializes the view,
 * both in one coroutine. Each public method forwards one command to the view in presenterScope.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.BucketTokenView
import kotlinx.coroutines.launch
import analytics.Analytics
import moxy.MvpPresenter
import moxy.presenterScope

class InstallAuthyPresenter(private val token: String) : MvpPresenter<BucketTokenView>() {

    private val authyService = Analytics.getInstance()

    override fun onFirstViewAttach() {
        presenterScope.launch {
            authyService.install()
            viewState.run { this.initView() }
        }
    }

    fun showInstallError() {
        presenterScope.launch { viewState.run { showInstallError() } }
    }

    fun showAuthyInstalled() {
        presenterScope.launch { viewState.run { showTokenProgress() } }
    }

    fun showAuthyToken() {
        // The token passed in the constructor is handed to the view here.
        presenterScope.launch { viewState.run { showTokenError(token) } }
    }
}
