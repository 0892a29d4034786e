/*
 * Handles a port-forwarding step where the user enters a destination address and port, writing
 * both into the shared wizardData and telling the view what to show. Address edits switch the save
 * button directly. Port edits go to a PortNumberValidator, which reports back through the Callback
 * methods this presenter implements. Every view update is launched in presenterScope.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import analytics.Analytics
import android.text.TextUtils
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingDestinationHostRemoteRuleView
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import app.portforwarding.PortNumberValidator

class PortForwardingDestinationHostRemoteRulePresenter(val wizardData: PortForwardingWizardData) :
        MvpPresenter<PortForwardingDestinationHostRemoteRuleView>(), PortNumberValidator.Callback {

    /**
     * Receives this presenter as its callback, so validation outcomes come back through the
     * overrides below.
     */
    private val portChecker = PortNumberValidator(this)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            Analytics.reportDestinationHostScreenShown()
            viewState.init()
        }
    }


    fun onRuleConfirmed() {
        presenterScope.launch {
            viewState.ruleConfirmed()
        }
    }

    fun showWizardData() {
        presenterScope.launch {
            viewState.showWizardData(wizardData)
        }
    }

    fun onDestinationAddressChanged(destinationAddressSequence: CharSequence?) {
        presenterScope.launch {
            // Null input is ignored. Non-null text is stored even when blank, so wizardData can
            // hold an empty or whitespace address while save is disabled.
            destinationAddressSequence?.let { sequence ->
                wizardData.destinationAddress = sequence.toString()
                if (sequence.isNotEmpty() && !sequence.isBlank())
                    viewState.setSaveEnabled(true)
                else
                    viewState.setSaveEnabled(false)
            }
        }
    }

    fun onPortNumberChanged(portSequence: CharSequence?) {
        presenterScope.launch {
            portSequence?.let { sequence ->
                if (sequence.isNotEmpty() && !sequence.isBlank() && TextUtils.isDigitsOnly(sequence)) {
                    // Only a non-blank, all-digit entry updates the stored port. For "80a" the
                    // previous port stays in wizardData, yet the text still goes to the validator
                    // below.
                    wizardData.destinationPortNumber = sequence.toString().toInt()
                }
                portChecker.validatePort(sequence)
            }
        }
    }

    fun showHostRuleError() {
        presenterScope.launch {
            viewState.showHostRuleError()
        }
    }

    override fun onPortAccepted() {
        presenterScope.launch {
            viewState.hideError()
        }
    }

    override fun onValidationStarted() {
        presenterScope.launch {
            viewState.showEmptyState()
        }
    }

    override fun onPortOutOfRange() {
        presenterScope.launch {
            viewState.showPortOutOfRange()
        }
    }

    override fun onPortRejected() {
        presenterScope.launch {
            viewState.setSaveEnabled(false)
        }
    }
}
