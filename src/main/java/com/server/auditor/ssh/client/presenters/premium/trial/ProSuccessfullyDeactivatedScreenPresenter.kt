/*
 * Presenter for the screen shown after pro is deactivated. On the first view attach it puts the
 * view in selection mode. A deactivate click records the deactivation through the repository and
 * then leaves selection mode.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.SelectionView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import repositories.ProDeactivatedStateRepository

class ProSuccessfullyDeactivatedScreenPresenter : MvpPresenter<SelectionView>() {

    private val repository = ProDeactivatedStateRepository(TermiusStorage.getInstance().insensitiveKeyValueRepository)

    fun onBackPressed() {

    }

    fun onDeactivateClicked() {
        presenterScope.launch {
            // Deactivation runs first, so selection mode is hidden only after deactivate returns.
            // If it throws, the view stays in selection mode.
            repository.deactivate()
            viewState.hideSelectionMode()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showSelectionMode()
    }

}
