/*
 * Tags a token string as reCAPTCHA or Play Integrity; the class is sealed, so a when over it needs
 * only these two Parcelable cases.
 */
package com.server.auditor.ssh.client.models.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SecurityToken(open val token: String): Parcelable {

    @Parcelize
    data class ReCaptchaToken(override val token: String): SecurityToken(token)

    @Parcelize
    data class PlayIntegrityToken(override val token: String): SecurityToken(token)
}
