/*
 * Supplies ExtensionViewState as the view-state object Moxy uses for
 * ProTrialExtensionRequestPresenter, so its view commands pass through it.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.contracts.ExtensionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ProTrialExtensionRequestPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ExtensionViewState()
}
