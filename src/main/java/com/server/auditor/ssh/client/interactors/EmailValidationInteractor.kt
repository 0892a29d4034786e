/*
 * Runs two checks in order and returns at the first failure, so a blank entry gets the empty-field
 * message rather than the invalid-format one.
 */
package com.server.auditor.ssh.client.interactors

import android.util.Patterns
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.help.HelpTopic

/**
 * Checks a typed e-mail before it is sent: it must not be empty and must have the form of an
 * address. [Result.error] is the message for the user, null when the e-mail is valid.
 */
class EmailValidationInteractor {

    data class Result(val isValid: Boolean, val error: HelpTopic?)

    fun validate(email: String): Result = when {
        email.isBlank() -> Result(false, HelpTopic.ResourceMessage(R.string.email_validation_empty))
        /**
         * The pattern must match the whole string, so an address typed with a leading space fails
         * here even though it is not blank.
         */
        !Patterns.EMAIL_ADDRESS.matcher(email).matches() ->
            Result(false, HelpTopic.ResourceMessage(R.string.email_validation_invalid))
        else -> Result(true, null)
    }
}
