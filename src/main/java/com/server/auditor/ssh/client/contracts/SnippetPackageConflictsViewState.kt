/*
 * Implements SnippetPackageConflictsView without writing each method: the class delegates the
 * interface to a java.lang.reflect.Proxy whose handler, Relay, turns every call into a Call
 * command holding the Method and its arguments. run() queues that command and applies it to each
 * attached view by reflection. The tag is the method's name.
 */
package com.server.auditor.ssh.client.contracts

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The view state of the snippet package editor: each call is one command, run once on the attached
 * screen, or kept until a screen attaches when none is (moxy's one-execution strategy).
 */
class SnippetPackageConflictsViewState private constructor(private val relay: Relay) :
    MvpViewState<SnippetPackageConflictsView>(), SnippetPackageConflictsView by relay.proxy {

    /**
     * The public constructor makes the Relay; the private one takes it so the delegation clause
     * can read relay.proxy.
     */
    constructor() : this(Relay())

    init {
        // Set only after the proxy exists; a call through the proxy before this line would find
        // state uninitialized and throw.
        relay.state = this
    }

    private fun run(method: Method, args: Array<out Any?>?) {
        val command = Call(method, args)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            command.apply(view)
        }
        viewCommands.afterApply(command)
    }

    private class Call(val method: Method, val args: Array<out Any?>?) :
        ViewCommand<SnippetPackageConflictsView>(method.name, OneExecutionStateStrategy::class.java) {
        override fun apply(view: SnippetPackageConflictsView) {
            // Reflection calls the same method on the view; a null args array, as for a method
            // without parameters, becomes an empty array.
            method.invoke(view, *(args ?: emptyArray()))
        }
    }

    private class Relay : InvocationHandler {
        lateinit var state: SnippetPackageConflictsViewState
        val proxy: SnippetPackageConflictsView = Proxy.newProxyInstance(
            SnippetPackageConflictsView::class.java.classLoader,
            arrayOf(SnippetPackageConflictsView::class.java),
            this
        ) as SnippetPackageConflictsView

        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            // Methods declared on Object, such as equals, hashCode and toString, are answered by
            // the Relay itself instead of becoming view commands.
            if (method.declaringClass == Any::class.java) {
                return method.invoke(this, *(args ?: emptyArray()))
            }
            state.run(method, args)
            // Returns null whatever the method was, since the call only queues a command.
            return null
        }
    }
}
