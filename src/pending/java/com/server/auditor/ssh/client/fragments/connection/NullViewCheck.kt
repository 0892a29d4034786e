/*
 * Builds a deferred action that applies the given state to the dialog only when the view is
 * absent.
 */
package com.server.auditor.ssh.client.fragments.connection

import android.view.View

internal fun NullViewCheck(view: View?, it: NewConnectionFlowDialog, state: NewConnectionFlowDialog.ConnectionState) = {
    if (view == null) {
        it.applyState(state)
    }
}
