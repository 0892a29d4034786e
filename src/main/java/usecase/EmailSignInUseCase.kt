/*
 * Sends the e-mail and the optional captcha token to checkEmail. It turns the raw response into an
 * Answer through the repository, then calls exactly one listener method. Network failure and a
 * null response both end in onConnectionRestored, and nothing is returned to the caller.
 */
package usecase

import api.EmailApi
import repository.SignUpRepository
import java.io.IOException

/**
 * The e-mail step of an e-mail sign-up or sign-in: asks the service about the e-mail (with the
 * reCAPTCHA token of the check) and tells the listener where the user goes on.
 */
class EmailSignInUseCase(
    private val service: EmailApi,
    private val signUpRepository: SignUpRepository,
    private val emailSignInListener: EmailSignInListener,
) {

    interface EmailSignInListener {
        /** The e-mail's domain signs in with enterprise single sign-on. */
        fun onEmailAccepted(email: String)

        /** [isVerified]: no account has the e-mail yet, so it can sign up; else its account is unlocked. */
        fun onVerificationResult(isVerified: Boolean, email: String)

        /** The service refused the e-mail with this message. */
        fun onError(error: String)

        /** The check failed for another reason. */
        fun onSignUpFailed(error: String)

        /** The service could not be reached. */
        fun onConnectionRestored()
    }

    /**
     * The captcha may be null and is passed on as it is.
     */
    suspend fun signUp(email: String, captcha: String?) {
        val response = try {
            service.checkEmail(email, captcha)
        } catch (e: IOException) {
            // Only IOException is caught here; any other exception from checkEmail reaches the
            // caller.
            emailSignInListener.onConnectionRestored()
            return
        } ?: return emailSignInListener.onConnectionRestored()
        when (val answer = signUpRepository.read(response)) {
            is SignUpRepository.Answer.Checked -> when {
                // Single sign-on is checked first, so an SSO domain never reaches
                // onVerificationResult, even when it has an account.
                answer.singleSignOn -> emailSignInListener.onEmailAccepted(email)
                else -> emailSignInListener.onVerificationResult(!answer.accountExists, email)
            }
            is SignUpRepository.Answer.Refused -> emailSignInListener.onError(answer.message)
            is SignUpRepository.Answer.Failed -> emailSignInListener.onSignUpFailed("HTTP ${answer.code}")
        }
    }
}
