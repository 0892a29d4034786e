/*
 * Runs a three-question survey screen and then decides whether to request an introductory offer.
 * Each select method stores an answer in stage and sends the view 100 or 0 depending on whether
 * that answer is complete. A complete neededTools answer calls resolveUserType, which pauses and
 * then either turns the offer off, shows the survey as complete, or calls launchOfferCheck.
 * launchOfferCheck allows one check at a time through surveyJob, maps the four results to view
 * commands and then clears the job. All output goes through the Moxy viewState.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGrantedView
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurvey
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurveyAppUsageType
import com.server.auditor.ssh.client.interactors.DataSharedInteractor
import com.server.auditor.ssh.client.interactors.TimeFormatter
import com.server.auditor.ssh.client.models.UserType
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import app.di.AdapterLocator
import app.di.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.Analytics
import analytics.AnalyticsValues
import moxy.MvpPresenter
import moxy.presenterScope
import oe.KeyValueRepository
import ri.IntroductoryOfferRepository

class IntroductoryOfferSurveyScreenPresenter : MvpPresenter<IntroductoryOfferGrantedView>() {

    /**
     * Holds the latest answer to each question; the select methods replace fields whole, and
     * resolveUserType reads appUsage to choose the education path.
     */
    data class IntroductoryOfferSurveyStage(
        var appUsage: IntroductoryOfferSurvey.AppUsageType = IntroductoryOfferSurvey.AppUsageType(),
        var manageDevices: IntroductoryOfferSurvey.ManageDevices = IntroductoryOfferSurvey.ManageDevices(),
        var neededTools: IntroductoryOfferSurvey.NeededTools = IntroductoryOfferSurvey.NeededTools()
    )

    companion object {
        /**
         * Sent to the view as 100 when an answer is complete and 0 when it is not.
         */
        private const val PROGRESS_COMPLETE = 100
        private const val PROGRESS_EMPTY = 0
    }

    /**
     * Non-null while a check runs, so repeated calls from resolveUserType or retryOfferCheck
     * return early instead of starting a second check.
     */
    private var surveyJob: Job? = null

    private val stage = IntroductoryOfferSurveyStage()

    private val offerInteractor =
        TimeFormatter(
            IntroductoryOfferRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher())
        )

    private val surveyInteractor =
        DataSharedInteractor(TermiusStorage.getInstance())

    private val syncServiceHelper: SyncServiceHelper =
        AdapterLocator.getInstance().getSyncServiceHelper()

    private val termiusStorage = TermiusStorage.getInstance()

    private val userTypeInteractor = ServiceLocator.INSTANCE.getUserTypeProvider()

    private val analytics = Analytics.getInstance()

    /**
     * Shows the next stage, awaits the result, and reacts to it: Granted starts syncs, sends
     * analytics and shows the trial; Declined turns the offer off; Finished ends the survey;
     * Failed hides loading.
     */
    private fun launchOfferCheck() {
        if (surveyJob != null) {
            return
        }
        // Runs in presenterScope, so the check is cancelled together with the presenter.
        surveyJob = presenterScope.launch {
            viewState.showNextStage()
            when (offerInteractor.checkIntroductoryOffer()) {
                TimeFormatter.OfferCheckResult.Granted -> {
                    syncServiceHelper.startProfileAndBulkSync()
                    analytics.sendTrialActivatedEvent(
                        termiusStorage.getApiKey()?.username,
                        AnalyticsValues.TrialSource.SEGMENTATION_ONBOARDING,
                        AnalyticsValues.AuthMethod.EMAIL,
                        false,
                        "14"
                    )
                    viewState.showOfferGranted(IntroductoryOfferGranted.FreeTrial)
                }

                TimeFormatter.OfferCheckResult.Declined -> {
                    surveyInteractor.setShowIntroductoryOffer(false)
                    viewState.hideKeyboard()
                }

                TimeFormatter.OfferCheckResult.Finished -> {
                    viewState.finishSurvey()
                }

                TimeFormatter.OfferCheckResult.Failed -> {
                    viewState.hideLoading()
                }
            }
            // Sent after every result, including Failed, so the user always has a way back.
            viewState.showBack()
            // Clearing the job lets a later retryOfferCheck start a new check.
            surveyJob = null
        }
    }

    /**
     * Sets the progress to complete and waits 700 ms before branching on the user type, so the
     * view can show full progress first.
     */
    private suspend fun resolveUserType() {
        viewState.setAnswerCount(PROGRESS_COMPLETE)
        delay(700)
        // A user counts as a teacher only when the selected usage type is Education.
        val isTeacher = (stage.appUsage.selectedType is IntroductoryOfferSurveyAppUsageType.Education)
        // Every type except Starter, including Undefined, turns the offer off and hides the
        // keyboard.
        when (userTypeInteractor.resolveUserType()) {
            is UserType.Pro,
            is UserType.ProTrial,
            is UserType.TeamMember,
            is UserType.TeamOwner,
            is UserType.TeamTrialOwner,
            is UserType.TeamTrialWithPro,
            is UserType.GitHubStudent,
            is UserType.GitHubTeacher,
            UserType.Undefined -> {
                surveyInteractor.setShowIntroductoryOffer(false)
                viewState.hideKeyboard()
            }
            // Free-plan users from education skip the trial offer
            UserType.Starter -> if (isTeacher) {
                viewState.showSurveyComplete()
            } else {
                // A Starter user who is not from education goes on to the offer check.
                launchOfferCheck()
            }
        }
    }

    /**
     * Runs on every attach, not only the first, so each new view receives full stage values.
     */
    override fun attachView(view: IntroductoryOfferGrantedView?) {
        super.attachView(view)
        viewState.showStageNumber(PROGRESS_COMPLETE)
        viewState.setStageProgress(PROGRESS_COMPLETE)
        viewState.setStageTitle(PROGRESS_COMPLETE)
    }

    fun selectAppUsageType(selectedAppUsageType: IntroductoryOfferSurvey.AppUsageType) {
        presenterScope.launch {
            stage.appUsage = selectedAppUsageType
            viewState.setMaxStage(if (selectedAppUsageType.isCompleted) PROGRESS_COMPLETE else PROGRESS_EMPTY)
        }
    }

    fun onSurveyClosed() {
        presenterScope.launch {
            viewState.showSkip()
        }
    }

    fun selectManageDevices(selectedManageDevices: IntroductoryOfferSurvey.ManageDevices) {
        presenterScope.launch {
            stage.manageDevices = selectedManageDevices
            viewState.setSelectedOption(if (selectedManageDevices.isCompleted) PROGRESS_COMPLETE else PROGRESS_EMPTY)
        }
    }

    fun selectNeededTools(selectedNeededTools: IntroductoryOfferSurvey.NeededTools) {
        presenterScope.launch {
            stage.neededTools = selectedNeededTools
            // An incomplete answer resets the answer count to 0 and does not go on to resolve the
            // user type.
            if (selectedNeededTools.isCompleted) {
                resolveUserType()
            } else {
                viewState.setAnswerCount(PROGRESS_EMPTY)
            }
        }
    }

    /**
     * Does nothing while a check is already running, because launchOfferCheck returns early while
     * surveyJob is set.
     */
    fun retryOfferCheck() {
        presenterScope.launch {
            launchOfferCheck()
        }
    }

    /**
     * Runs only for the first attached view, so the intro is shown once per presenter.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showIntro()
    }

}
