/*
 * Builds the survey answer as a JSON body and posts it on the network dispatcher. The outcome is
 * folded into SendResult, so callers never see an exception from this call.
 */
package notifications

import app.di.RestApiClientFactory
import app.sharing.util.ThemeColors
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.synchronization.api.models.user.CustomerSurveyAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Sends an answer of the customer survey (rating, comment, action) to the sync service. */
class SendCustomerSurveyDataApiRepository(
    private val restApiClient: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    /**
     * Sent is a 2xx status, Rejected a 4xx, Failure any other status, an IOException or no client.
     * ExceptionError carries any other exception.
     */
    sealed class SendResult {
        object Sent : SendResult()
        /** The server answered and refused the answer (a 4xx status). */
        object Rejected : SendResult()
        object Failure : SendResult()
        data class ExceptionError(val exception: Exception) : SendResult()
    }

    suspend fun sendSurveyData(
        surveyAction: CustomerSurveyAction,
        rating: Int?,
        userRatedAt: Date,
        comment: String?,
    ): SendResult {
        // Nobody signed in: there is no client and nothing is sent.
        val sri = restApiClient.getSyncRestInterface() ?: return SendResult.Failure
        val body = JsonObject()
        body.addProperty("action", ThemeColors.enumToString(surveyAction))
        // A null rating or comment still sends its key, because Gson stores a null value as JSON
        // null.
        body.addProperty("rating", rating)
        // Seconds precision with no zone offset, formatted in the device's default time zone. A
        // new formatter per call avoids sharing SimpleDateFormat across threads.
        body.addProperty("user_rated_at", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(userRatedAt))
        body.addProperty("comment", comment)
        return try {
            val response = withContext(networkDispatcher) { sri.postCustomerSurveyData(body) }
            when {
                response.isSuccessful -> SendResult.Sent
                // For example, 404 gives Rejected, while 500 falls through to Failure.
                response.code() in 400..499 -> SendResult.Rejected
                else -> SendResult.Failure
            }
        } catch (e: IOException) {
            SendResult.Failure
        } catch (e: Exception) {
            SendResult.ExceptionError(e)
        }
    }
}
