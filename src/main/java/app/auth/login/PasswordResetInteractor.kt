/*
 * Requests a password reset through the repository and turns each of its four results into exactly
 * one callback call, so the caller reacts through the callback rather than a return value. Network
 * failures go to onFinishException and other failures to onRetryException. A refusal passes its
 * message to onResetError.
 */
package app.auth.login

import ti.PasswordResetRepository

/** Asks the server to mail the account a password reset link and reports how that went. */
class PasswordResetInteractor(
    private val passwordResetRepository: PasswordResetRepository,
    private val callback: Callback,
) {

    interface Callback {
        /** The link is on its way: the user sets a new password from the mail. */
        fun onPasswordRequired()
        fun onResetError(error: String)
        /** The server could not be reached. */
        fun onFinishException(exception: Exception)
        fun onRetryException(exception: Exception)
    }

    /**
     * Suspends until the repository answers. The callback then runs directly in the caller's
     * coroutine.
     */
    suspend fun sendPasswordReset(email: String) {
        when (val result = passwordResetRepository.requestReset(email)) {
            PasswordResetRepository.Result.Sent -> callback.onPasswordRequired()
            is PasswordResetRepository.Result.Refused -> callback.onResetError(result.message)
            is PasswordResetRepository.Result.NetworkError -> callback.onFinishException(result.exception)
            is PasswordResetRepository.Result.Failure -> callback.onRetryException(result.exception)
        }
    }
}
