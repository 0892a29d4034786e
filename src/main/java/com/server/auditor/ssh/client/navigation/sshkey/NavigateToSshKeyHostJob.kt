/*
 * Opens the host selector from the key editor, handing it the given key model as the navigation
 * argument.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import androidx.navigation.fragment.NavHostFragment

internal fun EditSshKeyScreen.navigateToSshKeyHost(sshKey: SshKeyDBModel) {
    val directions = SshKeyDirections
        .actionEditSshKeyFragmentToSshKeyHostSelector(sshKey)

    NavHostFragment.findNavController(this).navigate(directions)
}
