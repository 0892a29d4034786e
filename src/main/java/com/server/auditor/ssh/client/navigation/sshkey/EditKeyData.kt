package com.server.auditor.ssh.client.navigation.sshkey

import android.os.Parcelable
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import kotlinx.parcelize.Parcelize

/**
 * What the SSH key flow opens with: the key (a new one has id 0), the action that started the
 * flow ("paste_key_action", "paste_certificate_action", "import_key_action", "edit_key_action"
 * or "" for a biometric key) and the certificate material that goes with it.
 */
@Parcelize
data class EditKeyData(
    var sshKeyDBModel: SshKeyDBModel?,
    val action: String,
    val certificate: String,
    var id: Int,
) : Parcelable
