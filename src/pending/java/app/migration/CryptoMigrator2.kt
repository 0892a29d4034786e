/*
 * Obtains a security token from a master key and reports the outcome only through
 * MigrationCallback. migrate picks one of two paths. The libsodium path asks
 * ObtainSecurityTokenInteractor, using the stored app API key. The legacy path sends the
 * Base64-encoded key to SecurityTokenApi. Each branch maps its result onto one callback call,
 * turns throttling into a localized message via showError, and sends unmatched result types to
 * onUnknownError.
 */
package app.migration

import app.auth.login.ObtainSecurityTokenInteractor
import app.auth.login.ObtainSecurityTokenInteractor.ObtainSecurityTokenResult
import app.sharing.util.TimeFormatter
import app.sharing.util.exhaustive
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.repositories.apikey.AppApiKeyRepository
import com.server.auditor.ssh.client.repositories.securitytoken.SecurityTokenApi
import com.server.auditor.ssh.client.repositories.securitytoken.SecurityTokenApi.SecurityTokenResult
import sync.encryption.Base64Encoder

class CryptoMigrator2(
    private val securityTokenApiRepo: SecurityTokenApi,
    private val obtainSecurityTokenInteractor: ObtainSecurityTokenInteractor,
    private val isLibsodiumEncryptionEnabled: () -> Boolean,
    private val appApiKeyRepo: AppApiKeyRepository,
    private val callback: MigrationCallback
) {

    companion object

    interface MigrationCallback {
        fun onMigrationCompleted()
        fun onMigrationSkipped()
        fun onInvalidSecurityToken()
        fun onSecurityTokenReceived(token: String)
        fun onUnknownError()
        fun showError(errorMessage: String)
    }

    @Suppress("DEPRECATION")
    suspend fun migrate(masterKey: ByteArray) {
        // The flag is a function, so it is evaluated on each call; a change between calls switches
        // the path without rebuilding the object.
        if (isLibsodiumEncryptionEnabled()) {
            migrateLibsodium(masterKey)
        } else {
            migrateLegacy(masterKey)
        }
    }

    private suspend fun migrateLibsodium(masterKey: ByteArray) {
        // A missing stored key is passed on as an empty string rather than stopping the migration.
        val apiKey = appApiKeyRepo.getApiKey()?.key ?: ""
        when (val result = obtainSecurityTokenInteractor.obtain(masterKey, apiKey = apiKey)) {
            is ObtainSecurityTokenResult.Success -> {
                callback.onSecurityTokenReceived(result.token)
            }
            // Done reports completion directly, unlike Success, which hands the token back for the
            // caller to act on.
            ObtainSecurityTokenResult.Done -> {
                callback.onMigrationCompleted()
            }
            ObtainSecurityTokenResult.NotRequired -> {
                callback.onMigrationSkipped()
            }
            // This throttle result carries no wait time, so a fixed message is shown instead of
            // the formatted delay used by the legacy path.
            ObtainSecurityTokenResult.ThrottledLater -> {
                val errorMessage = TermiusApplication.getAppContext().resources
                    .getString(R.string.new_crypto_migration_security_token_throttled_later)
                callback.showError(errorMessage)
            }
            ObtainSecurityTokenResult.InvalidPassword -> {
                callback.onInvalidSecurityToken()
            }
            is ObtainSecurityTokenResult.Failure -> {
                callback.showError(result.message)
            }
            else -> {
                callback.onUnknownError()
            }
        }
    }

    @Suppress("DEPRECATION")
    private suspend fun migrateLegacy(masterKey: ByteArray): Unit {
        // The !! throws NullPointerException if the encoder returns null, before any request is
        // made.
        when (val result = securityTokenApiRepo.fetchSecurityToken(Base64Encoder.encode(masterKey)!!)) {
            is SecurityTokenResult.Success -> {
                callback.onSecurityTokenReceived(result.token)
            }
            is SecurityTokenResult.Unknown -> {
                callback.onUnknownError()
            }
            is SecurityTokenResult.Throttled -> {
                // The throttle delay in seconds is formatted by TimeFormatter and inserted into
                // the message, so the user sees how long to wait.
                val errorMessage = TermiusApplication.getAppContext().resources.getString(
                    R.string.new_crypto_migration_security_token_throttled_mm_ss,
                    TimeFormatter.formatSeconds(result.seconds)
                )
                callback.showError(errorMessage)
            }
            is SecurityTokenResult.InvalidPassword -> {
                callback.onInvalidSecurityToken()
            }
            is SecurityTokenResult.Error -> {
                callback.showError(result.message)
            }
            is SecurityTokenResult.ServerError -> {
                callback.showError(result.detail)
            }
            else -> {
                callback.onUnknownError()
            }
        }.exhaustive
    }
}
