/*
 * Exposes, per dialog, a callback that asks the companion to refresh layout on the binding's root
 * view.
 */
package com.server.auditor.ssh.client.fragments.connection

internal val NewConnectionFlowDialog.LayoutRefreshAction: () -> Unit
    get() = {
        with(binding.root) {
            NewConnectionFlowDialog.refreshLayout(this)
        }
    }
