/*
 * Forwards a key picked in the key dialog, with its title and hidden flag, to the screen's
 * presenter delegate; cancelling does nothing.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import com.valmenex.termius.libtermius.SshKey
import sh.KeyDialog

class KeyDialogCallback(val screen: EditSshKeyScreen) : KeyDialog.Callback {
    override fun onSshKeySelected(key: SshKey, title: String?, hidden: Boolean) {
        screen.presenterDelegate.onSshKeySelected(key, title, hidden)
    }

    override fun onCancel() {
        // no action on cancel
    }
}
