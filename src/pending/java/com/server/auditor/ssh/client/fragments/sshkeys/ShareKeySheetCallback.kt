package com.server.auditor.ssh.client.fragments.sshkeys

import app.keychain.ShareKeySheet

/**
 * Each action dismisses the sheet before calling the presenter, so the sheet never stays open over
 * whatever the action starts.
 */
class ShareKeySheetCallback(private val sheet: ShareKeySheet, private val screen: EditBiometricKeyScreen) :
    ShareKeySheet.Listener {
    override fun onShareAction() {
        sheet.dismiss()
        screen.presenter.onShareKey()
    }

    override fun onCopyAction() {
        sheet.dismiss()
        screen.presenter.onCopyKey()
    }

    override fun onSaveAction() {
        sheet.dismiss()
        screen.presenter.onSaveKey()
    }

    override fun onAttachAction() {
        sheet.dismiss()
        screen.presenter.onAttachKey()
    }

    override fun onExportAction() {
        sheet.dismiss()
        screen.presenter.onExportKey()
    }
}
