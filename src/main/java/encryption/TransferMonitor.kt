package encryption

import sync.encryption.EncryptionKeyManager
import sync.encryption.EncryptionKeyProvider

/**
 * Encrypts and decrypts synced fields of team (shared) records with the team encryption key the
 * caller holds; without that key nothing can be encrypted or decrypted (null).
 */
class TransferMonitor(
    private val encryptionKeyManager: EncryptionKeyManager,
    private val teamKey: ByteArray?
) : EncryptionKeyProvider(encryptionKeyManager) {

    override fun encrypt(message: ByteArray): ByteArray? =
        teamKey?.let { encryptionKeyManager.encryptWithTeamKey(message, it) }

    override fun decrypt(cipher: ByteArray): ByteArray? =
        if (teamKey != null && encryptionKeyManager.isValidCiphertext(cipher)) {
            encryptionKeyManager.decryptWithTeamKey(cipher, teamKey)
        } else {
            null
        }
}
