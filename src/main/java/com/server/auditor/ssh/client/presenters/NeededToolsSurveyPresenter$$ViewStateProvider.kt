/*
 * Supplies a fresh AdvancedSettingsViewState as the Moxy view state that sits between the
 * presenter and its attached views.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.AdvancedSettingsViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `NeededToolsSurveyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = AdvancedSettingsViewState()
}
