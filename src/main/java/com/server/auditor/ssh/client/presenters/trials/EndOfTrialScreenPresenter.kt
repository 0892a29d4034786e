/*
 * Presenter for a plan-selection screen shown either while a trial runs or after a subscription
 * has expired; the constructor flag isTrial picks which of the two branches each action follows.
 * During a trial, screen content comes from the resolved user type; otherwise it comes from the
 * expired-subscription screen type. onFirstViewAttach builds one list of plan cards, publishes it
 * through LiveData and selects a card, while attachView re-applies the banner or expired layout on
 * every attach. defaultPrices is shared mutable state: loadOfferPrices may replace it with store
 * prices, and the cards, the price header and the purchase parameters read it afterwards. Purchase
 * and downgrade taps go to analytics, then to team-member checks, then to view commands sent
 * through viewState.
 */
package com.server.auditor.ssh.client.presenters.trials

import analytics.Analytics
import analytics.Avo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.ProductDetails
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo
import com.server.auditor.ssh.client.contracts.trials.EndOfTrialView
import com.server.auditor.ssh.client.fragments.trials.EndOfTrialScreen
import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType
import com.server.auditor.ssh.client.models.UserType
import com.server.auditor.ssh.client.navigation.PurchaseParams
import com.server.auditor.ssh.client.repositories.team.TransferStarter
import app.di.ServiceLocator
import extensions.exhaustive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import plans.HeaderPlan
import plans.PlanBadge
import plans.PlanCard
import plans.PlanFeature
import plans.ProPlan
import plans.TeamPlan
import plans.TrialPlan
import pricing.PriceCalculator
import oe.PromotionsRepository
import subscription.ExpiredSubscriptionProvider
import java.util.Currency
import java.util.Locale
import java.util.UUID

/**
 * isTrial is read by nearly every handler to choose between user-type logic and expired-screen
 * logic; avoChoosePlanSource is only forwarded to analytics in sendTrialAnalytics.
 */
class EndOfTrialScreenPresenter(
    private val isTrial: Boolean,
    private val avoChoosePlanSource: Avo.PlanSource,
) : MvpPresenter<EndOfTrialView>() {

    /**
     * Read once when the presenter is built, so it is null when the storage holds no API key, and
     * it does not follow a later login; the title and dialog methods pass this value to the view
     * as it is.
     */
    private val username = TermiusStorage.getInstance().apiKey?.username
    /**
     * The mutable list stays private and the read-only view is exposed through getPlanList;
     * setValue must run on the main thread, so loadPlanList has to be called from the main thread.
     */
    private val mutablePlans = MutableLiveData<List<PlanCard>>()
    private val plans: LiveData<List<PlanCard>> = mutablePlans
    private val trialAnalytics = Analytics.getInstance()

    private val termiusStorage = TermiusStorage.getInstance()
    /**
     * Only getMembersCount is used, to decide whether a plan change needs the team-member
     * confirmation; the IO dispatcher is handed to the repository for that work.
     */
    private val teamRepository = TransferStarter(
        termiusStorage.keyValueStorage,
        Dispatchers.IO
    )
    /**
     * resolveUserType is called inside coroutines on every use rather than cached, so each handler
     * sees the user type current at the time of the tap.
     */
    private val userTypeProvider = ServiceLocator.INSTANCE.userTypeProvider

    /**
     * getExpiredType is called directly from non-suspending code such as showExpiredState and
     * sendTrialAnalytics, and it is queried again on each use.
     */
    private val expiredProvider = ExpiredSubscriptionProvider(
        ServiceLocator.INSTANCE.syncRepository,
    )

    /**
     * Consulted only in showExpiredScreen, where it decides between the introductory and the
     * regular info items and actions.
     */
    private val introEligibility = PromotionsRepository(
        termiusStorage.insensitiveKeyValueRepository,
    )
    /**
     * Lazy, so the default FORMAT locale is read on first use; it decides how the currency symbol
     * is rendered, for example the USD code gives "$" under Locale.US.
     */
    private val locale: Locale by lazy { Locale.getDefault(Locale.Category.FORMAT) }

    /**
     * Fallback prices in the default currency; this is the only price set that loadOfferPrices
     * replaces, and it feeds the pro card, the price header and both purchase actions.
     */
    private var defaultPrices =
        BillingPrices(
            currencySymbol = "\$",
            yearlyPrice = PriceCalculator.formatPrice(PriceCalculator.DEFAULT_CURRENCY, 99.99),
            monthlyPrice = PriceCalculator.formatPrice(PriceCalculator.DEFAULT_CURRENCY, 9.99),
            discountPercent = PriceCalculator.discountPercent(
                99.99,
                9.99
            ),
            annuallyPrice = PriceCalculator.formatPrice(
                PriceCalculator.DEFAULT_CURRENCY,
                PriceCalculator.monthlyPrice(99.99)
            )
        )

    /**
     * Fixed prices for the team card; unlike defaultPrices they are never updated from store
     * offers.
     */
    private var yearlyPrices =
        BillingPrices(
            currencySymbol = "US\$",
            yearlyPrice = PriceCalculator.formatPrice(PriceCalculator.DEFAULT_CURRENCY, 240.0),
            monthlyPrice = PriceCalculator.formatPrice(PriceCalculator.DEFAULT_CURRENCY, 24.0),
            discountPercent = PriceCalculator.discountPercent(
                240.0,
                24.0
            ),
            annuallyPrice = PriceCalculator.formatPrice(
                PriceCalculator.DEFAULT_CURRENCY,
                PriceCalculator.monthlyPrice(240.0)
            )
        )

    /**
     * Fixed prices for the trial card, likewise never updated from store offers.
     */
    private var triennialPrices = BillingPrices(
        currencySymbol = "US\$",
        yearlyPrice = PriceCalculator.formatPrice(PriceCalculator.DEFAULT_CURRENCY, 360.0),
        monthlyPrice = PriceCalculator.formatPrice(PriceCalculator.DEFAULT_CURRENCY, 36.0),
        discountPercent = PriceCalculator.discountPercent(
            360.0,
            36.0
        ),
        annuallyPrice = PriceCalculator.formatPrice(
            PriceCalculator.DEFAULT_CURRENCY,
            PriceCalculator.monthlyPrice(360.0)
        )
    )

    /**
     * Chooses which card to highlight: trial users who are GitHub students, GitHub teachers or
     * team owners get the TrialPlan card, and everyone else gets the TeamPlan card. With the
     * header, pro, team and trial cards built by loadPlanList, that yields index 3 or index 2. If
     * no card matches, indexOfFirst returns -1, and that value is passed on.
     */
    private suspend fun selectCurrentPlan() {
        val currentPlans = plans.value
        // The list is null only before loadPlanList has run, and index 0 is sent in that case.
        if (currentPlans == null) {
            viewState.showDaysLeft(0)
        } else {
            val selectedIndex = currentPlans.indexOfFirst {
                if (isTrial) {
                    when (userTypeProvider.resolveUserType()) {
                        is UserType.GitHubStudent,
                        is UserType.GitHubTeacher,
                        is UserType.TeamOwner -> it is TrialPlan

                        else -> it is TeamPlan
                    }
                } else {
                    it is TeamPlan
                }
            }
            viewState.showDaysLeft(selectedIndex)
        }
    }

    /**
     * Runs in a coroutine so it is ordered with the other view commands; with the card order from
     * loadPlanList it sends index 1, and it sends nothing at all while the list is still null.
     */
    fun scrollToProPlan() {
        presenterScope.launch {
            plans.value?.let { currentPlans ->
                val selectedIndex = currentPlans.indexOfFirst { it is ProPlan }
                viewState.showDaysLeft(selectedIndex)
            }
        }
    }

    /**
     * Maps the tapped card's type to a single view command; any PlanCard subtype other than the
     * four listed falls into the else branch.
     */
    fun showPlanDetails(plan: PlanCard) {
        presenterScope.launch {
            when (plan) {
                is HeaderPlan -> {
                    viewState.hideTrialEnded()
                }

                is ProPlan -> {
                    viewState.showLoading()
                }

                is TeamPlan -> {
                    viewState.showContent()
                }

                is TrialPlan -> {
                    viewState.showNextScreen()
                }

                else -> {
                    viewState.hideButtons()
                }
            }
        }
    }

    fun onPurchaseComplete() {
        presenterScope.launch {
            viewState.showTeamTrialPromo()
        }
    }

    /**
     * Forwards the purchased subscription only when storage reports a logged-in user; otherwise
     * only an error message is shown and the purchase info is dropped.
     */
    fun acknowledgePurchase(purchasedSubscription: AcknowledgeSubscriptionInfo) {
        presenterScope.launch {
            if (termiusStorage.isLoggedIn()) {
                viewState.showAcknowledgeInfo(purchasedSubscription)
            } else {
                viewState.showErrorMessage()
            }
        }
    }

    /**
     * A current Pro user gets the enabled target action at once. Otherwise the expired type
     * decides: a paid Pro user who also owns a team trial with members gets setTargetAction, which
     * needs confirmation. That same owner without members, and all other expired types, get
     * openTargetAction. isPro is re-read from the key-value repository at call time.
     */
    fun handleDowngradeToPro() {
        presenterScope.launch {
            if (isPro) {
                viewState.setTargetActionEnabled(
                    isTrial,
                    EndOfTeamTrialTargetAction.DowngradeToProPlan,
                )
            } else {
                // The expired type is queried here even when isTrial is true, because this branch
                // depends only on isPro.
                when (val expiredScreen = expiredProvider.getExpiredType()) {

                    is ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner -> {
                        if (expiredScreen.hasMembers) {
                            viewState.setTargetAction(
                                EndOfTeamTrialTargetAction.DowngradeToProPlan,
                            )
                        } else {
                            viewState.openTargetAction(
                                EndOfTeamTrialTargetAction.DowngradeToProPlan,
                            )
                        }
                    }

                    ExpiredSubscriptionScreenType.ExpiredGitHubStudent,
                    ExpiredSubscriptionScreenType.ExpiredGitHubTeacher,
                    ExpiredSubscriptionScreenType.ExpiredProTrial,
                    ExpiredSubscriptionScreenType.ExpiredProPaid,
                    ExpiredSubscriptionScreenType.ExpiredTeamMember,
                    ExpiredSubscriptionScreenType.ExpiredTeamOwner,
                    is ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner,
                    ExpiredSubscriptionScreenType.TeamTrialOwnerAwaitingDowngrade,
                    ExpiredSubscriptionScreenType.UndefinedType -> {
                        viewState.openTargetAction(
                            EndOfTeamTrialTargetAction.DowngradeToProPlan,
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles the monthly option. Trial Starter and ProTrial users get analytics flagged true and
     * hideSuccess, a TeamTrialOwner goes through buyProMonthly, and the remaining user types do
     * nothing.
     */
    fun hideTrialBanner() {
        presenterScope.launch {
            if (isTrial) {
                when (userTypeProvider.resolveUserType()) {
                    UserType.Starter,
                    is UserType.ProTrial -> {
                        trialAnalytics.onBuyMonthlyClicked(true)
                        trialAnalytics.trackMonthlyPlanSelected(true)
                        viewState.hideSuccess()
                    }

                    is UserType.TeamTrialOwner -> buyProMonthly()

                    is UserType.Pro,
                    is UserType.TeamTrialWithPro,
                    is UserType.GitHubStudent,
                    is UserType.GitHubTeacher,
                    is UserType.TeamOwner,
                    is UserType.TeamMember,
                    UserType.Undefined -> Unit
                }
            } else {
                // Outside a trial, only an expired team-trial owner buys through buyProMonthly,
                // and the five listed types do nothing. The else branch covers ExpiredProTrial,
                // ExpiredProPaid, TeamTrialOwnerAwaitingDowngrade and UndefinedType, which record
                // analytics flagged false.
                when (expiredProvider.getExpiredType()) {
                    is ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner -> buyProMonthly()

                    is ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner,
                    ExpiredSubscriptionScreenType.ExpiredGitHubStudent,
                    ExpiredSubscriptionScreenType.ExpiredGitHubTeacher,
                    ExpiredSubscriptionScreenType.ExpiredTeamMember,
                    ExpiredSubscriptionScreenType.ExpiredTeamOwner -> Unit

                    else -> {
                        trialAnalytics.onBuyMonthlyClicked(false)
                        trialAnalytics.trackMonthlyPlanSelected(false)
                        viewState.hideSuccess()
                    }
                }
            }
        }
    }

    fun onPaused() {
    }

    /**
     * Accepts only the two buy actions, each tracked by its own analytics event. Any other action
     * throws IllegalStateException inside the launched coroutine, so callers such as
     * handlePlanAction must pass only BuyProMonthlyPlan or BuyProYearlyPlan.
     */
    fun handlePurchaseResult(result: EndOfTeamTrialTargetAction) {
        presenterScope.launch {
            when (result) {
                is EndOfTeamTrialTargetAction.BuyProMonthlyPlan -> {
                    trialAnalytics.trackBuyProMonthly()
                    viewState.hideSuccess()
                }

                is EndOfTeamTrialTargetAction.BuyProYearlyPlan -> {
                    trialAnalytics.trackBuyProYearly()
                    viewState.showDismiss()
                }

                else -> throw IllegalStateException()
            }
        }
    }

    /**
     * A new random UUID is generated and stored with the trial flag on every call, so repeated
     * taps record different ids.
     */
    fun startTrialPurchase() {
        presenterScope.launch {
            val trialId = UUID.randomUUID().toString()
            trialAnalytics.saveTrialId(trialId = trialId, isTrial = isTrial)
            viewState.showRetry()
        }
    }

    /**
     * Same pattern as startTrialPurchase, but the fresh id is saved as a subscription id.
     */
    fun startPurchaseFlow() {
        presenterScope.launch {
            val subscriptionId = UUID.randomUUID().toString()
            trialAnalytics.saveTrialSubscription(id = subscriptionId, isTrial = isTrial)
            viewState.showRetry()
        }
    }

    /**
     * Runs on every view attach, including re-attach after recreation, so the banner or expired
     * layout is re-applied each time; the trial path resolves the user type in a coroutine, while
     * the expired path runs synchronously.
     */
    override fun attachView(view: EndOfTrialView) {
        super.attachView(view)
        if (isTrial) {
            loadUserType()
        } else {
            showExpiredState()
        }
    }

    /**
     * Runs once per presenter instance. The steps run in order in one coroutine: the cards must
     * exist before selectCurrentPlan reads plans.value, or index 0 would be sent instead of the
     * matching card.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.showProgress()
            loadPlanList()
            showPlanPrices()
            showHeader()
            selectCurrentPlan()
            sendTrialAnalytics()
        }
    }

    /**
     * Hides content first and then reads the expired type once, passing the same value to both
     * helpers so the message and the layout agree.
     */
    private fun showExpiredState() {
        viewState.hideContent()
        val expiredScreen = expiredProvider.getExpiredType()
        showExpiredPlanMessage(expiredScreen)
        showExpiredScreen(expiredScreen)
    }

    /**
     * Resolves the user type once and passes it to all three helpers, so banner, period and plan
     * details come from the same snapshot.
     */
    private fun loadUserType() {
        presenterScope.launch {
            val userType = userTypeProvider.resolveUserType()
            applyBanner(userType)
            showSubscriptionPeriod(userType)
            applyPlanDetails(userType)
        }
    }

    /**
     * Exposes the read-only LiveData; observers receive a new list each time loadPlanList runs,
     * including after offer prices load.
     */
    fun getPlanList(): LiveData<List<PlanCard>> {
        return plans
    }

    /**
     * Closes the screen only in trial mode; in expired mode the call has no effect.
     */
    fun showWelcomeIfTrial() {
        presenterScope.launch {
            if (isTrial) {
                viewState.closeScreen()
            }
        }
    }

    /**
     * username may be null and is passed to the view unchanged.
     */
    fun showUsername() {
        presenterScope.launch {
            viewState.showDialogText(username)
        }
    }

    /**
     * The trial flag is recorded under the expired parameter before the title is shown.
     */
    fun updateTrialToggle() {
        presenterScope.launch {
            trialAnalytics.setTrialFlag(expired = isTrial)
            viewState.showTitle(username)
        }
    }

    /**
     * In trial mode, only TeamTrialOwner and ProTrial carry a subscription period to show, and
     * other user types produce no command. In expired mode, each screen type maps to a downgrade
     * path or to nothing.
     */
    fun checkExpiredTrial() {
        presenterScope.launch {
            if (isTrial) {
                val userType = userTypeProvider.resolveUserType()
                if (userType is UserType.TeamTrialOwner) {
                    viewState.showTrialPeriod(userType.subscriptionPeriod)
                } else if (userType is UserType.ProTrial) {
                    viewState.showTrialPeriod(userType.subscriptionPeriod)
                }
            } else {
                // exhaustive makes the when an expression, so adding a new expired type fails to
                // compile until it is handled here.
                when (expiredProvider.getExpiredType()) {
                    ExpiredSubscriptionScreenType.ExpiredGitHubStudent,
                    ExpiredSubscriptionScreenType.ExpiredGitHubTeacher,
                    ExpiredSubscriptionScreenType.ExpiredProTrial -> {
                        updateTrialState()
                    }

                    is ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner -> {
                        notifyPurchaseOutcome(EndOfTeamTrialTargetAction.DowngradeToStarterPlan)
                    }

                    ExpiredSubscriptionScreenType.ExpiredProPaid -> {
                        dismissTrial()
                    }

                    is ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner,
                    ExpiredSubscriptionScreenType.ExpiredTeamMember,
                    ExpiredSubscriptionScreenType.ExpiredTeamOwner,
                    ExpiredSubscriptionScreenType.TeamTrialOwnerAwaitingDowngrade,
                    ExpiredSubscriptionScreenType.UndefinedType -> Unit
                }.exhaustive
            }
        }
    }

    /**
     * Yearly counterpart of hideTrialBanner, with the same case split but yearly analytics,
     * showDismiss and buyProYearly.
     */
    fun checkExpiredTrialYearly() {
        presenterScope.launch {
            if (isTrial) {
                when (userTypeProvider.resolveUserType()) {
                    UserType.Starter,
                    is UserType.ProTrial -> {
                        trialAnalytics.onBuyYearlyClicked(true)
                        trialAnalytics.trackYearlyPlanSelected(true)
                        viewState.showDismiss()
                    }

                    is UserType.TeamTrialOwner -> buyProYearly()

                    is UserType.Pro,
                    is UserType.TeamTrialWithPro,
                    is UserType.GitHubStudent,
                    is UserType.GitHubTeacher,
                    is UserType.TeamOwner,
                    is UserType.TeamMember,
                    UserType.Undefined -> Unit
                }
            } else {
                // As in the monthly handler, the else branch here covers ExpiredProTrial,
                // ExpiredProPaid, TeamTrialOwnerAwaitingDowngrade and UndefinedType.
                when (expiredProvider.getExpiredType()) {
                    is ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner -> buyProYearly()

                    is ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner,
                    ExpiredSubscriptionScreenType.ExpiredGitHubStudent,
                    ExpiredSubscriptionScreenType.ExpiredGitHubTeacher,
                    ExpiredSubscriptionScreenType.ExpiredTeamMember,
                    ExpiredSubscriptionScreenType.ExpiredTeamOwner -> Unit

                    else -> {
                        trialAnalytics.onBuyYearlyClicked(false)
                        trialAnalytics.trackYearlyPlanSelected(false)
                        viewState.showDismiss()
                    }
                }
            }
        }
    }

    /**
     * Records the team-trial flag and then shows the title with the possibly null username.
     */
    fun setTrialStatus() {
        presenterScope.launch {
            trialAnalytics.setTeamTrialFlag(isTrial)
            viewState.showTeamTitle(username)
        }
    }

    fun checkDowngradeOptions() {
        presenterScope.launch {
            viewState.closeScreen()
        }
    }

    /**
     * The inverse of showWelcomeIfTrial: it closes the screen only outside trial mode.
     */
    fun dismissTrialScreen() {
        presenterScope.launch {
            if (!isTrial) {
                viewState.closeScreen()
            }
        }
    }

    /**
     * Re-shows whatever defaultPrices currently holds, which is the fallback set unless
     * loadOfferPrices has already stored store prices.
     */
    fun showDefaultPrices() {
        presenterScope.launch {
            showPlanPrices()
        }
    }

    /**
     * Replaces the fallback prices with store offer prices and then rebuilds the cards and price
     * header. Only the first pricing phase of each offer is read. The annual phase supplies the
     * currency, the per-month amount, the value stored as yearlyPrice and one side of the
     * discount. The monthly phase supplies the value stored as monthlyPrice. If any phase is
     * missing, or an exception is caught, defaultPrices stays unchanged and is shown again.
     */
    fun loadOfferPrices(
        proAnnualOfferDetails: ProductDetails.SubscriptionOfferDetails,
        proMonthlyOfferDetails: ProductDetails.SubscriptionOfferDetails
    ) {
        presenterScope.launch {

            // firstOrNull keeps an empty phase list from throwing; the null check below sends that
            // case to the defaults.
            val annualPricingPhase = proAnnualOfferDetails.pricingPhases.pricingPhaseList
                .firstOrNull()
            val monthlyPricingPhase = proMonthlyOfferDetails.pricingPhases.pricingPhaseList
                .firstOrNull()

            if (annualPricingPhase != null && monthlyPricingPhase != null) {
                try {
                    // Currency.getInstance throws IllegalArgumentException for an unknown code and
                    // NullPointerException for a null one, which the catch blocks below turn into
                    // showing the defaults.
                    val currency: Currency = Currency.getInstance(annualPricingPhase.priceCurrencyCode)
                    val currencySymbol = currency.getSymbol(locale)

                    val totalYearPrice = PriceCalculator.monthlyPrice(
                        PriceCalculator.priceAmount(annualPricingPhase),
                    )

                    // The local names do not follow the fields: the monthly phase's formatted
                    // price becomes monthlyPrice, and the annual phase's formatted price becomes
                    // yearlyPrice.
                    val yearlyPrice =
                        PriceCalculator.formattedPrice(monthlyPricingPhase)
                    val triennialPrice =
                        PriceCalculator.formattedPrice(annualPricingPhase)
                    val annualPrice =
                        PriceCalculator.formatPrice(currency, totalYearPrice)

                    // The raw amounts, not the formatted strings, go into the discount so that it
                    // does not depend on the locale format.
                    val discountPercent = PriceCalculator
                        .discountPercent(
                            PriceCalculator.priceAmount(annualPricingPhase),
                            PriceCalculator.priceAmount(monthlyPricingPhase)
                        )

                    defaultPrices = BillingPrices(
                        currencySymbol = currencySymbol,
                        yearlyPrice = triennialPrice,
                        monthlyPrice = yearlyPrice,
                        discountPercent = discountPercent,
                        annuallyPrice = annualPrice,
                    )

                    // The cards must be rebuilt because ProPlan copies the symbol and per-month
                    // price when it is built, so they would not follow defaultPrices otherwise.
                    loadPlanList()
                    showPlanPrices()

                } catch (error: NullPointerException) {
                    // Any of the three caught exceptions leaves defaultPrices as it was, since it
                    // is reassigned only after every value has been computed.
                    showDefaultPrices()
                } catch (error: UnsupportedOperationException) {
                    showDefaultPrices()
                } catch (error: IllegalArgumentException) {
                    showDefaultPrices()
                }
            } else {
                showDefaultPrices()
            }
        }
    }

    /**
     * Only ExpiredProPaid shows the purchase message; every other expired type dismisses the
     * dialog.
     */
    private fun showExpiredPlanMessage(currentScreen: ExpiredSubscriptionScreenType) {
        when (currentScreen) {
            is ExpiredSubscriptionScreenType.ExpiredProPaid -> {
                viewState.showPurchase()
            }

            else -> {
                viewState.dismissDialog()
            }
        }
    }

    /**
     * Team-trial users get the period selection, while ProTrial users get a plain subscription
     * period; TeamMember and Undefined send no command.
     */
    private fun showSubscriptionPeriod(userType: UserType) {
        when (userType) {
            UserType.Starter,
            is UserType.Pro,
            is UserType.GitHubStudent,
            is UserType.GitHubTeacher,
            is UserType.TeamOwner -> {
                viewState.showLoader()
            }

            is UserType.ProTrial -> {
                viewState.showSubscriptionPeriod(userType.subscriptionPeriod)
            }

            is UserType.TeamTrialOwner -> {
                viewState.showPeriodSelection(userType.subscriptionPeriod)
            }

            is UserType.TeamTrialWithPro -> {
                // This user type wraps a team-trial user type, and the period comes from that
                // nested value.
                viewState.showPeriodSelection(userType.teamTrialUserType.subscriptionPeriod)
            }

            is UserType.TeamMember -> {
            }

            UserType.Undefined -> {
            }
        }
    }

    /**
     * The first group covers GitHub students, GitHub teachers, expired Pro trials and expired paid
     * Pro users; it always shows the trial options, but intro eligibility picks the info items and
     * primary action. TeamMember, TeamOwner, TeamTrialOwnerAwaitingDowngrade and UndefinedType
     * leave the layout as set by hideContent.
     */
    private fun showExpiredScreen(expiredScreen: ExpiredSubscriptionScreenType) {
        if (expiredScreen == ExpiredSubscriptionScreenType.ExpiredGitHubStudent ||
            expiredScreen == ExpiredSubscriptionScreenType.ExpiredGitHubTeacher ||
            expiredScreen == ExpiredSubscriptionScreenType.ExpiredProTrial ||
            expiredScreen == ExpiredSubscriptionScreenType.ExpiredProPaid
        ) {
            viewState.showOptions(EndOfTrialScreen.Options.Trial)
            viewState.showBenefits(
                EndOfTrialScreen.Benefits.Starter,
                EndOfTrialScreen.Benefits.Trial
            )
            // Read once so that the info items and the actions agree; eligible users get Pro info
            // with the Primary action, and others get Trial info with Upgrade.
            val isIntroEligible = introEligibility.isIntroEligible()
            viewState.showInfoItems(
                if (isIntroEligible) {
                    EndOfTrialScreen.InfoItems.Pro
                } else {
                    EndOfTrialScreen.InfoItems.Trial
                }
            )
            viewState.showTrialEnded()
            viewState.showActions(
                if (isIntroEligible) {
                    EndOfTrialScreen.Actions.Primary
                } else {
                    EndOfTrialScreen.Actions.Upgrade
                }
            )
        } else if (expiredScreen is ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner) {
            // Expired team-trial owners get the trial layout without any eligibility check, so
            // they always see Upgrade.
            viewState.showOptions(EndOfTrialScreen.Options.Trial)
            viewState.showBenefits(
                EndOfTrialScreen.Benefits.Starter,
                EndOfTrialScreen.Benefits.Trial
            )
            viewState.showInfoItems(EndOfTrialScreen.InfoItems.Trial)
            viewState.showTrialEnded()
            viewState.showActions(EndOfTrialScreen.Actions.Upgrade)
        } else if (expiredScreen is ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner) {
            // A paid Pro user who also owns an expired team trial gets the paid options and
            // team-owner benefits instead of the trial set.
            viewState.showOptions(EndOfTrialScreen.Options.Paid)
            viewState.showBenefits(EndOfTrialScreen.Benefits.ProTeamOwner)
            viewState.showInfoItems(EndOfTrialScreen.InfoItems.Trial)
            viewState.showTrialEnded()
            viewState.showActions(EndOfTrialScreen.Actions.Upgrade)
        } else if (expiredScreen == ExpiredSubscriptionScreenType.ExpiredTeamMember ||
            expiredScreen == ExpiredSubscriptionScreenType.ExpiredTeamOwner ||
            expiredScreen == ExpiredSubscriptionScreenType.TeamTrialOwnerAwaitingDowngrade
        ) {
            // Do nothing
        } else if (expiredScreen == ExpiredSubscriptionScreenType.UndefinedType) {
            // Do nothing
        }
    }

    /**
     * Sets options, benefits, info items and actions from the user type during a trial. Only
     * ProTrial, TeamTrialOwner and TeamTrialWithPro also call showTrialEnded. GitHub users and
     * team owners get the active-plan badge. TeamMember and Undefined close the screen instead of
     * showing a layout.
     */
    private fun applyPlanDetails(userType: UserType) {
        when (userType) {
            UserType.Starter -> {
                viewState.showOptions(
                    EndOfTrialScreen.Options.Paid,
                    EndOfTrialScreen.Options.Default
                )
                viewState.showBenefits(
                    EndOfTrialScreen.Benefits.Starter,
                    EndOfTrialScreen.Benefits.Trial,
                    EndOfTrialScreen.Benefits.Team,
                )
                viewState.showInfoItems(
                    EndOfTrialScreen.InfoItems.Pro,
                    EndOfTrialScreen.InfoItems.Starter,
                )
                viewState.showActions(
                    EndOfTrialScreen.Actions.Primary,
                    EndOfTrialScreen.Actions.Secondary
                )
            }

            is UserType.Pro -> {
                viewState.showOptions(
                    EndOfTrialScreen.Options.Paid,
                    EndOfTrialScreen.Options.Default
                )
                viewState.showBenefits(
                    EndOfTrialScreen.Benefits.Pro,
                    EndOfTrialScreen.Benefits.Team
                )
                viewState.showInfoItems(
                    EndOfTrialScreen.InfoItems.Pro,
                    EndOfTrialScreen.InfoItems.Starter
                )
                viewState.showActions(
                    EndOfTrialScreen.Actions.Primary,
                    EndOfTrialScreen.Actions.Secondary
                )
            }

            is UserType.GitHubStudent,
            is UserType.GitHubTeacher,
            is UserType.TeamOwner -> {
                viewState.showOptions(
                    EndOfTrialScreen.Options.Paid,
                    EndOfTrialScreen.Options.Default
                )
                viewState.showBenefits(
                    EndOfTrialScreen.Benefits.Student,
                    EndOfTrialScreen.Benefits.Team,
                )
                viewState.showInfoItems(
                    EndOfTrialScreen.InfoItems.Github,
                    EndOfTrialScreen.InfoItems.Starter,
                )
                viewState.showActivePlanBadge()
                viewState.showActions(
                    EndOfTrialScreen.Actions.Upgrade,
                    EndOfTrialScreen.Actions.Secondary
                )
            }

            is UserType.ProTrial,
            is UserType.TeamTrialOwner -> {
                viewState.showOptions(
                    EndOfTrialScreen.Options.Trial,
                )
                viewState.showBenefits(
                    EndOfTrialScreen.Benefits.Trial,
                    EndOfTrialScreen.Benefits.Starter,
                )
                viewState.showInfoItems(
                    EndOfTrialScreen.InfoItems.Trial,
                )
                viewState.showTrialEnded()
                viewState.showActions(
                    EndOfTrialScreen.Actions.Upgrade,
                )
            }

            is UserType.TeamTrialWithPro -> {
                viewState.showOptions(
                    EndOfTrialScreen.Options.Paid,
                    EndOfTrialScreen.Options.Default
                )
                viewState.showBenefits(
                    EndOfTrialScreen.Benefits.Pro,
                    EndOfTrialScreen.Benefits.Team
                )
                viewState.showInfoItems(
                    EndOfTrialScreen.InfoItems.Trial,
                    EndOfTrialScreen.InfoItems.Starter
                )
                viewState.showTrialEnded()
                viewState.showActions(
                    EndOfTrialScreen.Actions.Upgrade,
                    EndOfTrialScreen.Actions.Secondary
                )
            }

            is UserType.TeamMember ->
                viewState.closeScreen()

            UserType.Undefined -> {
                viewState.closeScreen()
            }
        }
    }

    /**
     * Splits user types into two groups: the first gets hideLoading, and trial, team-member and
     * undefined users get hideContent.
     */
    private fun applyBanner(userType: UserType) {
        when (userType) {
            UserType.Starter,
            is UserType.Pro,
            is UserType.GitHubStudent,
            is UserType.GitHubTeacher,
            is UserType.TeamOwner -> {
                viewState.hideLoading()
            }

            is UserType.ProTrial,
            is UserType.TeamTrialOwner,
            is UserType.TeamTrialWithPro,
            is UserType.TeamMember,
            UserType.Undefined -> {
                viewState.hideContent()
            }
        }
    }

    /**
     * Trial mode reports where the plan screen was opened from, and expired mode reports the
     * current expired type, read afresh.
     */
    private fun sendTrialAnalytics() {
        if (isTrial) {
            trialAnalytics.sendPlanSource(avoChoosePlanSource)
        } else {
            val expiredScreen = expiredProvider.getExpiredType()
            trialAnalytics.sendExpiredScreen(expiredScreen)
        }
    }

    /**
     * The buttons are enabled only in trial mode.
     */
    private fun showHeader() {
        viewState.setButtonsEnabled(isTrial)
    }

    /**
     * Sends four of the five price fields; annuallyPrice reaches the UI only through the cards
     * built in loadPlanList.
     */
    private fun showPlanPrices() {
        viewState.showPriceInfo(
            defaultPrices.currencySymbol,
            defaultPrices.yearlyPrice,
            defaultPrices.monthlyPrice,
            defaultPrices.discountPercent,
        )

        // The same fixed value goes to both view calls, whatever the prices or user type.
        viewState.showCount(14)
        viewState.showDays(14)
    }

    /**
     * Builds the four cards in a fixed order, which the indexes in selectCurrentPlan and
     * scrollToProPlan depend on. Only the pro card reads defaultPrices; TeamPlan is the card
     * marked as selected when the list is built.
     */
    private fun loadPlanList() {
        val cards = listOf(
            HeaderPlan(),
            ProPlan(
                priceSymbol = defaultPrices.currencySymbol,
                annuallyPrice = defaultPrices.annuallyPrice,
                features = listOf(
                    PlanFeature.Basic
                ),
                botOfDeckBadge = PlanBadge.None
            ),
            TeamPlan(
                priceSymbol = yearlyPrices.currencySymbol,
                annuallyPrice = yearlyPrices.annuallyPrice,
                features = listOf(
                    PlanFeature.Basic,
                    PlanFeature.Advanced
                ),
                topOfDeckBadge = PlanBadge.Discount,
                isSelected = true
            ),
            TrialPlan(
                priceSymbol = triennialPrices.currencySymbol,
                annuallyPrice = triennialPrices.annuallyPrice,
                features = listOf(
                    PlanFeature.Basic,
                    PlanFeature.Advanced
                ),
                topOfDeckBadge = PlanBadge.Discount
            ),
        )
        // Replacing the whole list notifies observers on each rebuild, including the one that
        // follows loadOfferPrices.
        mutablePlans.value = cards
    }

    /**
     * Shared by both buy helpers. A Pro user gets the enabled action. Otherwise the team member
     * count decides: any members route to setTargetAction for confirmation, and zero members go
     * straight to handlePurchaseResult.
     */
    private suspend fun handlePlanAction(action: EndOfTeamTrialTargetAction) {
        if (isPro) {
            viewState.setTargetActionEnabled(
                isTrial,
                action,
            )
        } else {
            val members = teamRepository.getMembersCount()
            if (members > 0) {
                viewState.setTargetAction(action)
            } else {
                // Safe only because both callers pass buy actions; other actions would throw in
                // handlePurchaseResult.
                handlePurchaseResult(action)
            }
        }
    }

    /**
     * Records the click and then builds purchase parameters from defaultPrices.monthlyPrice, so
     * offer prices are used once loadOfferPrices has succeeded.
     */
    private suspend fun buyProMonthly() {
        trialAnalytics.onBuyMonthlyClicked(isTrial)
        handlePlanAction(
            action = EndOfTeamTrialTargetAction.BuyProMonthlyPlan(
                PurchaseParams.create(
                    currencySymbol = defaultPrices.currencySymbol,
                    amount = defaultPrices.monthlyPrice,
                ),
            ),
        )
    }

    /**
     * Uses defaultPrices.yearlyPrice, which after loadOfferPrices holds the annual phase's
     * formatted price.
     */
    private suspend fun buyProYearly() {
        trialAnalytics.onBuyYearlyClicked(isTrial)
        handlePlanAction(
            action = EndOfTeamTrialTargetAction.BuyProYearlyPlan(
                PurchaseParams.create(
                    currencySymbol = defaultPrices.currencySymbol,
                    amount = defaultPrices.yearlyPrice,
                ),
            ),
        )
    }

    /**
     * Records the state with didBuySmth fixed to false and shows the downgrade-from-paid view.
     */
    private fun dismissTrial() {
        trialAnalytics.setTrialState(isTrial = isTrial, didBuySmth = false)
        viewState.showDowngradeFromPaid()
    }

    /**
     * Reads isPro once into a local, so analytics and the chosen view command cannot disagree if
     * the stored flag changes between reads.
     */
    private fun updateTrialState() {
        val isNowPro = isPro
        trialAnalytics.setTrialState(
            isTrial = isTrial,
            didBuySmth = isNowPro,
        )
        if (isNowPro) {
            viewState.showDowngradeForPro()
        } else {
            viewState.showDowngradeToStarter()
        }
    }

    /**
     * Like handlePlanAction, but it records the trial state first, and in the zero-member case it
     * opens the action directly instead of calling handlePurchaseResult.
     */
    private suspend fun notifyPurchaseOutcome(action: EndOfTeamTrialTargetAction) {
        val isNowPro = isPro
        trialAnalytics.setTrialState(
            isTrial = isTrial,
            didBuySmth = isNowPro,
        )
        if (isNowPro) {
            viewState.setTargetActionEnabled(
                isTrial,
                action,
            )
        } else {
            // Any member count above zero requires confirmation through setTargetAction.
            val members = teamRepository.getMembersCount()
            if (members > 0) {
                viewState.setTargetAction(action)
            } else {
                viewState.openTargetAction(action)
            }
        }
    }

    /**
     * A getter with no backing field, so each access queries the key-value repository again.
     */
    private val isPro: Boolean
        get() = ServiceLocator.INSTANCE.keyValueRepository.isProUser()

    /**
     * Display-ready price strings plus an integer discount; the string fields hold formatted
     * prices, not numbers.
     */
    data class BillingPrices(
        val currencySymbol: String,
        val yearlyPrice: String,
        val monthlyPrice: String,
        val discountPercent: Int,
        val annuallyPrice: String,
    )

    companion object
}
