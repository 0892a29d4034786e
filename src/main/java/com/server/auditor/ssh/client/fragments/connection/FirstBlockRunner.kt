/*
 * Suspending wrapper that runs the given block once, inline, then returns.
 */
package com.server.auditor.ssh.client.fragments.connection

internal suspend fun FirstBlockRunner(function: () -> Unit) {
    function()
}
