/*
 * Lists the calls a presenter makes to walk the debug connection screen through connecting,
 * success or error, retry, credential prompts, the log and cancelling.
 */
package com.server.auditor.ssh.client.debug

import moxy.MvpView

/** The debug prototype of the connection progress screen: each state of a connection it shows. */
interface ConnectionProgressView : MvpView {
    fun initView()
    fun startConnecting()
    fun finishConnecting()
    fun showConnectionError()
    fun showConnectionSuccess()
    fun showRetryPrompt()
    fun showConnectionLog()
    fun showPasswordPrompt()
    fun showKeyPrompt()
    fun showCancelled()
}
