/*
 * Supplies Moxy with an UpdateInfoViewState that records and replays view commands for
 * UpdateInfoPresenter.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.UpdateInfoViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UpdateInfoPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = UpdateInfoViewState()

}
