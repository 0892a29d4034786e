/*
 * Sends a survey answer through the API repository and maps the outcome onto a three-state Result
 * of Sent, Rejected or Failure. The answer is made of an action, an optional rating, the rating
 * time and an optional comment. sendSurveyData does the call and the mapping, and
 * sendSurveyDataBlocking runs it with runBlocking for callers outside coroutines. Exceptions that
 * the repository reports are logged and reach the caller only as Failure.
 */
package app.survey

import com.server.auditor.ssh.client.synchronization.api.models.user.CustomerSurveyAction
import java.util.Date
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.ErrorLogger
import notifications.SendCustomerSurveyDataApiRepository
import app.sharing.util.ThemeColors
import kotlin.coroutines.resume

class SendCustomerSurveyData(private val sendCustomerSurveyDataApiRepository: SendCustomerSurveyDataApiRepository) {

    suspend fun sendSurveyData(
        surveyAction: CustomerSurveyAction,
        rating: Int?,
        userRatedAt: Date,
        comment: String?
    ): Result {
        val sendResult = sendCustomerSurveyDataApiRepository.sendSurveyData(surveyAction, rating, userRatedAt, comment)
        // The send has already completed before this block runs, so each branch resumes the
        // continuation once with the mapped value.
        return suspendCancellableCoroutine { continuation ->
            val result = when (sendResult) {
                SendCustomerSurveyDataApiRepository.SendResult.Sent -> continuation.resume(Result.Sent)
                SendCustomerSurveyDataApiRepository.SendResult.Rejected -> continuation.resume(Result.Rejected)
                SendCustomerSurveyDataApiRepository.SendResult.Failure -> continuation.resume(Result.Failure)
                is SendCustomerSurveyDataApiRepository.SendResult.ExceptionError -> {
                    ErrorLogger.d(sendResult.exception)
                    continuation.resume(Result.Failure)
                }
            }

            ThemeColors.emit(result)
        }
    }

    /**
     * Blocks the calling thread until the send and the mapping finish.
     */
    fun sendSurveyDataBlocking(
        surveyAction: CustomerSurveyAction,
        rating: Int?,
        userRatedAt: Date,
        comment: String?
    ) = runBlocking {
        sendSurveyData(surveyAction, rating, userRatedAt, comment)
    }

    sealed class Result {
        object Sent : Result()
        object Rejected : Result()
        object Failure : Result()
    }
}
