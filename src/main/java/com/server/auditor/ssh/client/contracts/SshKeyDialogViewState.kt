/*
 * All calls pass through send(), which queues a command and then runs the call on every attached
 * view. state() uses AddToEndSingleTagStrategy, keeping only the latest command per tag for views
 * that attach later; once() uses OneExecutionStateStrategy, which drops the command after
 * delivery. Each method's tag is its own name, except showLoading and showKeyGenerated, which
 * share one.
 */
package com.server.auditor.ssh.client.contracts

import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData
import com.server.auditor.ssh.client.widget.ProgressButton
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [SshKeyDialogView]: the form's states are kept for the next view that
 * attaches; messages, the registration request and navigation run once.
 */
class SshKeyDialogViewState : MvpViewState<SshKeyDialogView>(), SshKeyDialogView {

    /**
     * The lambda both runs now on the attached views and is stored in the command for replay, so
     * it keeps the arguments of this call.
     */
    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (SshKeyDialogView) -> Unit) {
        val command = object : ViewCommand<SshKeyDialogView>(tag, strategy) {
            override fun apply(view: SshKeyDialogView) = call(view)
        }
        viewCommands.beforeApply(command)
        // No view attached: the command waits in the queue and is applied on attach.
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    private fun state(tag: String, call: (SshKeyDialogView) -> Unit) =
        send(tag, AddToEndSingleTagStrategy::class.java, call)

    private fun once(tag: String, call: (SshKeyDialogView) -> Unit) =
        send(tag, OneExecutionStateStrategy::class.java, call)

    override fun setButtonState(state: ProgressButton.ProgressButtonState) = state("setButtonState") { it.setButtonState(state) }
    override fun setKeyNameVisible(visible: Boolean) = state("setKeyNameVisible") { it.setKeyNameVisible(visible) }
    override fun setGenerateVisible(visible: Boolean) = state("setGenerateVisible") { it.setGenerateVisible(visible) }
    override fun setPassphraseVisible(visible: Boolean) = state("setPassphraseVisible") { it.setPassphraseVisible(visible) }
    override fun setImportVisible(visible: Boolean) = state("setImportVisible") { it.setImportVisible(visible) }
    override fun setDeleteVisible(visible: Boolean) = state("setDeleteVisible") { it.setDeleteVisible(visible) }
    override fun setProgressVisible(visible: Boolean) = state("setProgressVisible") { it.setProgressVisible(visible) }
    /**
     * The Java interface declares no nullability, so these overrides take nullable types and pass
     * nulls on as they are.
     */
    override fun showHelp(errorMessage: HelpTopic?) = once("showHelp") { it.showHelp(errorMessage) }
    /**
     * The title is kept while the two error calls run once, so only the title comes back on a
     * re-created view.
     */
    override fun showKeyTitle(placeholder: String?) = state("showKeyTitle") { it.showKeyTitle(placeholder) }
    override fun showPassphraseError(keyName: String?) = once("showPassphraseError") { it.showPassphraseError(keyName) }
    override fun showKeyPairError(keyUniqueId: String?, keyName: String?) =
        once("showKeyPairError") { it.showKeyPairError(keyUniqueId, keyName) }
    /**
     * showLoading and showKeyGenerated share the tag passphraseVisibility, so one replaces the
     * other in the queue: showLoading then showKeyGenerated leaves only showKeyGenerated for a
     * view that attaches later.
     */
    override fun showLoading() = state("passphraseVisibility") { it.showLoading() }
    override fun showKeyGenerated() = state("passphraseVisibility") { it.showKeyGenerated() }
    override fun showEditKey(editKeyData: EditKeyData?, funnelId: String?) = once("showEditKey") { it.showEditKey(editKeyData, funnelId) }
    /**
     * Kept rather than one-shot, so a view that attaches after this call gets closeDialog again.
     */
    override fun closeDialog() = state("closeDialog") { it.closeDialog() }
    override fun hideProgress() = once("hideProgress") { it.hideProgress() }
    override fun setSaveEnabled(isEnabled: Boolean) = state("setSaveEnabled") { it.setSaveEnabled(isEnabled) }
}
