/*
 * Decodes and hashes the password, wiping the intermediate char and byte arrays right away, then
 * matches the hash's suffix against the suffix:count lines that the repository returns for its
 * prefix.
 */
package password

import analytics.Analytics
import remote.HashRepository
import sync.encryption.Base64Encoder
import java.security.MessageDigest

/**
 * Checks a new password against the list of breached passwords without sending it: only the first
 * five hex digits of its SHA-1 go out, and the returned suffixes are compared here. [Result.Error]:
 * the password is in [Result.Error.count] breaches; [Result.Unsupported]: it is in none;
 * [Result.Rejected]: the list could not be read; [Result.Invalid]: there is no password.
 */
class PasswordHashInteractor(
    private val hashRepository: HashRepository,
    private val analytics: Analytics,
) {

    sealed class Result {
        data class Error(val count: Int) : Result()
        object Unsupported : Result()
        object Rejected : Result()
        object Invalid : Result()
    }

    suspend fun hash(encodedPassword: ByteArray): Result {
        if (encodedPassword.isEmpty()) return Result.Invalid
        val chars = Base64Encoder.decode(encodedPassword)
        val utf8 = Base64Encoder.toBytes(chars)
        chars.fill(0.toChar())
        val digest = MessageDigest.getInstance("SHA-1").digest(utf8)
        utf8.fill(0)
        // Uppercase two-digit hex per byte gives 40 characters for SHA-1's 20 bytes, which leaves
        // a 35-character suffix.
        val hex = digest.joinToString("") { "%02X".format(it) }
        val prefix = hex.substring(0, PREFIX_LENGTH)
        val suffix = hex.substring(PREFIX_LENGTH)

        val lines = hashRepository.getRange(prefix)
        if (lines == null) {
            // A null from getRange is logged to analytics and returned as a result, not thrown.
            analytics.logError("Breached password check failed")
            return Result.Rejected
        }
        // Only the text before the first colon is compared, ignoring case, so lowercase lines from
        // the repository still match.
        val match = lines.firstOrNull { it.substringBefore(':').equals(suffix, ignoreCase = true) }
            ?: return Result.Unsupported
        // A count that is not a number still reports Error(1).
        return Result.Error(match.substringAfter(':').trim().toIntOrNull() ?: 1)
    }

    private companion object {
        const val PREFIX_LENGTH = 5
    }
}
