/*
 * Shares text through a system chooser titled "Email:", letting the user pick any app that accepts
 * plain text.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import android.content.Intent

internal fun EditSshKeyScreen.shareEmail(emailText: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        this.type = "text/plain"
        this.putExtra(Intent.EXTRA_TEXT, emailText)
    }

    startActivity(
        Intent.createChooser(intent, "Email:")
    )
}
