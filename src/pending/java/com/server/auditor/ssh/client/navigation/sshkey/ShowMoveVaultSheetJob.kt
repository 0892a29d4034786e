/*
 * Builds a "Move" owner sheet for the record id and shows it as a credentials sheet with this
 * screen as listener.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import com.server.auditor.ssh.client.widget.CredentialsSheetDialog
import wk.SnippetEditorControlsViewModel

internal fun EditSshKeyScreen.showMoveVaultSheet(dbId: Long?, ignoreBiometrics: Boolean) {
    val ownerBottomSheetData = SnippetEditorControlsViewModel.getOwnerBottomSheetData(
        dbId,
        "Move"
    )

    ownerBottomSheetData.setIgnoreBiometrics(ignoreBiometrics)

    // Stored in the screen's keyBottomSheet field, replacing any earlier reference, before it is
    // shown.
    keyBottomSheet = CredentialsSheetDialog(
        ownerBottomSheetData, listener = this
    )

    keyBottomSheet?.show(
        requireActivity().supportFragmentManager,
        "EditorVaultSelectorBottomSheetDialogTag"
    )
}
