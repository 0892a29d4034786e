/*
 * Drives the local-rule form. It reuses the remote form's validator callback flow, but saving
 * returns the parsed port and address straight to the view instead of storing them. Attaching the
 * first view logs analytics and shows the fields and a hint synchronously, not in a coroutine.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import analytics.PortForwardingAnalytics
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingDataLocalRuleView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import app.portforwarding.PortNumberValidator

class PortForwardingDataLocalRulePresenter : MvpPresenter<PortForwardingDataLocalRuleView>(), PortNumberValidator.Callback {

    private val validator = PortNumberValidator(this)

    fun onCloseRequested() {
        presenterScope.launch {
            viewState.close()
        }
    }

    fun saveLocalRule(localPortNumber: CharSequence?, localAddress: CharSequence?) {
        presenterScope.launch {
            // The port text must parse as an integer; toInt throws on anything else, including
            // null, which toString turns into "null".
            val parsedPortNumber = localPortNumber.toString().toInt()
            val parsedAddress = localAddress.toString()

            viewState.onLocalRuleSaved(
                parsedPortNumber,
                parsedAddress
            )
        }
    }

    fun validateLocalHost(remoteBindAddress: CharSequence?) {
        presenterScope.launch {
            // When the argument is null, nothing is validated and no callback reaches the view.
            remoteBindAddress?.let { validator.validatePort(it) }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        PortForwardingAnalytics.logLocalRuleScreenShown()
        viewState.showFormFields()
        viewState.showHint()
    }

    override fun onValidationStarted() {
        presenterScope.launch {
            viewState.showValidationStarted()
        }
    }

    /**
     * Accepted and rejected results both drive the same save toggle, so the latest validation
     * decides it.
     */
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
