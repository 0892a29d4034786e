/*
 * Rejects a name with any whitespace or control character; the empty name passes.
 */
package util

/** A login name as SSH servers accept it: no spaces or other whitespace, no control characters. */
object UsernameValidator {

    fun isValid(username: String): Boolean =
        username.none { it.isWhitespace() || it.isISOControl() }
}
