/*
 * Fetches the encrypted personal key set using the stored API key and maps the helper's answer to
 * a three-case result.
 */
package app.notifications

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedPersonalKeySet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import sync.encryption.ApiSuccess
import sync.encryption.EncryptionApiHelper

/** Fetches the account's personal key set from the server. */
class FetchKeySetApiRepository(
    private val termiusStorage: TermiusStorage,
    private val networkDispatcher: CoroutineDispatcher,
) {

    sealed class Result {
        class Success(val value: EncryptedPersonalKeySet) : Result()
        object Error : Result()
        object NetworkError : Result()
    }

    suspend fun fetchKeySet(): Result {
        // Without an API key no request is made and the result is Error.
        val apiKey = termiusStorage.getApiKey() ?: return Result.Error
        // The helper call runs on the network dispatcher, so the caller's thread is not blocked.
        val result = withContext(networkDispatcher) {
            EncryptionApiHelper().apply { setApiKey(apiKey) }.personalKeySet
        }
        return when {
            result is ApiSuccess && result.data != null -> Result.Success(result.data)
            // A code of 0 is reported as NetworkError; any other failure, or an ApiSuccess without
            // data, is Error.
            result.code == 0 -> Result.NetworkError
            else -> Result.Error
        }
    }
}
