/*
 * Each method builds a Command with its own tag and strategy and passes it through send().
 * AddToEndSingleTagStrategy keeps one command per tag, so setSyncToggle(true) then
 * setSyncToggle(false) leaves only false in the queue, while setFirstToggleEnabled keeps its own
 * entry beside it.
 */
package com.server.auditor.ssh.client.contracts

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for SecureSyncSetupView: the set-up and switch states are kept for a view that
 * attaches again (the latest of each); the steps it leads to run once.
 */
class SecureSyncSetupViewState : MvpViewState<SecureSyncSetupView>(), SecureSyncSetupView {

    /**
     * One class serves every method, so the tag, not the class, tells commands apart, and
     * AddToEndSingleTagStrategy compares by that tag.
     */
    private class Command(
        tag: String,
        strategy: Class<out StateStrategy>,
        private val action: (SecureSyncSetupView) -> Unit,
    ) : ViewCommand<SecureSyncSetupView>(tag, strategy) {
        override fun apply(view: SecureSyncSetupView) = action(view)
    }

    /**
     * The command is queued before delivery so the strategy can replace an older one with the same
     * tag; with no view attached it waits in the queue and Moxy applies it on attach.
     */
    private fun send(tag: String, strategy: Class<out StateStrategy>, action: (SecureSyncSetupView) -> Unit) {
        val command = Command(tag, strategy, action)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // Runs the action directly on each view; Command.apply runs the same action when the
        // command is replayed.
        for (view in views) action(view)
        viewCommands.afterApply(command)
    }

    override fun initView() = send("initView", AddToEndSingleTagStrategy::class.java) { it.initView() }

    override fun setSyncToggle(enabled: Boolean) =
        send("setSyncToggle", AddToEndSingleTagStrategy::class.java) { it.setSyncToggle(enabled) }

    override fun setFirstToggleEnabled(enabled: Boolean) =
        send("setFirstToggleEnabled", AddToEndSingleTagStrategy::class.java) { it.setFirstToggleEnabled(enabled) }

    override fun setSecondToggleEnabled(enabled: Boolean) =
        send("setSecondToggleEnabled", AddToEndSingleTagStrategy::class.java) { it.setSecondToggleEnabled(enabled) }

    /**
     * showSyncStarted and showSyncState are one-shot, unlike the switch setters, so a re-created
     * view gets the switches back but not these.
     */
    override fun showSyncStarted() = send("showSyncStarted", OneExecutionStateStrategy::class.java) { it.showSyncStarted() }

    override fun showSyncState(syncEnabled: Boolean) =
        send("showSyncState", OneExecutionStateStrategy::class.java) { it.showSyncState(syncEnabled) }

    override fun showSetupScreen() = send("showSetupScreen", OneExecutionStateStrategy::class.java) { it.showSetupScreen() }

    override fun showVaultScreen() = send("showVaultScreen", OneExecutionStateStrategy::class.java) { it.showVaultScreen() }

    override fun navigateBack() = send("navigateBack", OneExecutionStateStrategy::class.java) { it.navigateBack() }
}
