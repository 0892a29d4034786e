/*
 * Renders the end-of-trial offer for its Moxy presenter: a carousel of plan cards with page dots,
 * a text of benefits and notes, and a bottom panel of four plan parts whose buttons and visibility
 * the presenter picks through showOptions and showActions. onViewCreated wires every button to a
 * presenter call or a navigation action, and gives the presenter the store's offers before the
 * plan list LiveData fills the carousel adapter. Purchases run through startPurchase, which hands
 * the billing lifecycle's pending purchase to the presenter; acknowledgement, countdowns and
 * downgrade progress run in coroutines tied to the view lifecycle. One field tracks the dialog on
 * screen, so a new dialog replaces the old.
 */
package com.server.auditor.ssh.client.fragments.trials

import analytics.Avo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.di.ServiceLocator
import app.ui.binding.EndOfTrialBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo
import com.server.auditor.ssh.client.billing.ProSubscriptionType
import com.server.auditor.ssh.client.contracts.trials.EndOfTrialView
import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType
import com.server.auditor.ssh.client.models.SubscriptionPeriod
import com.server.auditor.ssh.client.presenters.trials.EndOfTrialScreenPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import plans.HeaderPlan
import plans.PlanCard
import plans.ProPlan
import plans.TeamPlan
import plans.TrialPlan
import subscription.ExpiredSubscriptionProvider
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date

/**
 * The end-of-trial screen: the plan cards, what the user keeps and loses, and the bottom panel
 * with the parts for each plan (buy Pro, stay on Starter, upgrade or downgrade at the end of a
 * trial, the team offer). It is the passive view of [EndOfTrialScreenPresenter]; a purchase goes
 * to the store, which here sells nothing unless a test put a purchase in place.
 */
class EndOfTrialScreen : MvpAppCompatFragment(), EndOfTrialView {

    /** What the screen offers in its bottom panel. */
    interface Option
    /**
     * The presenter passes these to showOptions, which maps each to bottom parts.
     */
    enum class Options : Option { Trial, Paid, Default }

    /** What the user keeps or gets on a plan. */
    interface Benefit
    /**
     * Each constant holds the line showInfo prints for it.
     */
    enum class Benefits(@StringRes val text: Int) : Benefit {
        Starter(R.string.end_of_trial_benefit_starter),
        Trial(R.string.end_of_trial_benefit_trial),
        Team(R.string.end_of_trial_benefit_team),
        Pro(R.string.end_of_trial_benefit_pro),
        ProTeamOwner(R.string.end_of_trial_benefit_pro_team_owner),
        Student(R.string.end_of_trial_benefit_student),
    }

    /** Notes on the user's plan. */
    interface InfoItem
    /**
     * Printed after the benefits, one line each.
     */
    enum class InfoItems(@StringRes val text: Int) : InfoItem {
        Pro(R.string.end_of_trial_info_pro),
        Trial(R.string.end_of_trial_info_trial),
        Starter(R.string.end_of_trial_info_starter),
        Github(R.string.end_of_trial_info_github),
    }

    /** The buttons the bottom panel shows. */
    interface Action
    /**
     * Primary shows both Pro buy buttons and the team upgrade, Upgrade only the team upgrade, and
     * Secondary only the Starter button.
     */
    enum class Actions : Action { Primary, Secondary, Upgrade }

    /**
     * Created on first access; requireArguments throws without arguments, and a missing is_trial
     * key reads as false, so newInstance is the way to build this screen.
     */
    private val presenter by moxyPresenter {
        EndOfTrialScreenPresenter(
            requireArguments().getBoolean(ARG_IS_TRIAL),
            Avo.PlanSource.END_OF_TRIAL,
        )
    }

    private var _binding: EndOfTrialBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the getter throws.
     */
    internal val binding: EndOfTrialBinding get() = _binding!!
    private val views get() = binding
    /**
     * Kept apart so each show call replaces its own list while showInfo rebuilds the text from
     * both.
     */
    private var benefits: List<Benefit> = emptyList()
    private var infoItems: List<InfoItem> = emptyList()
    /**
     * Dismissed before any new dialog and in onDestroyView, so at most one dialog shows and none
     * is left over a destroyed view.
     */
    private var dialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = EndOfTrialBinding.inflate(inflater, container, false)
        _binding = screen
        return screen.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A card tapped shows that plan's details; the upgrade picture turns to the Pro plan.
        val adapter = PlanCardsAdapter { card -> presenter.showPlanDetails(card) }
        views.planCardsCarousel.adapter = adapter
        views.upgradeImage.setOnClickListener { presenter.scrollToProPlan() }
        // The store's prices of the plans, or the screen's own when the store offers none.
        val store = ServiceLocator.INSTANCE.billingLifecycle
        val annual = store.getOfferDetails(ProSubscriptionType.Annual)
        val monthly = store.getOfferDetails(ProSubscriptionType.Monthly)
        // Both offers are needed; if either is missing the presenter falls back to its default
        // prices.
        if (annual != null && monthly != null) presenter.loadOfferPrices(annual, monthly) else presenter.showDefaultPrices()
        // The empty configure lambda leaves tabs unlabelled, so the tab layout only serves as page
        // dots kept in step with the carousel.
        TabLayoutMediator(views.dotIndicator, views.planCardsCarousel) { _, _ -> }.attach()
        // Each list replaces the adapter's cards wholesale and reveals the carousel, which
        // showProgress may have hidden.
        presenter.getPlanList().observe(viewLifecycleOwner) { cards ->
            adapter.cards = cards
            adapter.notifyDataSetChanged()
            views.planCardsCarousel.isInvisible = false
        }
        // Back and continue-with-Starter run the same downgrade check.
        views.backButton.setOnClickListener { presenter.checkDowngradeOptions() }
        // Buying yearly runs the presenter's expired-trial yearly check rather than buying here.
        views.proPlanBottomPart.buyYearlyButton.setOnClickListener { presenter.checkExpiredTrialYearly() }
        views.proPlanBottomPart.buyMonthlyButton.setOnClickListener { presenter.hideTrialBanner() }
        views.starterPlanBottomPart.continueWithStarterButton.setOnClickListener { presenter.checkDowngradeOptions() }
        // The team trial upgrade runs the same presenter call as buying Pro yearly.
        views.teamTrialPlanBottomPart.upgradeButton.setOnClickListener { presenter.checkExpiredTrialYearly() }
        // An owner who pays for Pro goes down to Pro when the team trial ends; others to Starter.
        views.teamTrialPlanBottomPart.downgradeButton.setOnClickListener {
            // The expired type is read afresh on every tap, so it follows the current sync state.
            if (ExpiredSubscriptionProvider(ServiceLocator.INSTANCE.syncRepository).getExpiredType()
                    is ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner) {
                presenter.handleDowngradeToPro()
            } else {
                presenter.checkExpiredTrial()
            }
        }
        // An ended trial may be extended once instead of choosing a plan now.
        views.teamTrialPlanBottomPart.extendTrialButton.setOnClickListener {
            // The owner of an ended team trial asks for the team trial's extension.
            if (ExpiredSubscriptionProvider(ServiceLocator.INSTANCE.syncRepository).getExpiredType()
                    is ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner) {
                findNavController().navigate(R.id.action_endOfTrialScreen_to_teamTrialRequestExtension)
                // Ends only this click, so the team trial owner never reaches the promo extension
                // below.
                return@setOnClickListener
            }
            // Everyone else starts the promo extension flow in a view-scoped coroutine, given
            // DowngradeToStarterPlan.
            viewLifecycleOwner.lifecycleScope.launch {
                PromoExtensionNavigation(true, EndOfTeamTrialTargetAction.DowngradeToStarterPlan)
            }
        }
        // The team trial starts with the colleagues to invite to the new team.
        views.businessTrialPlanBottomPart.tryFreeButton.setOnClickListener {
            findNavController().navigate(R.id.action_endOfTrialScreen_to_inviteColleagues)
        }
        // Buying the business plan asks the presenter to start its purchase flow rather than
        // calling startPurchase here.
        views.businessTrialPlanBottomPart.buyBusinessButton.setOnClickListener { presenter.startPurchaseFlow() }
        views.businessTrialPlanBottomPart.laterButton.setOnClickListener {
            // Hides the team offer part in this view only, until showOptions or showTeamTrialPromo
            // sets it again; the presenter is not told.
            views.businessTrialPlanBottomPart.root.isVisible = false
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    override fun onDestroyView() {
        dialog?.dismiss()
        _binding = null
        super.onDestroyView()
    }

    /** Buys through the store; with nothing bought there, the user is told purchases are unavailable. */
    private fun startPurchase() {
        // Reads whatever purchase the billing lifecycle holds at the moment of the call.
        val purchase = ServiceLocator.INSTANCE.billingLifecycle.purchase
        if (purchase != null) {
            presenter.acknowledgePurchase(purchase)
        } else {
            toast(R.string.end_of_trial_purchase_unavailable)
        }
    }

    private fun toast(@StringRes text: Int) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
    }

    private fun showInfo() {
        // Benefits come first, then notes, one per line; e.g. the Starter and Pro benefits with
        // the Github note give three lines.
        val lines = benefits.map { getString((it as Benefits).text) } +
            infoItems.map { getString((it as InfoItems).text) }
        views.expiredPlanTypeInfo.text = lines.joinToString("\n")
    }

    private fun showPeriod(subscriptionPeriod: SubscriptionPeriod) {
        // The end is read as epoch milliseconds and formatted in the device's default date style.
        views.teamTrialPlanBottomPart.trialPeriodInfo.text = getString(
            R.string.end_of_trial_period_ends,
            DateFormat.getDateInstance().format(Date(subscriptionPeriod.end)),
        )
    }

    private fun showDialog(message: String) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun downgraded(@StringRes text: Int) {
        // Shows the outcome, then finishes the activity through closeScreen.
        toast(text)
        closeScreen()
    }

    override fun showDaysLeft(days: Int) {
        // The count is used as a page index without animation, e.g. 2 jumps to the third card;
        // negative counts leave the carousel as it is, and ViewPager2 clamps an index past the
        // last card.
        if (days >= 0) views.planCardsCarousel.setCurrentItem(days, false)
    }

    override fun showTitle(title: String?) {
        // A null title leaves the current one.
        if (title != null) views.title.text = title
    }

    override fun showTeamTitle(title: String?) {
        // A null team name is formatted in as an empty string.
        views.title.text = getString(R.string.end_of_trial_team_title, title.orEmpty())
    }

    override fun showBenefits(vararg benefits: Benefit) {
        this.benefits = benefits.toList()
        showInfo()
    }

    override fun showInfoItems(vararg items: InfoItem) {
        infoItems = items.toList()
        showInfo()
    }

    override fun showPriceInfo(info: String, price: String, userCount: String, discount: Int) {
        // discount is an Int format argument, so its placeholder in the resource must take an
        // integer.
        views.proPlanBottomPart.proPriceInfo.text =
            getString(R.string.end_of_trial_pro_prices, info, price, userCount, discount)
    }

    override fun showFeatures() {
        views.planCardsCarousel.isVisible = true
        views.dotIndicator.isVisible = true
    }

    override fun showCount(count: Int) {
        // The count fills the integer placeholder of the try-free button's text.
        views.businessTrialPlanBottomPart.tryFreeButton.text =
            getString(R.string.end_of_trial_try_team_free_days, count)
    }

    override fun showDays(days: Int) {
        views.teamTrialPlanBottomPart.trialPeriodInfo.text = getString(R.string.end_of_trial_trial_days, days)
    }

    override fun showActions(vararg actions: Action) {
        // Buttons not named are hidden, so each call sets the whole state; an empty call hides all
        // four.
        val shown = actions.toSet()
        views.proPlanBottomPart.buyYearlyButton.isVisible = Actions.Primary in shown
        views.proPlanBottomPart.buyMonthlyButton.isVisible = Actions.Primary in shown
        views.teamTrialPlanBottomPart.upgradeButton.isVisible =
            Actions.Upgrade in shown || Actions.Primary in shown
        views.starterPlanBottomPart.continueWithStarterButton.isVisible = Actions.Secondary in shown
    }

    override fun showOptions(vararg options: Option) {
        // As with actions, parts not named are hidden; e.g. showOptions(Trial) shows the team
        // trial and team offer parts and hides Pro and Starter.
        val shown = options.toSet()
        // A paid plan's owner at the end of a team trial upgrades or downgrades there too.
        views.teamTrialPlanBottomPart.root.isVisible = Options.Trial in shown || Options.Paid in shown
        // An ended trial is offered the team trial too.
        views.businessTrialPlanBottomPart.root.isVisible = Options.Trial in shown
        views.proPlanBottomPart.root.isVisible = Options.Paid in shown
        views.starterPlanBottomPart.root.isVisible = Options.Default in shown
    }

    override fun showLoading() {
        // showLoading and showLoader both hide only the dot indicator, keeping its space in the
        // layout.
        views.dotIndicator.isInvisible = true
    }

    override fun showLoader() {
        views.dotIndicator.isInvisible = true
    }

    override fun hideLoading() {
        views.dotIndicator.isInvisible = false
    }

    override fun showProgress() {
        // The carousel keeps its space while hidden, so the layout does not shift.
        views.planCardsCarousel.isInvisible = true
    }

    override fun hideProgress() {
        views.planCardsCarousel.isInvisible = false
    }

    override fun showContent() {
        // These use isVisible, so hiding takes the carousel and dots out of the layout, unlike the
        // progress methods.
        views.planCardsCarousel.isVisible = true
        views.dotIndicator.isVisible = true
    }

    override fun hideContent() {
        views.planCardsCarousel.isVisible = false
        views.dotIndicator.isVisible = false
    }

    override fun hideButtons() {
        // Nothing in this class shows the panel again once hidden.
        views.bottomPanel.isVisible = false
    }

    override fun setButtonsEnabled(enable: Boolean) {
        // Disabling hides the back button instead of greying it out.
        views.backButton.isVisible = enable
    }

    override fun showTrialEnded() {
        views.title.setText(R.string.end_of_trial_title_trial)
    }

    override fun hideTrialEnded() {
        views.title.setText(R.string.end_of_trial_title_go_premium)
    }

    override fun showActivePlanBadge() {
        views.starterPlanBottomPart.starterPlanInfo.setText(R.string.end_of_trial_current_plan)
    }

    /** The store's purchase is checked with the server, then thanked for. */
    override fun showAcknowledgeInfo(acknowledgeInfo: AcknowledgeSubscriptionInfo) {
        viewLifecycleOwner.lifecycleScope.launch { PurchaseProcessingNavigation(acknowledgeInfo) }
    }

    override fun showErrorMessage() {
        toast(R.string.end_of_trial_sign_in_to_purchase)
    }

    override fun showNextScreen() {
        // One card forward; on the last card ViewPager2 keeps the position.
        views.planCardsCarousel.currentItem = views.planCardsCarousel.currentItem + 1
    }

    override fun showDismiss() {
        // showDismiss, hideSuccess and showBilling all start a purchase the same way.
        startPurchase()
    }

    override fun hideSuccess() {
        startPurchase()
    }

    override fun showBilling() {
        startPurchase()
    }

    override fun showRetry() {
        // Shows the unavailable message without a purchase attempt.
        toast(R.string.end_of_trial_purchase_unavailable)
    }

    override fun showCancel() {
        toast(R.string.end_of_trial_purchase_cancelled)
    }

    override fun showSuccess() {
        toast(R.string.end_of_trial_purchase_completed)
    }

    override fun showTeamTrialPromo() {
        views.businessTrialPlanBottomPart.root.isVisible = true
    }

    override fun showPurchase() {
        showDialog(getString(R.string.end_of_trial_renew_message))
    }

    override fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    override fun showDialogText(text: String?) {
        if (text != null) showDialog(text)
    }

    override fun showMessage(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /** The title counts down what is left of a Pro trial. */
    override fun showSubscriptionPeriod(subscriptionPeriod: SubscriptionPeriod) {
        viewLifecycleOwner.lifecycleScope.launch { TrialLeftUpdate(subscriptionPeriod) }
    }

    /** The title counts down what is left of a team trial. */
    override fun showPeriodSelection(subscriptionPeriod: SubscriptionPeriod) {
        viewLifecycleOwner.lifecycleScope.launch { TeamTrialLeftUpdate(subscriptionPeriod) }
    }

    /**
     * Writes the same period line as showDays, so whichever runs last is what shows.
     */
    override fun setSubscriptionPeriod(subscriptionPeriod: SubscriptionPeriod) = showPeriod(subscriptionPeriod)

    /** A trial still running cannot be downgraded yet: a dialog says how long is left. */
    override fun showTrialPeriod(subscriptionPeriod: SubscriptionPeriod) {
        viewLifecycleOwner.lifecycleScope.launch { TrialLeftDialog(subscriptionPeriod) }
    }

    /** Asks first: the team's members lose their access with the plan. */
    override fun setTargetAction(action: EndOfTeamTrialTargetAction) {
        dialog?.dismiss()
        // Only OK goes on to openTargetAction; cancel just closes the dialog.
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.end_of_trial_confirm_team_loses_access)
            .setPositiveButton(android.R.string.ok) { _, _ -> openTargetAction(action) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun openTargetAction(action: EndOfTeamTrialTargetAction) {
        // Monthly and yearly Pro both start the same purchase; the plan is not told apart here.
        when (action) {
            is EndOfTeamTrialTargetAction.BuyProMonthlyPlan,
            is EndOfTeamTrialTargetAction.BuyProYearlyPlan -> startPurchase()
            // Leaving an ended team trial closes the team first, then shows the plan the owner is on.
            EndOfTeamTrialTargetAction.DowngradeToProPlan,
            EndOfTeamTrialTargetAction.DowngradeToStarterPlan ->
                viewLifecycleOwner.lifecycleScope.launch { ProgressNavigation(action) }
        }
    }

    override fun setTargetActionEnabled(enable: Boolean, action: EndOfTeamTrialTargetAction) {
        // The same downgrade button is toggled whatever the action.
        views.teamTrialPlanBottomPart.downgradeButton.isEnabled = enable
    }

    /**
     * All three downgrade outcomes show a toast and finish the activity.
     */
    override fun showDowngradeFromPaid() = downgraded(R.string.end_of_trial_downgraded_from_paid)

    override fun showDowngradeForPro() = downgraded(R.string.end_of_trial_downgraded_to_pro)

    override fun showDowngradeToStarter() = downgraded(R.string.end_of_trial_downgraded_to_starter)

    override fun closeScreen() {
        requireActivity().finish()
    }

    /**
     * Binds each card into one TextView and reports a tap with the card bound there.
     */
    private class PlanCardsAdapter(private val onChosen: (PlanCard) -> Unit) : RecyclerView.Adapter<PlanCardsAdapter.Holder>() {
        var cards: List<PlanCard> = emptyList()

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.end_of_trial_plan_card, parent, false) as TextView
        )

        override fun getItemCount(): Int = cards.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val context = holder.text.context
            val card = cards[position]
            // The listener captures the card, not the position, so a tap reports the card this row
            // was bound with.
            holder.text.setOnClickListener { onChosen(card) }
            // Header cards show fixed text; the other three fill in their price symbol and annual
            // price.
            holder.text.text = when (card) {
                is HeaderPlan -> context.getString(R.string.end_of_trial_card_header)
                is ProPlan -> context.getString(R.string.end_of_trial_card_pro, card.priceSymbol, card.annuallyPrice)
                is TeamPlan -> context.getString(R.string.end_of_trial_card_team, card.priceSymbol, card.annuallyPrice)
                is TrialPlan -> context.getString(R.string.end_of_trial_card_trial, card.priceSymbol, card.annuallyPrice)
            }
        }
    }

    companion object {
        private const val ARG_IS_TRIAL = "is_trial"

        /** [isTrial]: the user is still on a trial or plan; false when it has ended. */
        fun newInstance(isTrial: Boolean): EndOfTrialScreen =
            EndOfTrialScreen().apply { arguments = bundleOf(ARG_IS_TRIAL to isTrial) }
    }
}
