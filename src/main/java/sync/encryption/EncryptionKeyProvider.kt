/*
 * Hands each encrypt or decrypt request to the key manager's personal-key operations.
 */
package sync.encryption

/**
 * Encrypts and decrypts the bytes of synced fields with the personal encryption key that
 * [EncryptionKeyManager] keeps. Both answer null when the personal keys are not set up.
 */
open class EncryptionKeyProvider(private val encryptionKeyManager: EncryptionKeyManager) {

    open fun encrypt(message: ByteArray): ByteArray? = encryptionKeyManager.encryptPersonal(message)

    /**
     * The ciphertext is checked first, so bytes this key did not make answer null and never reach
     * decryptPersonal.
     */
    open fun decrypt(cipher: ByteArray): ByteArray? =
        if (encryptionKeyManager.isValidCiphertext(cipher)) encryptionKeyManager.decryptPersonal(cipher) else null
}
