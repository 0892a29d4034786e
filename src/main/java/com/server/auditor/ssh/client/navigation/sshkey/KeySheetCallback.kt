/*
 * Maps the sheet's three actions, in order, onto the editor screen's presenter: the first to
 * paste, the second to generate, the third to import. It keeps no state; each call goes through
 * screen.presenter at the moment of the tap.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import app.keychain.KeyGenerateSheet

/**
 * Routes the add-private-key sheet of the key editor: paste from the clipboard, generate, import a
 * file. Each action dismisses the sheet before the presenter runs.
 */
class KeySheetCallback(
    val sheet: KeyGenerateSheet,
    val screen: EditSshKeyScreen
) : KeyGenerateSheet.Listener {

    override fun onFirstAction() {
        sheet.dismiss()
        screen.presenter.onPastePrivateKeyClicked()
    }

    override fun onSecondAction() {
        sheet.dismiss()
        screen.presenter.onGenerateKeyClicked()
    }

    override fun onThirdAction() {
        sheet.dismiss()
        screen.presenter.onImportPrivateKeyClicked()
    }
}
