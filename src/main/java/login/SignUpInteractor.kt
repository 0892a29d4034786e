/*
 * signUp runs the two-request sign-up on the class's own IO coroutine scope. It builds the first
 * request from whichever authentication model is given, derives the verifier from the returned
 * challenge and sends it in the final request. Results of both requests go through report, which
 * calls exactly one Callback method for each. The password array belongs to signUp from the call
 * on and is zeroed when the coroutine ends.
 */
package login

import analytics.Analytics
import android.util.Base64
import auth.SignUpRepository
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.SecurityToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import security.SrpSessionRepository
import java.io.IOException
import unnamed.`Requests$FinalSignUpRequest` as FinalSignUpRequest
import unnamed.`Requests$InitialSignUpRequest` as InitialSignUpRequest

/**
 * Creates an account: the e-mail (or SSO token) and the sign-up check token go to the sign-in
 * service, which answers with a salt; the SRP verifier made from it and the password is stored as
 * the account's. The outcome goes to [callback], from a background thread.
 */
class SignUpInteractor(
    private val signUpRepository: SignUpRepository,
    private val srpSessionRepository: SrpSessionRepository,
    private val analytics: Analytics,
    private val callback: Callback,
) {

    interface Callback {
        fun onAccountCreated()
        /** The e-mail already has an account. */
        fun onFormReset(message: String)
        /** The sign-up check token was refused: another check is needed. */
        fun onAccountError(message: String)
        fun onSignUpError(details: String)
        /** The service could not be reached. */
        fun onNetworkFailure()
        /** The connection broke during the sign-up. */
        fun onNetworkError()
        fun onFailure(message: String)
        fun onUnexpectedError()
    }

    /**
     * Each signUp call starts its own coroutine here, so two calls can run at once, and this class
     * cancels none of them.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /** [needTrial]: the new account gets the trial. The password is wiped when done. */
    fun signUp(authenticationModel: AuthenticationModel, encodedPassword: ByteArray, needTrial: Boolean) {
        scope.launch {
            try {
                analytics.trackRegistrationStarted()
                // The trial flag is inverted: needTrial true sends doNotGrantTrialAccess false.
                val request = InitialSignUpRequest.newBuilder()
                    .setDoNotGrantTrialAccess2(!needTrial)
                // An e-mail sign-up may carry one security token, enterprise SSO sends only the
                // e-mail, and Firebase SSO adds its token.
                when (authenticationModel) {
                    is EmailAuthentication -> {
                        request.setEmail2(authenticationModel.email)
                        when (val token = authenticationModel.securityToken) {
                            is SecurityToken.ReCaptchaToken -> request.setRecaptcha2(token.token)
                            is SecurityToken.PlayIntegrityToken -> request.setIntegrityToken2(token.token)
                            // Without a token, the request carries only the e-mail and the trial
                            // flag.
                            null -> {}
                        }
                    }
                    is EnterpriseSingleSignOnAuthentication -> request.setEmail2(authenticationModel.email)
                    is FirebaseSingleSignOnAuthentication -> request
                        .setEmail2(authenticationModel.email)
                        .setFirebaseToken2(authenticationModel.firebaseToken)
                }
                // Any first-step result other than Challenge, such as Refused or ConnectionFailed,
                // is reported and ends the coroutine, and the finally block still runs.
                val challenge = when (val result = signUpRepository.start(request.build())) {
                    is SignUpRepository.Result.Challenge -> result
                    else -> return@launch report(result)
                }
                // A malformed salt makes decode throw an IllegalArgumentException that is not
                // caught here, and only the finally block runs.
                val salt = Base64.decode(challenge.salt, Base64.NO_WRAP)
                val verifier = srpSessionRepository.generateVerifier(challenge.identifier, encodedPassword, salt)
                // An empty verifier counts as a failure to derive it, so the final request is not
                // sent.
                if (verifier.isEmpty()) {
                    callback.onUnexpectedError()
                    return@launch
                }
                report(signUpRepository.finish(FinalSignUpRequest.newBuilder().setVerifier2(verifier).build()))
            } finally {
                // This runs on every exit, including early returns and exceptions, so the caller's
                // array is all zeros afterwards and cannot be reused for a retry.
                encodedPassword.fill(0)
            }
        }
    }

    private fun report(result: SignUpRepository.Result) {
        when (result) {
            SignUpRepository.Result.Created -> callback.onAccountCreated()
            is SignUpRepository.Result.Refused -> when (result.key) {
                // The refusal key picks the callback, and any unknown key falls to onSignUpError
                // with the server's message.
                KEY_EMAIL_EXISTS -> callback.onFormReset(result.message)
                KEY_SECURITY_TOKEN -> callback.onAccountError(result.message)
                else -> callback.onSignUpError(result.message)
            }
            // A Failure is split by exception type: an IOException goes to onNetworkError, and any
            // other exception is reported by its message, which is empty when the exception has
            // none.
            SignUpRepository.Result.ConnectionFailed -> callback.onNetworkFailure()
            is SignUpRepository.Result.Failure ->
                if (result.exception is IOException) callback.onNetworkError()
                else callback.onFailure(result.exception.message.orEmpty())
            is SignUpRepository.Result.Challenge -> callback.onUnexpectedError()
        }
    }

    companion object {
        const val KEY_EMAIL_EXISTS = "email_exists"
        const val KEY_SECURITY_TOKEN = "security_token"
    }
}
