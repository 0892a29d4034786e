/*
 * Asks the server to start a customer survey on the injected dispatcher and reports the outcome as
 * a SurveyInitResult without throwing. Only the HTTP status decides success, and the response body
 * is never read.
 */
package app.notifications

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

class CustomerSurveyRepository(
    private val restApiClient: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    sealed class SurveyInitResult {
        object Success : SurveyInitResult()
        object Failure : SurveyInitResult()
        object NetworkError : SurveyInitResult()
        data class ExceptionError(val exception: Exception) : SurveyInitResult()
    }

    suspend fun initializeCustomerSurvey(): SurveyInitResult {
        // A missing interface yields Failure, the same result as a non-2xx response, so callers
        // cannot tell the two apart.
        val sri = restApiClient.getSyncRestInterface() ?: return SurveyInitResult.Failure
        return try {
            val response = withContext(networkDispatcher) {
                sri.postRequestCustomerSurveyInitialization()
            }
            if (response.isSuccessful) SurveyInitResult.Success else SurveyInitResult.Failure
        } catch (e: IOException) {
            SurveyInitResult.NetworkError
        } catch (e: Exception) {
            SurveyInitResult.ExceptionError(e)
        }
    }
}
