package com.server.auditor.ssh.client.fragments.sshkeys

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapts a Kotlin function to an Observer; equality follows the wrapped function
internal class FunctionObserver(private val function: (Any) -> Unit) : Observer<Any>, FunctionAdapter {
    override fun onChanged(t: Any) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    /**
     * Two wrappers of the same function compare equal, so removing an observer works with a new
     * wrapper.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode() = function.hashCode()
}
