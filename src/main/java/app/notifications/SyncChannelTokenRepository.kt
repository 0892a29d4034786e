/*
 * Requests private subscription tokens for a client id over the sync REST interface and turns
 * every outcome into a ChannelTokenResult instead of throwing. The network call runs on the
 * injected dispatcher. getChannelTokens wraps the suspend fetch in runBlocking for callers outside
 * coroutines.
 */
package app.notifications

import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.synchronization.api.models.user.CentrifugoChannelTokenList
import com.server.auditor.ssh.client.synchronization.api.models.user.CentrifugoClientId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.IOException
import org.json.JSONException

class SyncChannelTokenRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher
) {
    sealed class ChannelTokenResult {
        data class Success(val channels: CentrifugoChannelTokenList) : ChannelTokenResult()
        object Unauthorized : ChannelTokenResult()
        object Forbidden : ChannelTokenResult()
        object NetworkError : ChannelTokenResult()
        object Failure : ChannelTokenResult()
    }

    /**
     * Only 401 and 403 get their own results; any other unsuccessful code, such as 404 or 500,
     * becomes Failure.
     */
    private fun mapHttpStatus(status: Int): ChannelTokenResult {
        return when (status) {
            401 -> ChannelTokenResult.Unauthorized
            403 -> ChannelTokenResult.Forbidden
            else -> ChannelTokenResult.Failure
        }
    }

    suspend fun fetchChannelTokens(clientId: String): ChannelTokenResult {
        val syncRestInterface = restApiClientFactory.createSyncRestInterface()
        return try {
            // A null interface from the factory returns Failure before any request is made.
            if (syncRestInterface == null) return ChannelTokenResult.Failure

            val response = withContext(networkDispatcher) {
                syncRestInterface.requestPrivateSubscriptionToken(CentrifugoClientId(clientId))
            }

            val body = response.body()
            // A successful code with a null body still goes through mapHttpStatus, so a 200
            // without a body yields Failure.
            if (response.isSuccessful && body != null) {
                ChannelTokenResult.Success(body)
            } else {
                mapHttpStatus(response.code())
            }
        } catch (e: JSONException) {
            ChannelTokenResult.Failure
        } catch (e: IOException) {
            // Only IOException maps to NetworkError; JSON errors and every other exception become
            // Failure.
            ChannelTokenResult.NetworkError
        } catch (e: Exception) {
            ChannelTokenResult.Failure
        }
    }

    fun getChannelTokens(clientId: String): ChannelTokenResult {
        // Blocks the calling thread until the fetch, including its switch to networkDispatcher,
        // completes.
        return runBlocking {
            fetchChannelTokens(clientId)
        }
    }
}
