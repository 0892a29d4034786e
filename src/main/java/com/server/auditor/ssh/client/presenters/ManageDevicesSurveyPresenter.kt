/*
 * Runs the manage-devices step of the introductory-offer survey. One survey object lives as long
 * as the presenter, and its selected device types mirror six toggle buttons. Each toggle updates
 * its button, changes the selection, recomputes the Continue button and pushes the survey to the
 * view. Complete, skip and reset then end the step in different ways, and every user action runs
 * on presenterScope.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurvey
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurveyManageDeviceType
import com.server.auditor.ssh.client.contracts.ManageDevicesSurveyContract

import analytics.Analytics

import kotlinx.coroutines.launch

import moxy.MvpPresenter
import moxy.presenterScope

class ManageDevicesSurveyPresenter : MvpPresenter<ManageDevicesSurveyContract>() {

    /**
     * The survey outlives any single view, which is why attachView rebuilds the button states from
     * it rather than from the view.
     */
    private val survey = IntroductoryOfferSurvey.ManageDevices()
    private val surveySender = Analytics.getInstance()

    /**
     * On each attach, including a re-attach after a configuration change, the survey is marked not
     * completed and all six buttons are redrawn from selectedTypes before the survey is sent back
     * to the view.
     */
    override fun attachView(view: ManageDevicesSurveyContract?) {
        super.attachView(view)
        survey.completed = false
        viewState.apply {
            setOnPremiseServersButtonState(survey.selectedTypes.contains(IntroductoryOfferSurveyManageDeviceType.OnPremiseServers))
            setNetworkDevicesButtonState(survey.selectedTypes.contains(IntroductoryOfferSurveyManageDeviceType.NetworkDevices))
            setIoTDevicesButtonState(survey.selectedTypes.contains(IntroductoryOfferSurveyManageDeviceType.IoTDevices))
            setCloudInfrastructureButtonState(survey.selectedTypes.contains(IntroductoryOfferSurveyManageDeviceType.CloudInfrastructure))
            setHardwareButtonState(survey.selectedTypes.contains(IntroductoryOfferSurveyManageDeviceType.Hardware))
            setOtherButtonState(survey.selectedTypes.contains(IntroductoryOfferSurveyManageDeviceType.Other))
            sendCheckedManageDevicesInfo(survey)
        }
    }

    /**
     * Runs only on the first attach, so initView is not repeated when the view is re-attached.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    /**
     * Clears both the selection and the completed flag before navigating back, so the view
     * receives an empty, unfinished survey.
     */
    fun resetSurvey() {
        presenterScope.launch {
            survey.completed = false
            survey.selectedTypes.clear()
            viewState.apply {
                sendCheckedManageDevicesInfo(survey)
                navigateBack()
            }
        }
    }

    /**
     * Each setter updates its own button first, then the shared selection through
     * updateSelectedTypes.
     */
    fun setCloudInfrastructureSelected(isCloudInfrastructureSelected: Boolean) {
        presenterScope.launch {
            viewState.setCloudInfrastructureButtonState(isCloudInfrastructureSelected)
            updateSelectedTypes(IntroductoryOfferSurveyManageDeviceType.CloudInfrastructure, isCloudInfrastructureSelected)
        }
    }

    /**
     * The order matters: the completed survey reaches the view and analytics before the next stage
     * is shown.
     */
    fun completeSurvey() {
        presenterScope.launch {
            survey.completed = true
            viewState.sendCheckedManageDevicesInfo(survey)
            surveySender.reportManageDevicesSurvey(survey)
            viewState.navigateToNextSurveyStage()
        }
    }

    fun setHardwareSelected(isHardwareSelected: Boolean) {
        presenterScope.launch {
            viewState.setHardwareButtonState(isHardwareSelected)
            updateSelectedTypes(IntroductoryOfferSurveyManageDeviceType.Hardware, isHardwareSelected)
        }
    }

    fun setIoTDevicesSelected(isIoTDevicesSelected: Boolean) {
        presenterScope.launch {
            viewState.setIoTDevicesButtonState(isIoTDevicesSelected)
            updateSelectedTypes(IntroductoryOfferSurveyManageDeviceType.IoTDevices, isIoTDevicesSelected)
        }
    }

    fun setNetworkDevicesSelected(isNetworkDevicesSelected: Boolean) {
        presenterScope.launch {
            viewState.setNetworkDevicesButtonState(isNetworkDevicesSelected)
            updateSelectedTypes(IntroductoryOfferSurveyManageDeviceType.NetworkDevices, isNetworkDevicesSelected)
        }
    }

    fun setOtherSelected(isOtherSelected: Boolean) {
        presenterScope.launch {
            viewState.setOtherButtonState(isOtherSelected)
            updateSelectedTypes(IntroductoryOfferSurveyManageDeviceType.Other, isOtherSelected)
        }
    }

    fun setOnPremiseServersSelected(isOnPremiseServersSelected: Boolean) {
        presenterScope.launch {
            viewState.setOnPremiseServersButtonState(isOnPremiseServersSelected)
            updateSelectedTypes(IntroductoryOfferSurveyManageDeviceType.OnPremiseServers, isOnPremiseServersSelected)
        }
    }

    /**
     * Unlike completeSurvey, this clears the selection first, so the view gets a completed survey
     * with no types, and it reports a skip rather than sending the survey to analytics.
     */
    fun skipSurvey() {
        presenterScope.launch {
            survey.completed = true
            survey.selectedTypes.clear()
            viewState.sendCheckedManageDevicesInfo(survey)
            surveySender.reportManageDevicesSurveySkipped()
            viewState.navigateToNextSurveyStage()
        }
    }

    // Continue is enabled only while at least one device type is selected
    private fun updateSelectedTypes(manageDeviceType: IntroductoryOfferSurveyManageDeviceType, newValue: Boolean) {
        if (newValue) {
            survey.selectedTypes.add(manageDeviceType)
        } else {
            survey.selectedTypes.remove(manageDeviceType)
        }
        // Example: selecting Hardware on an empty selection gives [Hardware] and enables Continue,
        // and deselecting it empties the selection and disables Continue again.
        viewState.setContinueButtonState(survey.selectedTypes.isNotEmpty())
        viewState.sendCheckedManageDevicesInfo(survey)
    }
}
