/*
 * Navigates from the edit screen to the certificate destination and passes the key id as the
 * argument.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import androidx.navigation.fragment.NavHostFragment

internal class NavigateToCertificate(
    private val keyId: String,
    private val screen: EditBiometricKeyScreen,
) {
    fun invoke() = NavHostFragment.findNavController(screen).navigate(EditBiometricKeyScreenDirections.actionToCertificate(keyId))
}
