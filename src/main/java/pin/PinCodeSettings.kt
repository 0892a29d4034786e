/*
 * Each setter clears the other lock's key, and a lock counts as on when its key holds bytes;
 * checks re-encode the candidate and compare its bytes with the stored value, so stored values are
 * never decoded here.
 */
package pin

import storage.KeyValueStorage
import sync.encryption.Base64Encoder
import java.nio.charset.StandardCharsets

/**
 * The PIN code lock's setting, kept encoded (Base64Encoder.encodePinCode) in the key-value
 * storage. A PIN is enabled once one is stored. The pattern lock is the other lock type: its
 * pattern's hash (PatternUtils.hashPattern) is kept encoded (Base64Encoder.encodeLockPattern) under
 * the key LockStateChecker reads. One lock type is set at a time.
 */
class PinCodeSettings {

    fun isPinCodeEnabled(storage: KeyValueStorage): Boolean = storage.getBytes(KEY_PIN_CODE, null) != null

    /** Stores the PIN code; null turns the PIN lock off. */
    fun setPinCode(storage: KeyValueStorage, pinCode: String?) {
        // A null PIN is handed to putBytes as null and the pattern key is left alone; the pattern
        // is cleared only when a PIN is stored.
        storage.putBytes(KEY_PIN_CODE, pinCode?.let { encode(it) })
        if (pinCode != null) {
            storage.putBytes(KEY_LOCK_PATTERN, null)
        }
    }

    fun isLockPatternEnabled(storage: KeyValueStorage): Boolean = storage.getBytes(KEY_LOCK_PATTERN, null) != null

    /** Whether the app is locked by a PIN or by a pattern. */
    fun isAnyLockEnabled(storage: KeyValueStorage): Boolean = isPinCodeEnabled(storage) || isLockPatternEnabled(storage)

    /** Stores the hash of the lock pattern in place of the PIN. */
    fun setLockPattern(storage: KeyValueStorage, patternHash: String) {
        storage.putBytes(KEY_LOCK_PATTERN, encodePattern(patternHash))
        // Mirrors setPinCode: the PIN key is set to null whenever a pattern is stored.
        storage.putBytes(KEY_PIN_CODE, null)
    }

    fun isLockPatternCorrect(storage: KeyValueStorage, patternHash: String): Boolean {
        val stored = storage.getBytes(KEY_LOCK_PATTERN, null) ?: return false
        // contentEquals compares array contents, whereas == would compare references and fail for
        // the freshly encoded array.
        return stored.contentEquals(encodePattern(patternHash))
    }

    fun isPinCodeCorrect(storage: KeyValueStorage, pinCode: String): Boolean {
        val stored = storage.getBytes(KEY_PIN_CODE, null) ?: return false
        return stored.contentEquals(encode(pinCode))
    }

    private fun encode(pinCode: String): ByteArray =
        Base64Encoder.encodePinCode(pinCode).toByteArray(StandardCharsets.UTF_8)

    private fun encodePattern(patternHash: String): ByteArray =
        Base64Encoder.encodeLockPattern(patternHash).toByteArray(StandardCharsets.UTF_8)

    private companion object {
        // These are the storage keys for the two locks; changing either one makes locks saved
        // under the old key read as off.
        const val KEY_PIN_CODE = "70696E5F73637265656E5F696E74656E745F636F6465"
        const val KEY_LOCK_PATTERN = "70696E5F73637265656E5F6C6F636B5F636F6465"
    }
}
