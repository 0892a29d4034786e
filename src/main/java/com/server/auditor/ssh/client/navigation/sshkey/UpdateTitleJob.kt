/*
 * Sets the action bar title from the key type.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import com.server.auditor.ssh.client.R
import f7.KeyType

internal fun EditSshKeyScreen.updateTitle(type: KeyType) {
    // FIDO2 types get their own title; every other type, unrecognized included, shares the generic
    // edit-key title.
    val titleText = when (type) {
        KeyType.Ed25519,
        KeyType.Rsa,
        KeyType.Dsa,
        KeyType.Ecdsa,
        KeyType.Unrecognized -> getString(R.string.edit_key_title)

        KeyType.Fido2Ecdsa,
        KeyType.Fido2Ed25519 -> getString(R.string.edit_fido2_key_screen_title)
    }

    binding
        .actionBar
        .title
        .text = titleText
}
