/*
 * Maps each dialog connection state to an icon on the binding's icon view. Input states
 * (fingerprint, interactive, password, key, identity, snippet, approval) get their own drawable,
 * and Back gets the back icon. All other states leave the current icon as it is.
 */
package com.server.auditor.ssh.client.fragments.connection

import com.server.auditor.ssh.client.R

/**
 * The `when` has no `else`, so a new ConnectionState subtype makes it stop compiling until a
 * branch is added here.
 */
internal suspend fun NewConnectionFlowDialog.IconStateCollector(it: NewConnectionFlowDialog.ConnectionState) {
    with(binding.iconView) {
        // Empty branches are deliberate no-ops: the view keeps whatever icon the previous state
        // set.
        when (it) {
            is NewConnectionFlowDialog.ConnectionState.IdleState -> {
            }
            is NewConnectionFlowDialog.ConnectionState.LoadingState -> {
            }
            is NewConnectionFlowDialog.ConnectionState.ConnectedState -> {
            }
            is NewConnectionFlowDialog.ConnectionState.ErrorState -> {
            }
            is NewConnectionFlowDialog.ConnectionState.BackState -> setIcon(backIcon())
            is NewConnectionFlowDialog.ConnectionState.EmptyState -> {
            }
            // DefaultState and ApproveState are matched by equality, not `is`, so they are
            // singleton objects.
            NewConnectionFlowDialog.ConnectionState.DefaultState -> {
            }
            is NewConnectionFlowDialog.ConnectionState.FingerprintState -> setIcon(icon(R.drawable.ic_connection_fingerprint))
            is NewConnectionFlowDialog.ConnectionState.InteractiveState -> setIcon(icon(R.drawable.ic_connection_interactive))
            is NewConnectionFlowDialog.ConnectionState.PasswordState -> setIcon(icon(R.drawable.ic_connection_password))
            is NewConnectionFlowDialog.ConnectionState.KeyState -> setIcon(icon(R.drawable.ic_connection_key))
            is NewConnectionFlowDialog.ConnectionState.KeyCertificateState -> setIcon(icon(R.drawable.ic_connection_key))
            is NewConnectionFlowDialog.ConnectionState.IdentityState -> setIcon(icon(R.drawable.ic_connection_identity))
            is NewConnectionFlowDialog.ConnectionState.SnippetState -> setIcon(icon(R.drawable.ic_connection_snippet_icon))
            is NewConnectionFlowDialog.ConnectionState.HiddenState -> {
            }
            // ApproveState and ApproveBiometricState both show the biometric approval icon, and
            // KeyCertificateState reuses the plain key icon.
            NewConnectionFlowDialog.ConnectionState.ApproveState -> setIcon(icon(R.drawable.ic_approve_biometric))
            is NewConnectionFlowDialog.ConnectionState.ApproveBiometricState -> setIcon(icon(R.drawable.ic_approve_biometric))
        }
    }
}
