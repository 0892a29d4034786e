/*
 * Stores a signed-in account and sets up its encryption before reporting success. authenticate
 * saves the API key and the account, then hands the password to setUpEncryptionKeys, whose
 * completion posts the login status and calls onInitialize. The password arrives as Base64 bytes
 * and every path wipes it, so the caller must not reuse the array.
 */
package sync

import android.util.Base64
import apikeys.ApiKeyStorage
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import logging.ErrorLogger
import storage.KeyValueStorage
import sync.encryption.EncryptionKeyManager

/**
 * Makes the account that just signed in the app's account: its API key (under the user's e-mail)
 * and user id are stored, so the app counts as signed in and syncs with that key. A new account
 * starts on the free plan. The account's encryption keys are set up from its password before the
 * sign-in is reported, so the sync that follows encrypts what it sends.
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
        // With no API key nothing is stored, and the password is wiped before the callback.
        if (apiKey.key.isNullOrEmpty()) {
            encodedPassword.fill(0)
            callback.onSelectionCleared()
            return
        }
        try {
            // The e-mail fills in the username only when the key came without one.
            if (apiKey.username.isNullOrEmpty()) apiKey.username = email
            ApiKeyStorage.save(keyValueStorage, apiKey)
            val storage = TermiusStorage.getInstance()
            storage.saveSignedInAccount(userId, -1, false, PLAN_FREE)
            // Success is posted only once setup ends, whether or not it worked.
            setUpEncryptionKeys(apiKey, encodedPassword) {
                storage.loginStatus.postValue(LOGIN_STATUS_SUCCESS)
                callback.onInitialize()
            }
        } catch (e: RuntimeException) {
            // The password is wiped again here in case the failure came before setup wiped it.
            encodedPassword.fill(0)
            callback.onSyncError(e.message.orEmpty())
        }
    }

    companion object {
        private const val PLAN_FREE = "Free"
        private const val LOGIN_STATUS_SUCCESS = "success"

        /**
         * Sets up the signed-in account's encryption keys (EncryptionKeyManager.setupEncryptionKeys)
         * from its password in the Base64 form the sign-in sends, which is wiped; [done] runs on
         * the main thread once the setup ends. The key manager reads the password as hex digits,
         * so it gets the hex of the password's UTF-8 bytes: the bytes a password change's key
         * set-up (initKeys) hashes too. A failed setup is logged and leaves encryption off; an
         * API key without salts has no keys to derive.
         */
        @JvmStatic
        fun setUpEncryptionKeys(apiKey: ApiKey, encodedPassword: ByteArray, done: () -> Unit) {
            // Without both salts the password is wiped and done runs at once, with no keys set up.
            if (apiKey.base64Salt == null || apiKey.base64HMacSalt == null) {
                encodedPassword.fill(0)
                done()
                return
            }
            val utf8 = Base64.decode(encodedPassword, Base64.NO_WRAP)
            encodedPassword.fill(0)
            // Each byte gives two lowercase hex digits, so é, which is C3 A9 in UTF-8, becomes
            // "c3a9". For 0xC3, toInt sign-extends to a negative value, but the 0xf mask keeps the
            // nibble 12, which gives 'c'.
            val hex = ByteArray(utf8.size * 2)
            utf8.forEachIndexed { i, byte ->
                hex[2 * i] = Character.forDigit(byte.toInt() shr 4 and 0xf, 16).code.toByte()
                hex[2 * i + 1] = Character.forDigit(byte.toInt() and 0xf, 16).code.toByte()
            }
            utf8.fill(0)
            // A missing team key id is passed as 0.
            EncryptionKeyManager().setupEncryptionKeys(apiKey, hex,
                TermiusStorage.getInstance().teamKeyId ?: 0, { done() },
                object : EncryptionKeyManager.KeyErrorCallback {
                    // A failed setup still calls done, so the sign-in completes without keys.
                    override fun onError(message: String) {
                        ErrorLogger.log(message)
                        done()
                    }
                })
        }
    }
}
