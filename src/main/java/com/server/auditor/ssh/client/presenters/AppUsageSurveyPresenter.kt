/*
 * Runs one survey step where the user picks how they use the app (education, personal or work),
 * then continues or skips. One mutable AppUsageType holds the chosen type and a completed flag.
 * Each pick is sent to Analytics, enables Continue only while a type is set, and is pushed to the
 * view. Continue and skip both mark the step completed and move to the next stage; skip also
 * clears the choice.
 */
package com.server.auditor.ssh.client.presenters

import analytics.Analytics
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurvey
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurveyAppUsageType
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurveyView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class AppUsageSurveyPresenter : MvpPresenter<IntroductoryOfferSurveyView>() {

    private val appUsageType: IntroductoryOfferSurvey.AppUsageType = IntroductoryOfferSurvey.AppUsageType()

    private val surveyStorage: Analytics

    init {
        surveyStorage = Analytics.getInstance()
    }

    private fun updateSelectedType(type: IntroductoryOfferSurveyAppUsageType?) {
        appUsageType.selectedType = type
        surveyStorage.sendAppUsageType(appUsageType.selectedType)
        viewState.updateContinueButtonState(appUsageType.selectedType != null)
        viewState.sendSelectedAppUsageTypeInfo(appUsageType)
    }

    override fun attachView(view: IntroductoryOfferSurveyView) {
        super.attachView(view)

        // Each attach, including a reattach, reopens the step by clearing completed, but keeps any
        // earlier choice so the view can show it again.
        appUsageType.completed = false

        viewState.selectAppUsageType(appUsageType)
        viewState.sendSelectedAppUsageTypeInfo(appUsageType)
    }

    fun completeSurvey() {
        presenterScope.launch {
            appUsageType.completed = true
            viewState.sendSelectedAppUsageTypeInfo(appUsageType)
            viewState.navigateToNextSurveyStage()
        }
    }

    fun selectEducation(isChecked: Boolean) {
        presenterScope.launch {
            // Unchecking does nothing, so the last checked type stays selected until another one
            // is checked.
            if (isChecked) {
                updateSelectedType(IntroductoryOfferSurveyAppUsageType.Education)
            }
        }
    }

    fun selectPersonal(isChecked: Boolean) {
        presenterScope.launch {
            if (isChecked) {
                updateSelectedType(IntroductoryOfferSurveyAppUsageType.Personal)
            }
        }
    }

    fun skipSurvey() {
        presenterScope.launch {
            appUsageType.completed = true
            // Only the skip event goes to Analytics; the cleared type is not sent through
            // sendAppUsageType.
            appUsageType.selectedType = null

            viewState.sendSelectedAppUsageTypeInfo(appUsageType)

            surveyStorage.sendSurveySkipped()
            viewState.navigateToNextSurveyStage()
        }
    }

    fun selectWork(isChecked: Boolean) {
        presenterScope.launch {
            if (isChecked) {
                updateSelectedType(IntroductoryOfferSurveyAppUsageType.Work)
            }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Runs only on the first attach, while attachView runs on every attach.
        viewState.initView()
    }

}
