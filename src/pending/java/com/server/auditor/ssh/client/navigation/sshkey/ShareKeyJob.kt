/*
 * Shows the share-key action sheet for the given key and flags, then wires its choices back to
 * this screen through SheetActionCallback.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import app.keychain.ShareKeyActionSheet

internal fun EditSshKeyScreen.shareKey(
    isPrivateKey: Boolean,
    keyId: String,
    hasSyncableHosts: Boolean
) {
    val actionBottomSheet = ShareKeyActionSheet(isPrivateKey, keyId, hasSyncableHosts)
    actionBottomSheet.show(parentFragmentManager, "ShareSshKeyModalActionBottomSheet")
    actionBottomSheet.listener = SheetActionCallback(actionBottomSheet, this)
}
