package sync

import apikeys.ApiKeyStorage
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import storage.KeyValueStorage

/**
 * Makes the account that just signed in the app's account: its API key (under the user's e-mail)
 * and user id are stored, so the app counts as signed in and syncs with that key. A new account
 * starts on the free plan.
 */
class SyncAccountInteractor(
    private val keyValueStorage: KeyValueStorage,
    private val callback: Callback,
) {

    interface Callback {
        /** The account is stored: the app is signed in with it. */
        fun onInitialize()
        /** The sign-in came without an API key, so there is no account to store. */
        fun onSelectionCleared()
        fun onSyncError(message: String)
    }

    fun authenticate(apiKey: ApiKey, email: String, userId: Int, encodedPassword: ByteArray) {
        encodedPassword.fill(0)
        if (apiKey.key.isNullOrEmpty()) {
            callback.onSelectionCleared()
            return
        }
        try {
            if (apiKey.username.isNullOrEmpty()) apiKey.username = email
            ApiKeyStorage.save(keyValueStorage, apiKey)
            val storage = TermiusStorage.getInstance()
            storage.saveSignedInAccount(userId, -1, false, PLAN_FREE)
            storage.loginStatus.postValue(LOGIN_STATUS_SUCCESS)
            callback.onInitialize()
        } catch (e: RuntimeException) {
            callback.onSyncError(e.message.orEmpty())
        }
    }

    private companion object {
        const val PLAN_FREE = "Free"
        const val LOGIN_STATUS_SUCCESS = "success"
    }
}
