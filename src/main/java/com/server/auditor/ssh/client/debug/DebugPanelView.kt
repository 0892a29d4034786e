/*
 * Declares what the debug panel's presenter can ask of its screen: wiring the controls, setting
 * each switch and the sync mode, progress, refresh and the two dialogs.
 */
package com.server.auditor.ssh.client.debug

import moxy.MvpView

/** The debug panel as its presenter drives it. */
interface DebugPanelView : MvpView {
    fun initView()
    fun setSyncMode(mode: Int)
    fun setDataShared(shared: Boolean)
    fun setDataSharedEnabled(enabled: Boolean)
    fun setDebugHelperState(enabled: Boolean)
    fun setWelcomeEnabled(enabled: Boolean)
    fun showSharedState(shared: Boolean)
    fun setDebugEnabled(enabled: Boolean)
    fun showProgress()
    fun hideProgress()
    fun refresh()
    fun showDebugDialog()
    fun showDialog()
}
