/*
 * Decodes the Base64 bytes to characters and checks their length and content. It then zero-fills
 * the decoded array before returning, so the plain characters do not remain in it.
 */
package com.server.auditor.ssh.client.interactors

import sync.encryption.Base64Encoder

/**
 * The rules a new account password must meet before it can be submitted: at least
 * [MIN_LENGTH] characters, not only spaces. The password comes Base64-encoded, as the sign-up
 * screen keeps it.
 */
class PasswordRules {

    data class Result(val isValid: Boolean)

    fun validate(encodedPassword: ByteArray): Result {
        /**
         * An empty input returns before any decoding.
         */
        if (encodedPassword.isEmpty()) return Result(false)
        val chars = Base64Encoder.decode(encodedPassword)
        /**
         * Length counts decoded characters. For example, eight spaces fail, while " abcdefg" (one
         * space plus seven letters) passes.
         */
        val valid = chars.size >= MIN_LENGTH && chars.any { !it.isWhitespace() }
        chars.fill(0.toChar())
        return Result(valid)
    }

    private companion object {
        const val MIN_LENGTH = 8
    }
}
