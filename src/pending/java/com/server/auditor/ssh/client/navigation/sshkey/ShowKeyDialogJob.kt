/*
 * Opens the key dialog, with or without generation, reporting the picked key through
 * KeyDialogCallback.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import sh.KeyDialog

internal fun EditSshKeyScreen.showKeyDialog(withGeneration: Boolean, title: String) {
    val dialog = KeyDialog(withGeneration)

    dialog.show(requireActivity(), title, KeyDialogCallback(this))
}
