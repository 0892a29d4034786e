/*
 * Presenter for the wizard step where the user enters a local port and bind address for a dynamic
 * rule. On first attach it reports the screen-shown event and shows the first view. Typed text
 * goes to PortNumberValidator, which reports back through the Callback overrides, and each
 * callback is forwarded to the view. applyLocalPort writes accepted values into the shared
 * wizardData and hands it to the view.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import android.text.TextUtils
import app.portforwarding.PortNumberValidator
import com.server.auditor.ssh.client.contracts.portforwardingwizard.ActionBarBinding
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData
import wizard.PortForwardingWizardEvents
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class PortForwardingDynamicRuleLocalPortPresenter(
    private val wizardData: PortForwardingWizardData
) : MvpPresenter<ActionBarBinding>(), PortNumberValidator.Callback {

    /**
     * The validator gets this presenter as its callback, so its results arrive through the four
     * overrides below.
     */
    private val portChecker = PortNumberValidator(this)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        presenterScope.launch {
            PortForwardingWizardEvents.onLocalPortScreenShown()
            viewState.showFirstView()
        }
    }

    fun applyLocalPort(localPortNumber: CharSequence?, bindAddress: CharSequence?) {
        presenterScope.launch {
            // Only digit-only text is stored; other input does nothing and leaves wizardData with
            // its earlier values.
            if (localPortNumber != null && TextUtils.isDigitsOnly(localPortNumber)) {
                val port = Integer.parseInt(localPortNumber.toString())
                val address = bindAddress.toString()

                // wizardData comes from the constructor, so these writes are seen by anyone else
                // holding the same object.
                wizardData.localPortNumber = port
                wizardData.bindAddress = address

                viewState.showWizardData(wizardData)
            }
        }
    }

    fun checkLocalPort(text: CharSequence?) {
        presenterScope.launch {
            // Null text ends the coroutine without validating.
            text ?: return@launch
            portChecker.validatePort(text)
        }
    }

    /**
     * Each validator callback launches on presenterScope before touching viewState.
     */
    override fun onValidationStarted() {
        presenterScope.launch {
            viewState.showError()
        }
    }

    override fun onPortAccepted() {
        presenterScope.launch {
            viewState.setLoading(true)
        }
    }

    override fun onPortRejected() {
        presenterScope.launch {
            viewState.setLoading(false)
        }
    }

    override fun onPortOutOfRange() {
        presenterScope.launch {
            viewState.resetView()
        }
    }

    fun hideLoading() {
        presenterScope.launch {
            viewState.hideLoading()
        }
    }

}
