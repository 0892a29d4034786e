/*
 * Routes each share-key sheet action to the matching presenter delegate handler: share, copy,
 * save, attach or export.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import app.keychain.ShareKeyActionSheet

class SheetActionCallback(
    val sheet: ShareKeyActionSheet,
    val screen: EditSshKeyScreen
) : ShareKeyActionSheet.Listener {
    override fun onShareAction() {
        // Every handler first dismisses the sheet, then calls the delegate; no handler touches the
        // sheet afterwards.
        sheet.dismiss()
        screen.presenterDelegate.onShareActionSelected()
    }

    override fun onCopyAction() {
        sheet.dismiss()
        screen.presenterDelegate.onCopyActionSelected()
    }

    override fun onSaveAction() {
        sheet.dismiss()
        screen.presenterDelegate.onSaveActionSelected()
    }

    override fun onAttachAction() {
        sheet.dismiss()
        screen.presenterDelegate.onAttachActionSelected()
    }

    override fun onExportAction() {
        sheet.dismiss()
        screen.presenterDelegate.onExportActionSelected()
    }
}
