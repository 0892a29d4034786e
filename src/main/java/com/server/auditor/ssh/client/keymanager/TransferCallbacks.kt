/*
 * Builds navigation directions by hand, bundling the values the target screen reads as arguments.
 */
package com.server.auditor.ssh.client.keymanager

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.database.models.SshKeyDBModel

/** Navigation actions that start on the key's host picker. */
object TransferCallbacks {

    /** To the screen that exports the key to the picked host, with the key and the host's id. */
    fun actionSshKeyHostSelectorToExportSshKeyScreen(sshKey: SshKeyDBModel, hostId: Long): NavDirections =
        object : NavDirections {
            // Needs an action from the host picker to the export screen in the navigation graph.
            override val actionId = R.id.action_sshKeyHostSelector_to_exportSshKeyScreen
            // These keys must match the ones ExportSshKeyScreen reads: "sshKeyModel" as a
            // Parcelable and "hostId" as a long.
            override val arguments = bundleOf("sshKeyModel" to sshKey, "hostId" to hostId)
        }
}
