/*
 * Passes the phone number and token to the cloud sync repository and maps each of its four result
 * kinds onto one listener call. The enabled result's token or the error's message is passed
 * through.
 */
package interactors

import pg.CloudSyncRepository

/**
 * Turns on two-factor authentication for the signed-in account with the phone number the codes go
 * to, and tells the listener how the server answered.
 */
class PhoneNumberInteractor(
    private val cloudSyncRepository: CloudSyncRepository,
    private val listener: Listener,
) {

    interface Listener {
        /** The server refused the phone number. */
        fun onFailed()
        /** Two-factor authentication is on; the token is the server's id of the code sender. */
        fun onSuccess(token: String)
        fun onNetworkError()
        fun onError(message: String)
    }

    /**
     * Runs in the caller's coroutine, so the listener is called on whatever context the caller is
     * on. Exactly one listener method fires per call unless the repository throws.
     */
    suspend fun sendCode(phoneNumber: String, token: String) {
        when (val result = cloudSyncRepository.enableTwoFactorAuth(phoneNumber, token)) {
            is CloudSyncRepository.TwoFactorResult.Enabled -> listener.onSuccess(result.token)
            CloudSyncRepository.TwoFactorResult.InvalidPhoneNumber -> listener.onFailed()
            CloudSyncRepository.TwoFactorResult.NetworkError -> listener.onNetworkError()
            is CloudSyncRepository.TwoFactorResult.Error -> listener.onError(result.message)
        }
    }
}
