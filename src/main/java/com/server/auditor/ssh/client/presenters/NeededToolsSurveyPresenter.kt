/*
 * Tracks which tunnelling, hardware and security tools the user ticks in a survey, keeping one
 * mutable NeededTools record and pushing the whole record to the view after each change. Each
 * public toggle launches on presenterScope, flips its button, then adds or removes the matching
 * tool and resends the record. Every attach rebuilds all six button states from the record and
 * clears its completed flag, so a returning view mirrors earlier selections. Submitting reports
 * the record to analytics and marks it completed, skipping clears it and reports a skip, and
 * resetting clears it without completing and navigates back.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.AdvancedSettingsView
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurvey
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurveyHardwareTools
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurveySecurityTools
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurveyTunnellingTools

import kotlinx.coroutines.launch

import analytics.Analytics

import moxy.MvpPresenter
import moxy.presenterScope

class NeededToolsSurveyPresenter : MvpPresenter<AdvancedSettingsView>() {

    /**
     * Single shared record mutated by every method below; it lives as long as the presenter, so
     * selections outlast view detach and reattach.
     */
    private val neededTools = IntroductoryOfferSurvey.NeededTools()
    /**
     * Analytics singleton, used only by submitSurvey and skipSurvey.
     */
    private val surveyInteractor = Analytics.getInstance()

    /**
     * Sends the full record after every toggle, even when a remove finds nothing, so the view
     * always receives the current state rather than a delta.
     */
    private fun selectTunnellingTool(tools : IntroductoryOfferSurveyTunnellingTools, isEnabled: Boolean) {
        if (isEnabled) {
            neededTools.selectedTunnellingTools.add(tools)
        } else {
            neededTools.selectedTunnellingTools.remove(tools)
        }
        viewState.sendCheckedNeededToolsInfo(neededTools)
    }

    private fun selectHardwareTool(tools : IntroductoryOfferSurveyHardwareTools, isEnabled: Boolean) {
        if (isEnabled) {
            neededTools.selectedHardwareTools.add(tools)
        } else {
            neededTools.selectedHardwareTools.remove(tools)
        }
        viewState.sendCheckedNeededToolsInfo(neededTools)
    }

    private fun selectSecurityTool(tools : IntroductoryOfferSurveySecurityTools, isEnabled: Boolean) {
        if (isEnabled) {
            neededTools.selectedSecurityTools.add(tools)
        } else {
            neededTools.selectedSecurityTools.remove(tools)
        }
        viewState.sendCheckedNeededToolsInfo(neededTools)
    }

    /**
     * initView runs once per presenter, before the per-attach button sync in attachView.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    /**
     * Runs on every attach, not just the first, so a view that comes back after submit or skip
     * sees completed reset to false and buttons matching the stored sets.
     */
    override fun attachView(view: AdvancedSettingsView?) {
        super.attachView(view)
        neededTools.completed = false
        viewState.updateJumpHostsButtonState(neededTools.selectedTunnellingTools
                .contains(IntroductoryOfferSurveyTunnellingTools.JumpHosts.INSTANCE))
        viewState.updateAgentForwardingButtonState(neededTools.selectedTunnellingTools
                .contains(IntroductoryOfferSurveyTunnellingTools.AgentForwarding.INSTANCE))
        viewState.updateHttpSocksButtonState(neededTools.selectedTunnellingTools
                .contains(IntroductoryOfferSurveyTunnellingTools.HttpSocksProxy.INSTANCE))
        viewState.updateSerialCableButtonState(neededTools.selectedHardwareTools
                .contains(IntroductoryOfferSurveyHardwareTools.SerialCable))
        viewState.updateSshCertificatesButtonState(neededTools.selectedSecurityTools
                .contains(IntroductoryOfferSurveySecurityTools.SshCertificates))
        viewState.updateFido2KeysButtonState(neededTools.selectedSecurityTools
                .contains(IntroductoryOfferSurveySecurityTools.FIDO2Keys))

        viewState.sendCheckedNeededToolsInfo(neededTools)

    }

    /**
     * Updates the button before the record; both steps share one coroutine, so the view's button
     * and the record change together for each call.
     */
    fun setJumpHostsEnabled(isEnabled: Boolean) {
        presenterScope.launch {
            viewState.updateJumpHostsButtonState(isEnabled)
            selectTunnellingTool(IntroductoryOfferSurveyTunnellingTools.JumpHosts.INSTANCE, isEnabled)
        }
    }

    fun setAgentForwardingEnabled(isEnabled: Boolean) {
        presenterScope.launch {
            viewState.updateAgentForwardingButtonState(isEnabled)
            selectTunnellingTool(IntroductoryOfferSurveyTunnellingTools.AgentForwarding.INSTANCE, isEnabled)
        }
    }

    fun setHttpSocksProxyEnabled(isEnabled: Boolean) {
        presenterScope.launch {
            viewState.updateHttpSocksButtonState(isEnabled)
            selectTunnellingTool(IntroductoryOfferSurveyTunnellingTools.HttpSocksProxy.INSTANCE, isEnabled)
        }
    }

    /**
     * Hardware and security tools are passed without INSTANCE, unlike the tunnelling tools, and
     * must match what attachView checks with contains.
     */
    fun setSerialCableEnabled(isEnabled: Boolean) {
        presenterScope.launch {
            viewState.updateSerialCableButtonState(isEnabled)
            selectHardwareTool(IntroductoryOfferSurveyHardwareTools.SerialCable, isEnabled)
        }
    }

    fun setSshCertificatesEnabled(isEnabled: Boolean) {
        presenterScope.launch {
            viewState.updateSshCertificatesButtonState(isEnabled)
            selectSecurityTool(IntroductoryOfferSurveySecurityTools.SshCertificates, isEnabled)
        }
    }

    fun setFido2KeysEnabled(isEnabled: Boolean) {
        presenterScope.launch {
            viewState.updateFido2KeysButtonState(isEnabled)
            selectSecurityTool(IntroductoryOfferSurveySecurityTools.FIDO2Keys, isEnabled)
        }
    }

    /**
     * Reports first, then sets completed and resends, so the view learns of completion only after
     * the report call returns.
     */
    fun submitSurvey() {
        presenterScope.launch {
            surveyInteractor.reportNeededToolsSurveySubmitted(neededTools)
            neededTools.completed = true
            viewState.sendCheckedNeededToolsInfo(neededTools)
        }
    }

    /**
     * Clears every selection so the record sent as completed carries no tools; the skip report
     * takes no record.
     */
    fun skipSurvey() {
        presenterScope.launch {
            neededTools.completed = true
            neededTools.selectedTunnellingTools.clear()
            neededTools.selectedHardwareTools.clear()
            neededTools.selectedSecurityTools.clear()

            viewState.sendCheckedNeededToolsInfo(neededTools)
            surveyInteractor.reportNeededToolsSurveySkipped()
        }
    }

    /**
     * Unlike skipSurvey, leaves completed false, sends no analytics event and navigates back after
     * the view receives the emptied record.
     */
    fun resetSurvey() {
        presenterScope.launch {
            neededTools.completed = false
            neededTools.selectedTunnellingTools.clear()
            neededTools.selectedHardwareTools.clear()
            neededTools.selectedSecurityTools.clear()

            viewState.sendCheckedNeededToolsInfo(neededTools)
            viewState.navigateBack()
        }
    }

}
