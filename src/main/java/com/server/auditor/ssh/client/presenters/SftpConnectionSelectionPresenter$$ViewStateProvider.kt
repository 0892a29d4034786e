/*
 * Hands Moxy a new HostListViewState whenever a view state is requested for the SFTP connection
 * selection presenter.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.HostListViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SftpConnectionSelectionPresenter$$ViewStateProvider` : ViewStateProvider() {

  override fun getViewState(): MvpViewState<out MvpView> {
    return HostListViewState()
  }

}
