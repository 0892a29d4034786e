/*
 * Turns each call on a view contract into a one-shot moxy command: the Relay's dynamic proxy
 * catches the call and passes it to its linked view state, which queues it and applies it to every
 * attached view.
 */
package com.server.auditor.ssh.client.contracts.trials

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * A view state for the small trial-flow screens: each call on the view contract is one command,
 * run once on the attached screens, or kept until a screen attaches when none is (moxy's
 * one-execution strategy). A subclass implements its contract by [Relay.proxy].
 */
abstract class RelayViewState<V : MvpView>(relay: Relay<V>) : MvpViewState<V>() {

    init {
        // Links relay and state during construction; a proxy call made before that finds state
        // unset and throws.
        relay.state = this
    }

    private fun run(method: Method, args: Array<out Any?>?) {
        val command = Call<V>(method, args)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            command.apply(view)
        }
        viewCommands.afterApply(command)
    }

    private class Call<V : MvpView>(val method: Method, val args: Array<out Any?>?) :
        ViewCommand<V>(method.name, OneExecutionStateStrategy::class.java) {
        override fun apply(view: V) {
            method.invoke(view, *(args ?: emptyArray()))
        }
    }

    class Relay<V : MvpView>(contract: Class<V>) : InvocationHandler {
        lateinit var state: RelayViewState<V>

        @Suppress("UNCHECKED_CAST")
        val proxy: V = Proxy.newProxyInstance(contract.classLoader, arrayOf(contract), this) as V

        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            if (method.declaringClass == Any::class.java) {
                // equals, hashCode and toString run on the relay itself instead of becoming view
                // commands.
                return method.invoke(this, *(args ?: emptyArray()))
            }
            state.run(method, args)
            // Null suits only methods that return nothing; a primitive return type would make the
            // proxy throw.
            return null
        }
    }
}
