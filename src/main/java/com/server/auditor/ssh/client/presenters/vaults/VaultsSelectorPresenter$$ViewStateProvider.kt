/*
 * Gives Moxy the view state for the vaults selector presenter. Every call returns a new
 * VaultTeamPromoViewState, which carries the presenter's commands to its view.
 */
package com.server.auditor.ssh.client.presenters.vaults

import com.server.auditor.ssh.client.contracts.vaults.VaultTeamPromoViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by the presenter's class name plus "$$ViewStateProvider".
open class `VaultsSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return VaultTeamPromoViewState()
    }
}
