/*
 * Opens a private key with a passphrase and returns its SshKey. derive picks the PuTTY path or the
 * generic path and runs synchronously. generate runs derive on Dispatchers.Default and posts the
 * result to Dispatchers.Main.
 */
package sshkeys

import com.valmenex.termius.libtermius.Keygen
import com.valmenex.termius.libtermius.SshKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Derives the public key of a private key (OpenSSH, PEM or PuTTY) off the main thread and hands
 * the result to the callback on the main thread. A key that cannot be read gives an SshKey whose
 * public key is empty.
 */
class PublicKeyGenerator {

    fun generate(privateKey: String, passphrase: String, callback: (SshKey) -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            // A failed derive still reaches the callback, as an unknown-type key built around the
            // private key text.
            val key = derive(privateKey, passphrase) ?: SshKey(privateKey, "", Keygen.TYPE_UNKNOWN, "")
            withContext(Dispatchers.Main) { callback(key) }
        }
    }

    companion object {
        /** Null when the key cannot be read or the passphrase does not open it. */
        @JvmStatic
        fun derive(privateKey: String, passphrase: String): SshKey? =
            if (Keygen.checkPrivateKeyIsPuttyKey(privateKey)) {
                // The PuTTY path is also told whether the key file is encrypted.
                Keygen.generateSshKeyFromPuttyKey(privateKey, passphrase, Keygen.checkPuttyKeyIsEncrypted(privateKey))
            } else {
                // Other formats go through resetPrivateKeyPassword, with the passphrase given
                // twice.
                Keygen.resetPrivateKeyPassword(privateKey, passphrase, passphrase)
            }
    }
}
