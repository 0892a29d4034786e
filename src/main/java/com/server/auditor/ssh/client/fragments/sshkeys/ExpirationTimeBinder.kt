/*
 * Fills the certificate expiry label from an optional time in seconds and hides the label when
 * that time is null.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class ExpirationTimeBinder(
    private val expirationTime: Long?,
    private val screen: EditBiometricKeyScreen,
) {
    fun invoke() {
        if (expirationTime != null) {
            val dateFormat = SimpleDateFormat("dd MMM yyy, HH:mm", Locale.ENGLISH)
            // expirationTime is given in seconds
            val expirationDate = dateFormat.format(Date(expirationTime * 1000))
            screen.binding.certificateItemTime.text = "Exp: $expirationDate"
        }
        // Visibility is set on both paths, so a null time hides the label even if earlier text is
        // still in it.
        screen.binding.certificateItemTime.visibility =
            if (expirationTime != null) View.VISIBLE else View.GONE
    }
}
