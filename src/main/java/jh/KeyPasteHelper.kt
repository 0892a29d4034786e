/*
 * Runs the key parsing on the given dispatcher, then calls back on the caller's coroutine context
 * once parsing returns.
 */
package jh

import com.valmenex.termius.libtermius.Keygen
import com.valmenex.termius.libtermius.SshKey
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Reads a key off the main thread and hands the result (null when it cannot be read) to the callback. */
class KeyPasteHelper(private val dispatcher: CoroutineDispatcher, private val callback: Callback) {

    interface Callback {
        fun onKeyParsed(key: SshKey?)
    }

    suspend fun parseKey(privateKey: String, passphrase: String) {
        val key = withContext(dispatcher) {
            // Keys that pass this check are converted with the passphrase and their encryption
            // flag. All other keys go through resetPrivateKeyPassword with a null third argument.
            if (Keygen.checkPrivateKeyIsPuttyKey(privateKey)) {
                Keygen.generateSshKeyFromPuttyKey(privateKey, passphrase, Keygen.checkPuttyKeyIsEncrypted(privateKey))
            } else {
                Keygen.resetPrivateKeyPassword(privateKey, passphrase, null)
            }
        }
        callback.onKeyParsed(key)
    }
}
