/*
 * Both public methods run the same PBKDF2 derivation in derive; they differ only in the salt
 * passed and the algorithm name the key carries. The password bytes are widened to chars for
 * PBEKeySpec, and those temporary copies are wiped once the key is made.
 */
package sync.encryption

import android.util.Base64
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Derives the legacy symmetric keys from the master password with PBKDF2: one key for encryption
 * (AES) and one for the HMAC, each from its own Base64 salt of the account's crypto spec.
 */
class KeyDeriver {

    fun deriveEncryptionKey(password: ByteArray, base64Salt: String): SecretKey =
        SecretKeySpec(derive(password, base64Salt), "AES")

    fun deriveHmacKey(password: ByteArray, base64Salt: String): SecretKey =
        SecretKeySpec(derive(password, base64Salt), "HmacSHA256")

    private fun derive(password: ByteArray, base64Salt: String): ByteArray {
        // Each byte maps to the char of its unsigned value, so byte -61 becomes char 195 instead
        // of a negative number.
        val chars = CharArray(password.size) { (password[it].toInt() and 0xff).toChar() }
        // KEY_BITS of 256 gives a 32-byte key; the salt is decoded from Base64 here.
        val spec = PBEKeySpec(chars, Base64.decode(base64Salt, Base64.DEFAULT), ITERATIONS, KEY_BITS)
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        } finally {
            spec.clearPassword()
            chars.fill('\u0000')
        }
    }

    private companion object {
        const val ITERATIONS = 10000
        const val KEY_BITS = 256
    }
}
