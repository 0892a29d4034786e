/*
 * Only the emptiness of the encoded bytes is tested and the content is never decoded, so a
 * password made of spaces passes here, unlike under PasswordRules.
 */
package com.server.auditor.ssh.client.interactors

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.help.HelpTopic

/**
 * Checks the password typed to unlock an existing account before it is sent: it must not be
 * empty. [Result.helpTopic] is the message for the user, null when the password may be sent.
 */
class PasswordValidator {

    data class Result(val isValid: Boolean, val helpTopic: HelpTopic?)

    fun validate(encodedPassword: ByteArray): Result =
        if (encodedPassword.isEmpty()) Result(false, HelpTopic.ResourceMessage(R.string.required_field))
        else Result(true, null)
}
