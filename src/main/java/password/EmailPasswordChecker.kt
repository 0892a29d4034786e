/*
 * Decodes the password, runs three pattern checks on its lowercase form, and scores it by length
 * and character classes only when no check hits; the decoded chars are zeroed on every exit,
 * exceptions included.
 */
package password

import sync.encryption.Base64Encoder
import kotlin.math.ln

/**
 * Estimates how hard a new password is to guess. [Result.attempts] is the strength from 0 (very
 * weak) to 4 (very strong); [Result.messages] names what makes it weak (the user's own e-mail in
 * it, a common password, one repeated character) and [Result.warnings] says how to make it
 * stronger. The password comes Base64-encoded, as the sign-up screen keeps it; [userInputs] are
 * the user's own words (the e-mail) that a password must not lean on.
 */
class EmailPasswordChecker {

    data class Result(val attempts: Int, val messages: List<String>, val warnings: List<String>)

    fun check(encodedPassword: ByteArray, userInputs: List<String>): Result {
        /**
         * An empty input returns strength 0 with no messages, before anything is decoded.
         */
        if (encodedPassword.isEmpty()) return Result(0, emptyList(), emptyList())
        val chars = Base64Encoder.decode(encodedPassword)
        try {
            val lower = String(chars).lowercase()
            val messages = mutableListOf<String>()
            val ownWords = userInputs.flatMap { input ->
                listOf(input.lowercase(), input.substringBefore('@').lowercase())
            }.filter { it.length >= MIN_WORD }
            if (ownWords.any { lower.contains(it) }) messages.add(OWN_WORDS)
            if (COMMON.any { lower.contains(it) }) messages.add(COMMON_PASSWORD)
            // Needs at least two characters, so a one-character password is not flagged as
            // repeated.
            if (chars.size > 1 && chars.all { it == chars[0] }) messages.add(REPEATED)

            val strength = if (messages.isNotEmpty()) 0 else strength(chars)
            val warnings = if (strength < STRONG) listOf(LONGER) else emptyList()
            return Result(strength, messages, warnings)
        } finally {
            chars.fill(0.toChar())
        }
    }

    /** Bits of a random pick from the character classes used, over the length, as 0..4. */
    private fun strength(chars: CharArray): Int {
        var pool = 0
        if (chars.any { it.isLowerCase() }) pool += 26
        if (chars.any { it.isUpperCase() }) pool += 26
        if (chars.any { it.isDigit() }) pool += 10
        // Any character that is neither a letter nor a digit, spaces included, adds 33 to the
        // pool.
        if (chars.any { !it.isLetterOrDigit() }) pool += 33
        // Example: Abcdef12! has all four classes, so the pool is 95 and 9 × log2 95 ≈ 59.1 bits;
        // that passes 28 and 40 but not 60, giving strength 2, and the advice line follows.
        val bits = chars.size * ln(pool.toDouble()) / ln(2.0)
        return THRESHOLDS.count { bits >= it }
    }

    private companion object {
        const val MIN_WORD = 3
        const val STRONG = 3
        val THRESHOLDS = listOf(28.0, 40.0, 60.0, 80.0)
        val COMMON = listOf("password", "qwerty", "123456", "111111", "abc123", "letmein", "iloveyou", "admin", "termius")
        const val OWN_WORDS = "Avoid your e-mail or name in the password"
        const val COMMON_PASSWORD = "This is a commonly used password"
        const val REPEATED = "Repeated characters are easy to guess"
        const val LONGER = "Add more words or characters of other kinds"
    }
}
