/*
 * Checks a personal key sent by the server against the copy held in key storage.
 */
package app.keyset

import app.di.KeyStorage
import sync.encryption.EncryptionKeyManager

/** The personal key set as this device stores it. */
class PersonalEncryptionKeySetStoreRepository(private val keyStorage: KeyStorage) {

    /**
     * Whether the server's encrypted personal key (Base64) is the one this device holds, so the
     * data this device encrypted opens with the server's key set.
     */
    fun verifyPersonalKey(encryptedPersonalKey: String): Boolean {
        // With nothing stored there is no match.
        val stored = keyStorage.getPersonalEncryptionKey() ?: return false
        // The Base64 text is decoded first, then the two byte arrays are compared element by
        // element.
        return stored.contentEquals(EncryptionKeyManager.decodeBase64(encryptedPersonalKey))
    }
}
