/*
 * Implementations decide how the key pair and the symmetric key are produced.
 */
package sync.encryption

import com.valmenex.termius.libtermius.crypto.KeyPair

/** Makes the fresh keys of an encryption key setup: a key pair and a symmetric encryption key. */
interface KeyGenerator {
    fun generateKeyPair(): KeyPair

    fun generateEncryptionKey(): ByteArray
}
