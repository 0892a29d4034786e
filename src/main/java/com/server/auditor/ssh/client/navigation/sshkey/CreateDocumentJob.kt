/*
 * Opens the system save-file picker for a plain-text file named after the title plus ".pub".
 */
package com.server.auditor.ssh.client.navigation.sshkey

import android.content.Intent

internal fun EditSshKeyScreen.createDocument(title: String) {
    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
        this.addCategory(Intent.CATEGORY_OPENABLE)
        this.setTypeAndNormalize("text/plain")
        this.putExtra(Intent.EXTRA_TITLE, "$title.pub")
    }

    // Nothing happens if the launcher is null.
    saveFileLauncher?.launch(intent)
}
