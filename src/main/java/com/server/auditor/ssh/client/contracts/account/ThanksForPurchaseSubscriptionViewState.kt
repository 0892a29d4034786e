/*
 * Implements the view by delegating to a dynamic proxy: every interface call lands in
 * Relay.invoke, which hands the method and arguments to run, where they become a one-execution
 * Call command. The secondary constructor builds the Relay first, and the init block points it
 * back at this state before any call can arrive.
 */
package com.server.auditor.ssh.client.contracts.account

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The view state of the thanks-for-purchase screen: each call is one command, run once on the attached screens,
 * or kept until a screen attaches when none is (moxy's one-execution strategy).
 * The commands are built from the called method, as for the other screens.
 */
class ThanksForPurchaseSubscriptionViewState private constructor(private val relay: Relay) :
    MvpViewState<ThanksForPurchaseSubscriptionView>(), ThanksForPurchaseSubscriptionView by relay.proxy {

    constructor() : this(Relay())

    init {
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
        ViewCommand<ThanksForPurchaseSubscriptionView>(method.name, OneExecutionStateStrategy::class.java) {
        override fun apply(view: ThanksForPurchaseSubscriptionView) {
            // Java proxies pass null args for methods without parameters, so those are invoked
            // with no arguments. openRegistrationFlow(true) is tagged openRegistrationFlow and
            // invoked with the single argument true.
            method.invoke(view, *(args ?: emptyArray()))
        }
    }

    private class Relay : InvocationHandler {
        lateinit var state: ThanksForPurchaseSubscriptionViewState
        val proxy: ThanksForPurchaseSubscriptionView = Proxy.newProxyInstance(
            ThanksForPurchaseSubscriptionView::class.java.classLoader, arrayOf(ThanksForPurchaseSubscriptionView::class.java), this
        ) as ThanksForPurchaseSubscriptionView

        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            // Object methods such as toString and hashCode run on the relay itself instead of
            // becoming view commands. Every other call returns null, which fits the interface's
            // void methods.
            if (method.declaringClass == Any::class.java) {
                return method.invoke(this, *(args ?: emptyArray()))
            }
            state.run(method, args)
            return null
        }
    }
}
