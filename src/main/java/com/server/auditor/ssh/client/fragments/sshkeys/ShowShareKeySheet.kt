/*
 * Builds the share sheet with the export, title and attach flags, shows it on the parent fragment
 * manager and sends its actions to the presenter.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import app.keychain.ShareKeySheet

internal class ShowShareKeySheet(
    private val exportHidden: Boolean,
    private val keyTitle: String,
    private val attachEnabled: Boolean,
    private val screen: EditBiometricKeyScreen,
) {
    fun invoke() {
        val sheet = ShareKeySheet(exportHidden, keyTitle, attachEnabled)
        sheet.show(screen.parentFragmentManager, "ShareSshKeyModalActionBottomSheet")
        // The callback is given the sheet itself so that it can dismiss it.
        sheet.setListener(ShareKeySheetCallback(sheet, screen))
    }
}
