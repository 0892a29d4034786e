/*
 * Forwards a presenter's calls on the account and subscription screen to the attached views and
 * records them as Moxy commands. Every call goes through command, which queues it, delivers it to
 * each view and then lets its strategy clean up. keep groups calls by tag with
 * AddToEndSingleTagStrategy, so only the last call for each tag survives and is replayed to a view
 * that attaches later; once queues the rest until some view has run them. The companion's
 * constants group related calls under one slot.
 */
package com.server.auditor.ssh.client.contracts.account

import android.content.DialogInterface
import android.net.Uri
import com.server.auditor.ssh.client.models.SubscriptionPeriod
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state of the account screen's [SubscriptionView]. What the screen shows is kept, one
 * command per tag (the plan block, the title, the avatar, ...), and replayed to a re-created view;
 * flows, dialogs and snackbars run once.
 */
class AccountStartViewState : MvpViewState<SubscriptionView>(), SubscriptionView {

    /**
     * Queue first, then deliver: with no view attached the command stays queued and the method
     * returns without calling any view.
     */
    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (SubscriptionView) -> Unit) {
        val command = object : ViewCommand<SubscriptionView>(tag, strategy) {
            override fun apply(view: SubscriptionView) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        // Lets the strategy act after delivery, which removes run-once commands.
        viewCommands.afterApply(command)
    }

    /**
     * A kept call replaces any earlier queued call with the same tag, whichever method made it.
     */
    private fun keep(tag: String, action: (SubscriptionView) -> Unit) =
        command(tag, AddToEndSingleTagStrategy::class.java, action)

    /**
     * All run-once calls share the tag "once", but OneExecutionStateStrategy does not merge them:
     * each command is queued on its own and removed after it has run.
     */
    private fun once(action: (SubscriptionView) -> Unit) =
        command("once", OneExecutionStateStrategy::class.java, action)

    override fun initView() = keep("initView") { it.initView() }
    /**
     * The ten calls tagged PLAN share one slot: after showLoadingPurchases and then showPrice with
     * a price, only showPrice is replayed.
     */
    override fun setTrialButtonEnabled(enabled: Boolean) = keep(PLAN) { it.setTrialButtonEnabled(enabled) }
    override fun showLoadingPurchases() = keep(PLAN) { it.showLoadingPurchases() }
    override fun showSelectedPeriod(period: SubscriptionPeriod) = keep(PLAN) { it.showSelectedPeriod(period) }
    override fun showNoSubscriptions() = keep(PLAN) { it.showNoSubscriptions() }
    override fun showPrice(price: String) = keep(PLAN) { it.showPrice(price) }
    override fun hidePurchaseDialog() = keep(PLAN) { it.hidePurchaseDialog() }
    override fun showPeriodChooser() = keep(PLAN) { it.showPeriodChooser() }
    override fun showPrivacy() = keep(PLAN) { it.showPrivacy() }
    override fun showPeriodDetails(subscriptionPeriod: SubscriptionPeriod) = keep(PLAN) { it.showPeriodDetails(subscriptionPeriod) }
    override fun showPeriodPrice(previous: SubscriptionPeriod) = keep(PLAN) { it.showPeriodPrice(previous) }
    /**
     * SYNC, EMAIL and TWO_FACTOR each pair two calls, so of showPurchaseDialog and
     * showAlreadySubscribed only the later one is replayed.
     */
    override fun showPurchaseDialog() = keep(SYNC) { it.showPurchaseDialog() }
    override fun showAlreadySubscribed() = keep(SYNC) { it.showAlreadySubscribed() }
    override fun showRestoreSuccess() = keep(EMAIL) { it.showRestoreSuccess() }
    override fun showContactSupport() = keep(EMAIL) { it.showContactSupport() }
    override fun showCancelDialog() = keep(TWO_FACTOR) { it.showCancelDialog() }
    override fun showSubscriptionExpired() = keep(TWO_FACTOR) { it.showSubscriptionExpired() }
    /**
     * The tags "avatar", "title", "switch" and "restore" each belong to a single call, so each
     * keeps its own last value; showEmailHint and showCurrency share SUBTITLE.
     */
    override fun showErrorWithCode(i: Int, message: String) = keep("avatar") { it.showErrorWithCode(i, message) }
    override fun showPriceText(priceText: String) = keep("title") { it.showPriceText(priceText) }
    override fun showEmailHint(email: String) = keep(SUBTITLE) { it.showEmailHint(email) }
    override fun showCurrency(currency: String) = keep(SUBTITLE) { it.showCurrency(currency) }
    override fun setRestoreVisible(visible: Boolean) = keep("switch") { it.setRestoreVisible(visible) }
    override fun setPurchaseEnabled(enabled: Boolean) = keep("restore") { it.setPurchaseEnabled(enabled) }

    /**
     * Once delivered, run-once calls are not replayed to a re-created view; a call made with no
     * view attached waits for the next view.
     */
    override fun onDialogDismissed(dialog: DialogInterface) = once { it.onDialogDismissed(dialog) }
    override fun showRestoreFailure() = once { it.showRestoreFailure() }
    override fun showTermsDialog() = once { it.showTermsDialog() }
    override fun showTitle(title: Int) = once { it.showTitle(title) }
    override fun showPurchaseSuccess() = once { it.showPurchaseSuccess() }
    override fun showUnknownError() = once { it.showUnknownError() }
    override fun openUrl(uri: Uri) = once { it.openUrl(uri) }
    override fun showSubscriptionList() = once { it.showSubscriptionList() }
    override fun openRestoringPurchaseFlow() = once { it.openRestoringPurchaseFlow() }
    override fun showTrialMessage(message: String) = once { it.showTrialMessage(message) }
    override fun showRenewal() = once { it.showRenewal() }
    override fun showCouponMessage(message: String?) = once { it.showCouponMessage(message) }
    override fun showDiscount(discount: String) = once { it.showDiscount(discount) }
    override fun finishFlow() = once { it.finishFlow() }
    override fun showUpgradeDialog() = once { it.showUpgradeDialog() }
    override fun showProgress() = once { it.showProgress() }
    override fun hideProgress() = once { it.hideProgress() }
    override fun showNetworkError() = once { it.showNetworkError() }
    override fun showSuccessDialog() = once { it.showSuccessDialog() }
    override fun showPurchaseCancelled() = once { it.showPurchaseCancelled() }
    override fun showLegalInfo() = once { it.showLegalInfo() }
    override fun showThankYou() = once { it.showThankYou() }

    /**
     * Tag names used by keep; calls that use the same constant overwrite each other in the queue.
     */
    private companion object {
        const val PLAN = "plan"
        const val SYNC = "sync"
        const val EMAIL = "email"
        const val TWO_FACTOR = "twoFactor"
        const val SUBTITLE = "subtitle"
    }
}
