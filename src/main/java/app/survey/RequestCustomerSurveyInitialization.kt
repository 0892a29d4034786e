/*
 * Turns the repository's survey initialization outcome into a two-state Result, folding failure,
 * network error and exception cases into Failure. requestInitialization does the mapping, and
 * initializeBlocking wraps it in runBlocking for callers outside coroutines.
 */
package app.survey

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.ErrorLogger
import app.notifications.CustomerSurveyRepository
import kotlin.coroutines.resume

class RequestCustomerSurveyInitialization(private val requestCustomerSurveyInitializationRepository: CustomerSurveyRepository) {

    suspend fun requestInitialization(): Result {
        val initResult = requestCustomerSurveyInitializationRepository.initializeCustomerSurvey()
        // The repository call has already returned by this point, so the block resumes at once
        // with the mapped value.
        return suspendCancellableCoroutine { continuation ->
            when (initResult) {
                CustomerSurveyRepository.SurveyInitResult.Success -> continuation.resume(Result.Success)
                CustomerSurveyRepository.SurveyInitResult.Failure -> continuation.resume(Result.Failure)
                // The returned Result does not tell network errors apart from other failures.
                CustomerSurveyRepository.SurveyInitResult.NetworkError -> continuation.resume(Result.Failure)
                is CustomerSurveyRepository.SurveyInitResult.ExceptionError -> {
                    ErrorLogger.d(initResult.exception)
                    continuation.resume(Result.Failure)
                }
            }
        }
    }

    fun initializeBlocking(): Result =
        runBlocking {
            requestInitialization()
        }

    sealed class Result {
        object Success : Result()
        object Failure : Result()
    }
}
