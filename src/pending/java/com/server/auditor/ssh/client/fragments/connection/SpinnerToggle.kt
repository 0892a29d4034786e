/*
 * Shows or hides the icon view's loading spinner according to the flag.
 */
package com.server.auditor.ssh.client.fragments.connection

internal suspend fun NewConnectionFlowDialog.SpinnerToggle(it: Boolean) {
    if (it) {
        binding.iconView.showSpinner()
    } else {
        binding.iconView.hideSpinner()
    }
}
