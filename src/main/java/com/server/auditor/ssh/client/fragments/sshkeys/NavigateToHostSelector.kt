/*
 * Navigates from the edit screen to the host selector destination and hands over the whole key
 * model as its argument.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import androidx.navigation.fragment.NavHostFragment

internal class NavigateToHostSelector(
    private val model: SshKeyDBModel,
    private val screen: EditBiometricKeyScreen,
) {
    fun invoke() =
        NavHostFragment.findNavController(screen).navigate(EditBiometricKeyScreenDirections.actionToHostSelector(model))
}
