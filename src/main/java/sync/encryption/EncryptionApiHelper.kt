/*
 * Every request goes through execute, which builds a sync interface authorised with the current
 * API key, runs the call on the calling thread and turns the outcome into an ApiResult. setApiKey
 * must come first: until then each call answers ApiError(401) and sends nothing. The two getters
 * send a new request on every read, with nothing cached. Only getBulkAccount throws on failure
 * instead of returning a result.
 */
package sync.encryption

import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.api.models.user.BulkAccountResponse
import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedEncryptionKey
import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedPersonalKeySet
import com.server.auditor.ssh.client.synchronization.retrofit.NewEncryptedEncryptionKey
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import com.server.auditor.ssh.client.synchronization.retrofit.SyncRestInterface
import retrofit2.Call
import java.io.IOException

/**
 * Blocking calls to the sync API's encryption key endpoints, authorised with the API key last set.
 * Each call answers an [ApiResult]: [ApiSuccess] for a 2xx answer, [ApiError] with the status code
 * otherwise (code 0 when the server could not be reached).
 */
class EncryptionApiHelper {

    /**
     * Read again by every request, so a key replaced through setApiKey applies from the next call
     * on.
     */
    private var apiKey: ApiKey? = null

    fun setApiKey(apiKey: ApiKey) {
        this.apiKey = apiKey
    }

    val teamEncryptionKey: ApiResult<EncryptedEncryptionKey>
        get() = execute { it.getTeamEncryptionKey() }

    val personalKeySet: ApiResult<EncryptedPersonalKeySet>
        get() = execute { it.getPersonalKeySet() }

    fun postPersonalKeySet(keySet: EncryptedPersonalKeySet): ApiResult<EncryptedPersonalKeySet> =
        execute { it.postPersonalKeySet(keySet) }

    fun postTeamEncryptionKey(key: NewEncryptedEncryptionKey): ApiResult<EncryptedEncryptionKey> =
        execute { it.postTeamEncryptionKey(key) }

    /** The account as the server has it; throws when it cannot be read. */
    fun getBulkAccount(): BulkAccountResponse {
        // An error code and a 2xx answer with an empty body both end in the exception; offline the
        // message reads "Bulk account response code 0".
        val result = execute { it.getBulkAccount() }
        if (result is ApiSuccess && result.data != null) {
            return result.data
        }
        throw IOException("Bulk account response code ${result.code}")
    }

    private fun <T> execute(request: (SyncRestInterface) -> Call<T>): ApiResult<T> {
        val key = apiKey ?: return ApiError(HTTP_UNAUTHORIZED)
        return try {
            // Retrofit's execute blocks until the answer arrives, so callers must not be on the
            // main thread.
            val response = request(RetrofitHelper.getAuthSyncRestInterface(key)).execute()
            if (response.isSuccessful) ApiSuccess(response.code(), response.body()) else ApiError(response.code())
        } catch (e: IOException) {
            // Only IOException, a transport failure, becomes code 0; any other exception from the
            // call reaches the caller.
            ApiError(0)
        }
    }

    private companion object {
        const val HTTP_UNAUTHORIZED = 401
    }
}
