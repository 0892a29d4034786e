/*
 * Handles the remote-rule host step of the port forwarding wizard. setupViews runs once on first
 * attach, and back and host-option taps are passed straight to the view. When the selector
 * answers, the chosen host id is written into the shared wizard data before the view submits the
 * rule, so the submit step receives that id.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import android.os.Bundle
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingRemoteHostView
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class PortForwardingRemoteHostPresenter(private val wizardData: PortForwardingWizardData) :
    MvpPresenter<PortForwardingRemoteHostView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setupViews()
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun onHostOptionClick() {
        presenterScope.launch {
            viewState.openHostSelector(wizardData)
        }
    }

    /**
     * The host selector returns its choice under "selectedHostId"; the remote rule is opened on
     * that host, so it goes into the wizard data before the next step.
     */
    fun onHostSelected(bundle: Bundle) {
        presenterScope.launch {
            // Bundle.getLong returns 0 when the key is absent, so a result without a choice stores
            // 0.
            wizardData.intermediateHostId = bundle.getLong("selectedHostId")
            viewState.submitRemoteRule(wizardData)
        }
    }
}
