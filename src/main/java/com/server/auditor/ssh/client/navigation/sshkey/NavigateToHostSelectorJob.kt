/*
 * Opens the host selector without a key, passing the given host id or a placeholder when it is
 * null.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import androidx.navigation.fragment.NavHostFragment

internal fun EditSshKeyScreen.navigateToHostSelector(hostId: Long?) {
    val directions = SshKeyDirections
        .actionEditSshKeyFragmentToSshKeyHostSelector(null)
        .run {
            // -1024L marks a missing host id
            setSshKeyEncryptedWith(hostId ?: -1024L)
            this
        }

    NavHostFragment.findNavController(this).navigate(directions)
}
