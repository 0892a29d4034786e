/*
 * Changes the account's username after trading a server-supplied token for a security token, and
 * reports every outcome to a MigrationView. migrate picks the path by login state. When logged
 * out, the token is Base64-encoded and exchanged through SecurityTokenApi. When logged in, it is
 * exchanged together with the stored API key through ObtainSecurityTokenInteractor. A successful
 * exchange on either path hands the resulting token to changeUsername, which calls
 * ChangeUsernameApi and updates the locally stored API key before signalling success, while
 * loadUsername separately reads a stored username for the view.
 */
package app.migration

import account.ChangeUsernameApi
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import sync.encryption.Base64Encoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.auth.login.ObtainSecurityTokenInteractor
import ti.SecurityTokenApi
import storage.KeyValueStorage
import app.sharing.util.TimeFormatter
import extensions.exhaustive

class CryptoMigrator(
    private val securityTokenApiRepository: SecurityTokenApi,
    private val obtainSecurityTokenInteractor: ObtainSecurityTokenInteractor,
    private val changeUsernameApiRepo: ChangeUsernameApi,
    private val termiusStorage: TermiusStorage,
    private val keyValueStorage: KeyValueStorage,
    private val callback: MigrationView,
) {

    /**
     * Receives every user-visible result; showMessage takes a title and a message, and callers
     * pass an empty string for whichever part they leave out.
     */
    interface MigrationView {
        fun onUsernameLoaded(username: String)

        fun showThrottledError(message: String)

        fun onSuccess()

        fun showMessage(title: String, message: String)
    }

    /**
     * Read from the app resources on each access rather than cached.
     */
    private val invalidPasswordMessage: String
        get() = TermiusApplication.getAppContext().getString(R.string.change_email_password_invalid)

    /**
     * Used only when no user is logged in. Only a Token result continues to changeUsername; every
     * other branch ends the migration with one message to the view. The trailing exhaustive makes
     * the when an expression, so an unhandled result subtype is a compile error.
     */
    private suspend fun verifySecurityToken(username: String, serverToken: ByteArray, password: String?) {
        val encodedToken = Base64Encoder.encode(serverToken)
        when (val result = securityTokenApiRepository.requestSecurityToken(encodedToken!!)) {
            is SecurityTokenApi.SecurityTokenResult.Token -> changeUsername(username, password, result.token)

            is SecurityTokenApi.SecurityTokenResult.Throttled -> {
                // The retryAfter seconds are formatted by TimeFormatter and inserted into the
                // throttling text.
                callback.showMessage(
                    "",
                    TermiusApplication.getAppContext().getString(
                        R.string.new_crypto_migration_security_token_throttled_mm_ss,
                        TimeFormatter.formatSeconds(result.retryAfter)
                    )
                )
            }

            // These five failures share one generic unexpected-error text, so the view cannot tell
            // them apart.
            SecurityTokenApi.SecurityTokenResult.Timeout,
            SecurityTokenApi.SecurityTokenResult.Unavailable,
            is SecurityTokenApi.SecurityTokenResult.UnexpectedError,
            is SecurityTokenApi.SecurityTokenResult.Failure,
            SecurityTokenApi.SecurityTokenResult.Unknown -> {
                callback.showMessage(
                    "",
                    TermiusApplication.getAppContext().getString(R.string.login_registration_unexpected_error)
                )
            }

            SecurityTokenApi.SecurityTokenResult.NetworkError -> {
                // The network error text goes in the title slot with an empty message, unlike most
                // branches, which fill the message.
                callback.showMessage(TermiusApplication.getAppContext().getString(R.string.login_registration_network_error), "")
            }

            is SecurityTokenApi.SecurityTokenResult.ErrorMessage -> {
                callback.showMessage(result.title, result.message)
            }
        }.exhaustive
    }

    /**
     * Used when logged in; the raw server token is passed without Base64 encoding, paired with the
     * stored API key's key, or an empty string when no API key is stored.
     */
    private suspend fun migrateWithApiKey(username: String, serverToken: ByteArray, password: String?) {
        val encosedToken = termiusStorage.getApiKey()?.key ?: ""
        val result = obtainSecurityTokenInteractor.obtainSecurityToken(serverToken, encosedToken)

        // Only Success proceeds to changeUsername; an invalid password, throttling and an outdated
        // app each get their own text, and the remaining failures share the generic one.
        when (result) {
            is ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.Success ->
                changeUsername(username, password, result.token)

            is ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.Conflict,
            is ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.Forbidden,
            is ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.ServerError,
            is ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.UnexpectedResponse,
            is ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.UnknownError,
            is ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.Unauthorized -> {
                callback.showMessage("", TermiusApplication.getAppContext().getString(R.string.login_registration_unexpected_error))
            }

            ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.InvalidPassword -> {
                callback.showMessage("", invalidPasswordMessage)
            }

            ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.ThrottledLater -> {
                callback.showMessage(
                    "",
                    TermiusApplication.getAppContext().getString(R.string.new_crypto_migration_security_token_throttled_later)
                )
            }

            ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.OutdatedApp -> {
                callback.showMessage(
                    "",
                    TermiusApplication.getAppContext().getString(R.string.outdated_app_error_message)
                )
            }

            ObtainSecurityTokenInteractor.ObtainSecurityTokenResult.NetworkError -> {
                callback.showMessage(TermiusApplication.getAppContext().getString(R.string.login_registration_network_error), "")
            }
        }
    }

    /**
     * Entry point; the branch depends only on isLoggedIn at call time, and password, null by
     * default, reaches changeUsername unchanged on either path.
     */
    suspend fun migrate(username: String, serverToken: ByteArray, password: String? = null) {
        if (!termiusStorage.isLoggedIn()) {
            verifySecurityToken(username, serverToken, password)
        } else {
            migrateWithApiKey(username, serverToken, password)
        }
    }

    /**
     * Local state changes only after the server accepts the new username: the stored API key's
     * username is replaced and saved, then onSuccess fires. With no stored API key the safe calls
     * skip the save, but onSuccess is still called.
     */
    private suspend fun changeUsername(username: String, password: String?, token: String) {
        when (val result = changeUsernameApiRepo.changeUsername(username, token, password)) {
            ChangeUsernameApi.ChangeUsernameResult.Success -> {
                val user = TermiusStorage.getInstance().getApiKey()
                user?.username = username
                user?.saveApiKey(keyValueStorage)
                callback.onSuccess()
            }

            // As with the token errors, the network error text is sent as the title.
            ChangeUsernameApi.ChangeUsernameResult.NetworkError -> callback.showMessage(
                TermiusApplication.getAppContext().getString(R.string.login_registration_network_error),
                ""
            )

            is ChangeUsernameApi.ChangeUsernameResult.Throttled -> {
                callback.showMessage(
                    "",
                    TermiusApplication.getAppContext().getString(
                        R.string.new_crypto_migration_security_token_throttled_mm_ss,
                        TimeFormatter.formatSeconds(result.retryAfter)
                    )
                )
            }

            is ChangeUsernameApi.ChangeUsernameResult.Error -> {
                // A null title or message from the server becomes an empty string.
                callback.showMessage(result.title ?: "", result.message ?: "")
            }

            ChangeUsernameApi.ChangeUsernameResult.UnexpectedError,
            ChangeUsernameApi.ChangeUsernameResult.UnknownError -> {
                callback.showMessage(
                    TermiusApplication.getAppContext().getString(R.string.login_registration_unexpected_error),
                    ""
                )
            }


            is ChangeUsernameApi.ChangeUsernameResult.ThrottledMessage -> {
                // Throttled results that carry text go to showThrottledError, whereas Throttled
                // with retryAfter goes through showMessage.
                callback.showThrottledError(result.message)
            }
        }.exhaustive
    }

    suspend fun loadUsername() {
        // The storage read runs on the context from Dispatchers.Default. A missing entry falls back to an
        // empty array, so an empty username is passed on rather than an error. The bytes are
        // decoded with the platform default charset.
        val username = withContext(Dispatchers.Default) {
            String(
                keyValueStorage.getByteArray(
                    "6170695F757365726E616D65",
                    ByteArray(0)
                )
            )
        }
        // Called after withContext returns, so the view is notified on the caller's context, not
        // on Dispatchers.Default.
        callback.onUsernameLoaded(username)
    }

    companion object
}
