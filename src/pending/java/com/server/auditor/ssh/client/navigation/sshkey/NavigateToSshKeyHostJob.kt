package com.server.auditor.ssh.client.navigation.sshkey

import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import v4.d_2

internal fun EditSshKeyScreen.navigateToSshKeyHost(sshKey: SshKeyDBModel) {
    // Unlike navigateToHostSelector, this passes the full key model.
    val directions = SshKeyDirections
        .actionEditSshKeyFragmentToSshKeyHostSelector(sshKey)

    d_2.a(this).R(directions)
}
