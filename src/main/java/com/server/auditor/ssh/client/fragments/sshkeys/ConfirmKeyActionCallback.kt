/*
 * Routes the two buttons of a key action sheet to the screen's presenter: primary pastes a
 * certificate and secondary asks for confirmation, each closing the sheet first.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import app.keychain.KeyActionSheet

class ConfirmKeyActionCallback(private val sheet: KeyActionSheet, private val screen: EditBiometricKeyScreen) :
    KeyActionSheet.Listener {
    override fun onPrimaryAction() {
        sheet.dismiss()
        screen.presenter.onPasteCertificate()
    }

    override fun onSecondaryAction() {
        sheet.dismiss()
        screen.presenter.showConfirmation()
    }
}
