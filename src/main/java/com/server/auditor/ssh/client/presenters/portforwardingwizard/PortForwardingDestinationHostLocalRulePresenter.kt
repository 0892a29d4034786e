/*
 * Drives the destination step of a local port-forwarding wizard by copying the typed address and
 * port into the shared wizard data and telling the view whether Next may be pressed. Port text
 * goes to a PortNumberValidator, which reports back through the callback overrides at the end of
 * the class. Each view command is sent from a coroutine launched in presenterScope.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import analytics.SessionAnalytics
import android.text.TextUtils
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingDestinationHostView
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import app.portforwarding.PortNumberValidator

class PortForwardingDestinationHostLocalRulePresenter(private val wizardData: PortForwardingWizardData) :
    MvpPresenter<PortForwardingDestinationHostView>(), PortNumberValidator.Callback {

    /**
     * Passing this presenter as the callback means validation results come back through the on*
     * overrides below.
     */
    private val validator: PortNumberValidator = PortNumberValidator(this)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        SessionAnalytics.onPortForwardingDestinationHostAttach()
        viewState.showInitialState()
    }

    fun getWizardData() = wizardData

    fun onDestinationAddressChanged(s: CharSequence?) {
        presenterScope.launch {
            s?.let {
                wizardData.destinationAddress = s.toString()
                // Whitespace-only text such as "  " is still stored in the wizard data but
                // disables Next.
                if (s.isNotEmpty() && !s.isBlank()) {
                    viewState.setNextEnabled(true)
                } else {
                    viewState.setNextEnabled(false)
                }
            }
        }
    }

    fun onPortNumberChanged(s: CharSequence?) {
        presenterScope.launch {
            s?.let {
                // The port is stored only when the text is all digits, so "8o80" keeps the
                // previous value; the validator still receives the raw text either way.
                if (it.isNotEmpty() && !it.isBlank() && TextUtils.isDigitsOnly(it)) {
                    wizardData.destinationPortNumber = it.toString().toInt()
                }

                validator.validatePort(it)
            }
        }
    }

    fun showAddressError() {
        presenterScope.launch {
            viewState.showAddressError()
        }
    }

    fun renderWizardData() {
        presenterScope.launch {
            viewState.renderWizardData(getWizardData())
        }
    }

    fun hidePortError() {
        presenterScope.launch {
            viewState.hidePortError()
        }
    }

    override fun onValidationStarted() {
        presenterScope.launch {
            viewState.showValidationStarted()
        }
    }

    override fun onPortOutOfRange() {
        presenterScope.launch {
            viewState.showPortOutOfRange()
        }
    }

    override fun onPortAccepted() {
        presenterScope.launch {
            viewState.markPortValid()
        }
    }

    /**
     * Rejection only disables Next and leaves any previously stored port number in the wizard
     * data.
     */
    override fun onPortRejected() {
        presenterScope.launch {
            viewState.setNextEnabled(false)
        }
    }
}
