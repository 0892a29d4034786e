package com.server.auditor.ssh.client.fragments.sshkeys

import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import v4.FragmentRouter

internal class NavigateToHostSelector(
    private val model: SshKeyDBModel,
    private val screen: EditBiometricKeyScreen,
) {
    /**
     * Navigation carries the whole key model rather than an id.
     */
    fun invoke() =
        FragmentRouter.of(screen).navigate(EditBiometricKeyScreenDirections.actionToHostSelector(model))
}
