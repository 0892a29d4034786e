/*
 * Drives the remote-rule form of the port-forwarding wizard. The presenter is its own
 * PortNumberValidator callback, so text sent to validateRemoteBindAddress comes back through the
 * on… overrides, which enable or disable saving or report an out-of-range port. Saving writes the
 * parsed values into the shared wizard data and hands that same object to the view. Every view
 * call runs inside presenterScope.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import analytics.PortForwardingAnalytics
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingDataForRemoteRuleView
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import app.portforwarding.PortNumberValidator

class PortForwardingDataForRemoteRulePresenter(
    val wizardData: PortForwardingWizardData
) : MvpPresenter<PortForwardingDataForRemoteRuleView>(), PortNumberValidator.Callback {

    private val validator = PortNumberValidator(this)

    fun onCloseRequested() {
        presenterScope.launch {
            viewState.close()
        }
    }

    fun saveRemoteRule(localPortNumber: CharSequence?, remoteBindAddress: CharSequence?) {
        presenterScope.launch {
            // The text must be a decimal integer or toInt throws; a null argument becomes the
            // string "null" and throws as well.
            val parsedPortNumber = localPortNumber.toString().toInt()
            val parsedBindAddress = remoteBindAddress.toString()

            wizardData.apply {
                this.localPortNumber = parsedPortNumber
                bindAddress = parsedBindAddress
            }

            viewState.onRuleSaved(wizardData)
        }
    }

    fun validateRemoteBindAddress(remoteBindAddress: CharSequence?) {
        presenterScope.launch {
            // A null argument skips validation, so no callback fires and the save button keeps its
            // last state.
            remoteBindAddress?.let { validator.validatePort(it) }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        presenterScope.launch {
            PortForwardingAnalytics.logRemoteRuleScreenShown()
            viewState.showFormFields()
        }
    }

    override fun onValidationStarted() {
        presenterScope.launch {
            viewState.showValidationStarted()
        }
    }

    override fun onPortAccepted() {
        presenterScope.launch {
            viewState.setSaveEnabled(true)
        }
    }

    override fun onPortRejected() {
        presenterScope.launch {
            viewState.setSaveEnabled(false)
        }
    }

    override fun onPortOutOfRange() {
        presenterScope.launch {
            viewState.showPortOutOfRange()
        }
    }
}
