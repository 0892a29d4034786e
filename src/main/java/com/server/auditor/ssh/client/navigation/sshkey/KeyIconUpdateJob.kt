/*
 * Sets the key editor icon and its background drawable from the key type.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import androidx.core.content.ContextCompat
import com.server.auditor.ssh.client.R
import f7.KeyType

internal fun EditSshKeyScreen.updateKeyIcon(keyType: KeyType) =
    with(keyType) {
        // Standard and unrecognized types use the key icon and FIDO2 types the biometric icon;
        // only unrecognized types get the unknown background.
        when (this) {
            KeyType.Rsa, KeyType.Dsa, KeyType.Ecdsa, KeyType.Ed25519 ->
                binding.keyIcon.setImageResource(R.drawable.ic_ssh_key) to
                    R.drawable.private_key_editor_icon_background

            KeyType.Fido2Ecdsa, KeyType.Fido2Ed25519 ->
                binding.keyIcon.setImageResource(R.drawable.ic_approve_biometric) to
                    R.drawable.private_key_editor_icon_background

            KeyType.Unrecognized ->
                binding.keyIcon.setImageResource(R.drawable.ic_ssh_key) to
                    R.drawable.private_key_editor_unknown_icon_background
        }
    }.let { (imageResource, backgroundResource) ->
        val background = ContextCompat.getDrawable(requireContext(), backgroundResource)

        binding.keyIcon.background = background
    }
