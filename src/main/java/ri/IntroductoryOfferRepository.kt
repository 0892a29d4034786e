/*
 * Sends the offer activation request through the sync REST interface and maps what comes back to
 * an ActivationResult.
 */
package ri

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

/** Asks the sync API to grant the signed-in user the introductory offer. */
class IntroductoryOfferRepository(
    private val restApiClient: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    sealed class ActivationResult {
        object Granted : ActivationResult()
        /** The account may not have the offer (400 or 403). */
        object Refused : ActivationResult()
        /** The offer service is not available now (503). */
        object Unavailable : ActivationResult()
        object Failed : ActivationResult()
    }

    suspend fun activateIntroductoryOffer(): ActivationResult {
        // Without a sync interface no request is sent, and the result is Refused.
        val sri = restApiClient.getSyncRestInterface() ?: return ActivationResult.Refused
        return try {
            // Only the network call runs on networkDispatcher, and the mapping runs in the
            // caller's context. I/O failures become Failed, while any other exception reaches the
            // caller.
            val response = withContext(networkDispatcher) { sri.postActivateIntroductoryOffer() }
            when {
                response.isSuccessful -> ActivationResult.Granted
                // Statuses that are not listed and not successful, e.g. 401 or 500, end as Failed.
                response.code() == 400 || response.code() == 403 -> ActivationResult.Refused
                response.code() == 503 -> ActivationResult.Unavailable
                else -> ActivationResult.Failed
            }
        } catch (e: IOException) {
            ActivationResult.Failed
        }
    }
}
