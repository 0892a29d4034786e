/*
 * Call decrypt, then errorCode: decrypt records the library's last error, and errorCode returns it
 * until the next decrypt.
 */
package security

import com.valmenex.termius.libtermius.crypto.Crypto

/**
 * Decrypts what the sign-in server encrypted with the session key (the API key), through the
 * crypto library; errorCode() is the library's error of the last call, 0 on success.
 */
class EncryptionKeyCryptoSystemRepo {
    private var lastError = 0

    fun decrypt(sessionKey: ByteArray, encryptedData: ByteArray): ByteArray {
        val system = Crypto.Systems.FromKey(sessionKey)
        val decrypted = system.decrypt(encryptedData)
        // Reading the error also disposes the crypto system, so this comes after decrypt and the
        // system is not used again.
        lastError = system.getLastErrorAndDispose()
        // A null result becomes an empty array, so callers check errorCode to tell a failure from
        // empty output.
        return decrypted ?: ByteArray(0)
    }

    fun errorCode(): Int = lastError
}
