/*
 * Opens the system document-creation picker so the user can save a file named after the key with a
 * ".pub" suffix.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import android.content.Intent

internal class ExportPublicKeyLauncher(
    private val keyName: String,
    private val screen: EditBiometricKeyScreen,
) {
    fun invoke() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            setTypeAndNormalize("*/*")
            putExtra(Intent.EXTRA_TITLE, "$keyName.pub")
        }
        // Nothing happens when the screen's launcher is null, and the picked location goes to that
        // launcher's callback.
        screen.certificateImportLauncher?.launch(intent)
    }
}
