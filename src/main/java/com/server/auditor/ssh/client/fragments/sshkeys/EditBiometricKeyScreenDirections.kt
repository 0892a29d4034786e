/*
 * Builds NavDirections for the biometric key editor's actions, each pairing an action id with the
 * argument bundle its destination reads.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.database.models.SshKeyDBModel

/**
 * Actions of the biometric key editor: to the host selector (with the key model, or none) and to
 * the certificate screen (with the key id).
 */
object EditBiometricKeyScreenDirections {

    private data class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

    /**
     * A null model still goes into the bundle under sshKeyModel, as a null value.
     */
    fun actionBiometricKeyEditScreenToSshKeyHostSelector(sshKeyModel: SshKeyDBModel?): NavDirections =
        Action(R.id.action_biometric_key_edit_screen_to_ssh_key_host_selector, bundleOf("sshKeyModel" to sshKeyModel))

    /**
     * Non-null form of the same action, so the selector always gets a model.
     */
    fun actionToHostSelector(sshKeyModel: SshKeyDBModel): NavDirections =
        actionBiometricKeyEditScreenToSshKeyHostSelector(sshKeyModel)

    fun actionToCertificate(keyId: String): NavDirections =
        Action(R.id.action_biometric_key_edit_screen_to_certificate, bundleOf("keyId" to keyId))
}
