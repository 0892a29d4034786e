/*
 * Implements the key provider's encrypt and decrypt with a team key that is either passed in or
 * loaded once on first use. With no key, both return null. Decrypt also returns null, without
 * touching the key, when the manager rejects the input as ciphertext.
 */
package encryption

import sync.encryption.EncryptionKeyManager
import sync.encryption.EncryptionKeyProvider

/**
 * Encrypts and decrypts synced fields of team (shared) records with the team encryption key the
 * caller holds; without that key nothing can be encrypted or decrypted (null).
 */
class TransferMonitor private constructor(
    private val encryptionKeyManager: EncryptionKeyManager,
    loadTeamKey: Lazy<ByteArray?>,
) : EncryptionKeyProvider(encryptionKeyManager) {

    constructor(encryptionKeyManager: EncryptionKeyManager, teamKey: ByteArray?) :
        this(encryptionKeyManager, lazyOf(teamKey))

    /** With the team key that [encryptionKeyManager] loads from the server when it is first needed. */
    constructor(encryptionKeyManager: EncryptionKeyManager) :
        this(encryptionKeyManager, lazy { encryptionKeyManager.loadTeamEncryptionKey() })

    /**
     * Resolved once on first use; a null result is kept, so a missing key is not loaded again.
     */
    private val teamKey: ByteArray? by loadTeamKey

    override fun encrypt(message: ByteArray): ByteArray? =
        teamKey?.let { encryptionKeyManager.encryptWithTeamKey(message, it) }

    override fun decrypt(cipher: ByteArray): ByteArray? =
        teamKey?.takeIf { encryptionKeyManager.isValidCiphertext(cipher) }
            ?.let { encryptionKeyManager.decryptWithTeamKey(cipher, it) }
}
