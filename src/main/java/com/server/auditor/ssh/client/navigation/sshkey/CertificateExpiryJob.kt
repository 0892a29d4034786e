/*
 * Shows a certificate expiry label, or hides it when no date is given.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal fun EditSshKeyScreen.updateCertificateExpiry(date: Long?) {
    date?.let {
        val dateFormatter = SimpleDateFormat("dd MMM yyy, HH:mm", Locale.ENGLISH)
        // Date takes milliseconds, so the value in seconds is scaled: 60 becomes 60000.
        binding.certificateItemTime.text = "Exp: ${dateFormatter.format(Date(date * 1000))}"
    }
    binding.certificateItemTime.visibility = if (date != null) View.VISIBLE else View.GONE
}
