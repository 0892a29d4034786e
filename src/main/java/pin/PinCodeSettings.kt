package pin

import storage.KeyValueStorage
import sync.encryption.Base64Encoder
import java.nio.charset.StandardCharsets

/**
 * The PIN code lock's setting, kept encoded (Base64Encoder.encodePinCode) in the key-value
 * storage. A PIN is enabled once one is stored.
 */
class PinCodeSettings {

    fun isPinCodeEnabled(storage: KeyValueStorage): Boolean = storage.getBytes(KEY_PIN_CODE, null) != null

    /** Stores the PIN code; null turns the PIN lock off. */
    fun setPinCode(storage: KeyValueStorage, pinCode: String?) {
        storage.putBytes(KEY_PIN_CODE, pinCode?.let { encode(it) })
    }

    fun isPinCodeCorrect(storage: KeyValueStorage, pinCode: String): Boolean {
        val stored = storage.getBytes(KEY_PIN_CODE, null) ?: return false
        return stored.contentEquals(encode(pinCode))
    }

    private fun encode(pinCode: String): ByteArray =
        Base64Encoder.encodePinCode(pinCode).toByteArray(StandardCharsets.UTF_8)

    private companion object {
        const val KEY_PIN_CODE = "70696E5F73637265656E5F696E74656E745F636F6465"
    }
}
