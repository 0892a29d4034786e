/*
 * Every answer goes through update, a load-change-save of the cached data. Each finishing answer
 * sets completed before send runs the server call and then the callback. checkRateUsConditions
 * reads that same state, so a completed survey is not offered again and a postponed one waits out
 * its delay.
 */
package com.server.auditor.ssh.client.interactors.survey

import app.survey.SurveyApi
import com.server.auditor.ssh.client.synchronization.api.models.user.CustomerSurveyAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Whether and which customer survey to show. The rate-us survey is asked after
 * [MIN_LAUNCHES] starts of the app, once: rating, leaving a review or sending feedback finishes
 * it, closing it puts it off for [POSTPONE_MILLIS]. A rating of [MIN_REVIEW_RATING] or more asks
 * for a store review. Each answer that finishes it goes to the server (the rating, the typed
 * feedback as its comment, and what the user did); the flow goes on once the server answered.
 */
class SurveyInteractor @JvmOverloads constructor(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val cachedDataInteractor: CustomerSurveyCachedDataInteractor,
    private val surveyHelper: SurveyHelper,
    private val surveyApi: SurveyApi,
) {
    interface RatingCallback {
        fun onFinished()
        fun onAskForReview()
    }

    interface LeaveReviewCallback {
        fun onFinished()
        fun onOpenReviewPage()
    }

    fun checkRateUsConditions(onShow: Runnable) {
        val data = cachedDataInteractor.load()
        // A postponedAt of 0 means the survey was never put off. For example, put off 3 days ago
        // means 3 of 7 days have passed, so it is still postponed. After 8 days it shows again,
        // once launchCount is at least 5.
        val postponed = data.postponedAt != 0L && System.currentTimeMillis() - data.postponedAt < POSTPONE_MILLIS
        if (!data.completed && !postponed && data.launchCount >= MIN_LAUNCHES) {
            onShow.run()
        }
    }

    fun submitRating(rating: Int, callback: RatingCallback) {
        update { it.copy(rating = rating) }
        // A rating of 4 or more keeps the survey open for the review step. The server then hears
        // of it only from leaveReview, skipLeaveReview or cancelLeaveReview. A lower rating
        // finishes locally without any server call.
        if (rating >= MIN_REVIEW_RATING) {
            callback.onAskForReview()
        } else {
            finish()
            callback.onFinished()
        }
    }

    /**
     * This calls back at once and stores nothing.
     */
    fun requestTextFeedback(onReady: Runnable) {
        onReady.run()
    }

    /**
     * Sets postponedAt to now without finishing, so the survey returns after POSTPONE_MILLIS.
     */
    fun cancelRating() {
        update { it.copy(postponedAt = System.currentTimeMillis()) }
    }

    fun leaveReview(rating: Int, callback: LeaveReviewCallback) {
        finish()
        send(CustomerSurveyAction.LEAVE_REVIEW, rating, null) { callback.onOpenReviewPage() }
    }

    fun skipLeaveReview(rating: Int, onDone: Runnable) {
        finish()
        send(CustomerSurveyAction.SKIP_REVIEW, rating, null, onDone)
    }

    fun cancelLeaveReview(rating: Int) {
        finish()
        // The callback is empty, so the call is made only for the server's record.
        send(CustomerSurveyAction.DISMISS_REVIEW, rating, null) {}
    }

    fun sendTextFeedback(rating: Int, feedback: String, onSent: Runnable) {
        update { it.copy(rating = rating) }
        finish()
        send(CustomerSurveyAction.SEND_FEEDBACK, rating, feedback, onSent)
    }

    fun skipTextFeedback(rating: Int, onDone: Runnable) {
        finish()
        send(CustomerSurveyAction.SKIP_FEEDBACK, rating, null, onDone)
    }

    /**
     * Unlike the other text-feedback answers, this only postpones the survey and sends nothing.
     */
    fun cancelTextFeedback(rating: Int) {
        update { it.copy(postponedAt = System.currentTimeMillis()) }
    }

    /** Forgets the survey state, e.g. for a newly signed-up account. */
    fun reset() {
        cachedDataInteractor.clear()
    }

    private fun finish() = update { it.copy(completed = true) }

    private fun send(action: CustomerSurveyAction, rating: Int, comment: String?, onDone: Runnable) {
        // A new scope is created per call and is not tied to any lifecycle. The callback runs on
        // mainDispatcher after sendSurveyData returns.
        CoroutineScope(mainDispatcher).launch {
            surveyApi.sendSurveyData(action, rating, comment)
            onDone.run()
        }
    }

    private fun update(change: (CustomerSurveyCachedDataInteractor.CachedData) -> CustomerSurveyCachedDataInteractor.CachedData) {
        cachedDataInteractor.save(change(cachedDataInteractor.load()))
    }

    private companion object {
        const val MIN_LAUNCHES = 5
        const val MIN_REVIEW_RATING = 4
        /**
         * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which is one week. The L makes it a Long, the
         * type of the timestamps it is compared with.
         */
        const val POSTPONE_MILLIS = 7L * 24 * 60 * 60 * 1000
    }
}
