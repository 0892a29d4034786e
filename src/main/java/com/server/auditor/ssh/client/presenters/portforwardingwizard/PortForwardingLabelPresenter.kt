/*
 * Sets up and validates the label step of the port forwarding wizard. On the first view attach,
 * the wizard's forwarding type picks the analytics event and the pair of title resources. Text
 * changes go through validateLabel, which turns the Next button on or off, while done and saved
 * events are passed straight to the view.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import analytics.PortForwardingAnalytics
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingLabelView
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class PortForwardingLabelPresenter(
    private val wizardData: PortForwardingWizardData
) : MvpPresenter<PortForwardingLabelView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        with(viewState) {
            // 0 = local, 1 = remote, 2 = dynamic forwarding
            when (wizardData.portForwardingType) {
                // Type codes other than 0, 1 and 2 match no branch, so no event is logged and no
                // title is set.
                0 -> {
                    PortForwardingAnalytics.logLocalForwardingSelected()
                    setTitle(R.string.local_forwarding_title,
                            R.string.port_forwarding_default_local_title)
                }
                1 -> {
                    PortForwardingAnalytics.logRemoteForwardingSelected()
                    setTitle(R.string.remote_forwarding_title,
                            R.string.port_forwarding_default_remote_title)
                }
                2 -> {
                    PortForwardingAnalytics.logDynamicForwardingSelected()
                    setTitle(R.string.dynamic_forwarding_title,
                            R.string.port_forwarding_default_dynamic_title)
                }
            }
        }
    }

    fun notifyLabelDone() {
        presenterScope.launch {
            viewState.showDone()
        }
    }

    fun notifyLabelSaved() {
        presenterScope.launch {
            viewState.closeScreen()
        }
    }

    fun validateLabel(labelStr: CharSequence?) {
        presenterScope.launch {
            // Null text returns early, so the Next button keeps whatever state it had.
            labelStr ?: return@launch

            // isBlank also covers the empty case: "" and "   " disable Next, while " a" enables
            // it.
            if (labelStr.isEmpty() || labelStr.isBlank()) {
                viewState.setNextEnabled(false)
            } else {
                viewState.setNextEnabled(true)
            }
        }
    }

}
