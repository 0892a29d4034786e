/*
 * Asks the presenter to update its state once the icon view finishes updating.
 */
package com.server.auditor.ssh.client.fragments.connection

internal suspend fun NewConnectionFlowDialog.StateUpdater(
    _old: Boolean,
    old: Boolean,
    withEnterPin: Boolean,
) {
    // When `_old` is true nothing is scheduled.
    if (!_old) binding.iconView.runAfterUpdate {
        presenter.updateState(old, _old, withEnterPin)
    }
}
