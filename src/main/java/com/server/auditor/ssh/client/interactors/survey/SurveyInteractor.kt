package com.server.auditor.ssh.client.interactors.survey

import app.survey.SurveyApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Whether and which customer survey to show. */
class SurveyInteractor @JvmOverloads constructor(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val cachedDataInteractor: CustomerSurveyCachedDataInteractor,
    private val surveyHelper: SurveyHelper,
    private val surveyApi: SurveyApi,
) {

    /** What the rating step asks the main screen to do next. */
    interface RatingCallback {
        fun onFinished()

        fun onAskForReview()
    }

    /** What the leave-a-review step asks the main screen to do next. */
    interface LeaveReviewCallback {
        fun onFinished()

        fun onOpenReviewPage()
    }
}
