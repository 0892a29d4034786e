/*
 * Routes certificate action sheet choices to the screen's presenter, dismissing the sheet first;
 * primary starts a paste, secondary an import of a certificate.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import app.keychain.KeyActionSheet

class ActionSheetCallback(
    val sheet: KeyActionSheet,
    val screen: EditSshKeyScreen
) : KeyActionSheet.Listener {
    override fun onPrimaryAction() {
        sheet.dismiss()
        screen.presenter.onPasteCertificateClicked()
    }

    override fun onSecondaryAction() {
        sheet.dismiss()
        screen.presenter.onImportCertificateClicked()
    }
}
