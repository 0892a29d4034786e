/*
 * Drives the intermediate-host step for a local forwarding rule in the port forwarding wizard. On
 * the first view attach it logs an analytics event and initializes the views. Each later method
 * relays one event to the view state inside presenterScope.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import analytics.PortForwardingAnalytics
import android.os.Bundle
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingIntermediateHostLocalRuleView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class PortForwardingIntermediateHostLocalRulePresenter :
    MvpPresenter<PortForwardingIntermediateHostLocalRuleView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        PortForwardingAnalytics.logIntermediateHostLocalRuleOpened()
        viewState.initViews()
    }

    fun notifyConfirmed() {
        presenterScope.launch {
            viewState.navigateNext()
        }
    }

    fun loadSelectedHost(bundle: Bundle) {
        presenterScope.launch {
            // getLong returns 0L when the key is absent, and that value reaches the view
            // unchanged.
            val selectedHostId = bundle.getLong("selectedHostId")
            viewState.setSelectedHost(selectedHostId)
        }
    }

    fun notifyProgressHidden() {
        presenterScope.launch {
            viewState.hideProgress()
        }
    }

}
