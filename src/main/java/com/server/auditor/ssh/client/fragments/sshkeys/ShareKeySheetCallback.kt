/*
 * Maps each of the five share sheet actions to one presenter call, and dismisses the sheet before
 * every call.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import app.keychain.ShareKeySheet

class ShareKeySheetCallback(private val sheet: ShareKeySheet, private val screen: EditBiometricKeyScreen) :
    ShareKeySheet.Listener {
    override fun onShareAction() {
        sheet.dismiss()
        screen.presenter.shareKey()
    }

    override fun onCopyAction() {
        sheet.dismiss()
        screen.presenter.copyPublicKey()
    }

    override fun onSaveAction() {
        sheet.dismiss()
        screen.presenter.showSavedKey()
    }

    /**
     * The attach action only puts the presenter into its loading state here and passes it no key
     * data.
     */
    override fun onAttachAction() {
        sheet.dismiss()
        screen.presenter.showLoading()
    }

    override fun onExportAction() {
        sheet.dismiss()
        screen.presenter.showKeyDetails()
    }
}
