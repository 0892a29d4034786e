/*
 * Drives an introductory-offer subscription screen. It turns Play Billing offer details into trial
 * lengths and formatted prices for the annual and monthly buttons, remembers the chosen trial, and
 * forwards purchase results to view commands. The presenter's state lives in trialOption and the
 * two cached offer-detail fields. applyOfferDetails should run before loadAnnualTrial or
 * loadMonthlyTrial, because those fall back to fixed day counts of 14 and 3 when nothing is
 * cached. Each public action runs its view calls in a presenterScope coroutine, and showPlan maps
 * the current trialOption to the billing type to buy.
 */
package com.server.auditor.ssh.client.presenters

import com.android.billingclient.api.ProductDetails
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo
import com.server.auditor.ssh.client.billing.BillingSubscriptionType
import com.server.auditor.ssh.client.billing.ProSubscriptionType
import com.server.auditor.ssh.client.contracts.SubscriptionView
import com.server.auditor.ssh.client.navigation.PriceFormatter
import kotlinx.coroutines.launch
import analytics.Analytics
import analytics.AnalyticsTypes
import moxy.MvpPresenter
import moxy.presenterScope
import pricing.PriceCalculator
import java.util.Calendar
import java.util.Currency
import java.util.Locale

class IntroductoryOfferPresenter : MvpPresenter<SubscriptionView>() {
    companion object

    private val appSettings: TermiusStorage = TermiusStorage.getInstance()

    private val analytics: Analytics = Analytics.getInstance()

    /**
     * Resolved once, on first use, from the default FORMAT-category locale, so currency symbols
     * follow the user's number-formatting locale.
     */
    private val formatLocale: Locale by lazy(LocaleProvider)

    /**
     * Starts as a 14-day annual trial, so the first attach and showTrialEndDate have a selection
     * before the user picks one; loadAnnualTrial and loadMonthlyTrial replace it.
     */
    private var trialOption: TrialOption = TrialOption.AnnualFreeTrial()

    /**
     * Set by applyMonthlyOffer and applyAnnualOffer; both stay null until applyOfferDetails has
     * run, which triggers the trial-day fallbacks.
     */
    private var monthlyOfferDetails: ProductDetails.SubscriptionOfferDetails? = null
    private var annualOfferDetails: ProductDetails.SubscriptionOfferDetails? = null
    /**
     * Re-sends the current selection on every attach, so a recreated view shows the same trial
     * option.
     */
    override fun attachView(view: SubscriptionView?) {
        super.attachView(view)
        viewState.selectIntroductoryOffer(trialOption)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        analytics.startTracking()
    }

    /**
     * The charge date is today plus the trial days, e.g. a 14-day trial started on the 20th of a
     * 30-day month gives the 4th of the next month, since Calendar.add rolls over month ends.
     */
    private fun showTrialEndDate() {
        val chargeDate = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, trialOption.trialDays)
        }

        viewState.navigateToCongratulationsScreen(chargeDate)
    }

    private fun applyAnnualOffer(details: ProductDetails.SubscriptionOfferDetails) = with(details) {
        annualOfferDetails = this
        // The free phase is the one priced at zero micros; with no such phase the button gets 0
        // trial days.
        val trialPhase = pricingPhases.pricingPhaseList.find {
            it.priceAmountMicros == 0L
        }
        val periodTrialDays = trialPhase?.let { PriceCalculator.getTrialDays(it) } ?: 0
        // The last pricing phase is taken as the recurring price that applies after any trial.
        val phaseDetails = pricingPhases.pricingPhaseList.last()
        val priceAmount = PriceCalculator.priceAmount(phaseDetails)
        val currency = Currency.getInstance(phaseDetails.priceCurrencyCode)
        val currencySymbol = currency.getSymbol(formatLocale)
        val price = PriceFormatter.format(currencySymbol, PriceCalculator.formattedPrice(phaseDetails))
        // The per-month figure shown for the annual plan comes from PriceCalculator.monthlyPrice
        // on the annual amount and is formatted in the same currency.
        val monthPrice = PriceFormatter.format(currencySymbol, PriceCalculator.formatPrice(currency, PriceCalculator.monthlyPrice(priceAmount)))
        viewState.updateAnnualIntroductoryOfferButton(periodTrialDays, price, monthPrice)
    }

    /**
     * Works like applyAnnualOffer, but the button gets no per-month breakdown.
     */
    private fun applyMonthlyOffer(details: ProductDetails.SubscriptionOfferDetails) = with(details) {
        monthlyOfferDetails = details
        val trialPhase = pricingPhases.pricingPhaseList.find {
            it.priceAmountMicros == 0L
        }
        val periodTrialDays = trialPhase?.let { PriceCalculator.getTrialDays(it) } ?: 0
        val phaseDetails = pricingPhases.pricingPhaseList.last()
        val currency = Currency.getInstance(phaseDetails.priceCurrencyCode)
        val currencySymbol = currency.getSymbol(formatLocale)
        val price = PriceFormatter.format(currencySymbol, PriceCalculator.formattedPrice(phaseDetails))

        viewState.updateMonthlyIntroductoryOfferButton(periodTrialDays, price)
    }



    /**
     * Each subclass exposes its constructor value as trialDays; the annual default is 14 days,
     * while monthly needs an explicit count.
     */
    sealed class TrialOption(private val days: Int) {
        abstract val trialDays: Int

        data class AnnualFreeTrial(override val trialDays: Int = 14): TrialOption(trialDays)
        data class MonthlyFreeTrial(override val trialDays: Int): TrialOption(trialDays)
    }

    /**
     * The annual offer is applied before the monthly one in a single coroutine, and both caches
     * are filled once it finishes.
     */
    fun applyOfferDetails(proAnnualOfferDetails: ProductDetails.SubscriptionOfferDetails, proMonthlyOfferDetails: ProductDetails.SubscriptionOfferDetails) {
        presenterScope.launch {
            applyAnnualOffer(proAnnualOfferDetails)
            applyMonthlyOffer(proMonthlyOfferDetails)
        }
    }

    fun showPurchaseOptions() {
        presenterScope.launch {
            with (viewState) {
                showProcessingPurchaseDialog()
                restoreSubscription()
            }
        }
    }

    fun loadAnnualTrial() {
        presenterScope.launch {
            // Uses 14 days when no annual details are cached or none of the phases is free.
            val annualTrialDays = annualOfferDetails?.pricingPhases?.pricingPhaseList?.find {
                it.priceAmountMicros == 0L
            }?.let { PriceCalculator.getTrialDays(it) } ?: 14
            trialOption = TrialOption.AnnualFreeTrial(annualTrialDays)
            val chargeDate = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, trialOption.trialDays)
            }
            viewState.updatePaymentChargeInfo(chargeDate)
        }
    }

    fun loadMonthlyTrial() {
        presenterScope.launch {
            // Uses 3 days when no monthly details are cached or none of the phases is free.
            val monthlyTrialDays = monthlyOfferDetails?.pricingPhases?.pricingPhaseList?.find {
                it.priceAmountMicros == 0L
            }?.let { PriceCalculator.getTrialDays(it) } ?: 3
            trialOption = TrialOption.MonthlyFreeTrial(monthlyTrialDays)

            val chargeDate = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, trialOption.trialDays)
            }
            viewState.updatePaymentChargeInfo(chargeDate)
        }
    }

    /**
     * Logs the offer event with the selected trial length as text and the stored API key's
     * username, which is null if there is no key. It then shows the progress dialog and hands the
     * purchase to the view for acknowledgement.
     */
    fun acknowledgePurchase(purchasedSubscription: AcknowledgeSubscriptionInfo) {
        presenterScope.launch {
            val apiKey = appSettings.apiKey
            analytics.sendEvent(
                apiKey?.username,
                AnalyticsTypes.EventType.INTRODUCTORY_OFFER,
                AnalyticsTypes.Source.EMAIL,
                true,
                trialOption.trialDays.toString()
            )

            with (viewState) {
                showProcessingPurchaseDialog()
                acknowledgePurchasedSubscription(purchasedSubscription)
            }
        }
    }
    fun onPurchaseCompleted() {
        presenterScope.launch {
            with (viewState) {
                hideProcessingPurchaseDialog()
                showCantRestoreSubscriptionErrorMessage()
            }
        }
    }

    /**
     * Failure, cancellation and decline all follow the same path: hide the dialog, then navigate
     * with the trial-end charge date.
     */
    fun onPurchaseFailed() {
        presenterScope.launch {
            with (viewState) {
                hideProcessingPurchaseDialog()
            }

            showTrialEndDate()
        }
    }

    fun onPurchaseCancelled() {
        presenterScope.launch {
            with (viewState) {
                hideProcessingPurchaseDialog()
            }

            showTrialEndDate()
        }
    }

    fun onPurchaseDeclined() {
        presenterScope.launch {
            with (viewState) {
                hideProcessingPurchaseDialog()
            }

            showTrialEndDate()
        }
    }

    fun resetOffers() {
    }

    /**
     * The boolean passed to navigateToBeforeSurveyScreen is true here and false in hideProgress.
     */
    fun showProgress() {
        presenterScope.launch {
            viewState.navigateToBeforeSurveyScreen(true)
        }
    }

    fun hideProgress() {
        presenterScope.launch {
            viewState.navigateToBeforeSurveyScreen(false)
        }
    }

    fun showContent() {
        presenterScope.launch {
            viewState.openSupportSitePage()
        }
    }

    fun showOfferUnavailable() {
        presenterScope.launch {
            viewState.showBillingServicesUnavailableMessage()
        }
    }

    fun showPlan() {
        presenterScope.launch {
            // The when covers every case of the sealed class, so adding a TrialOption subclass
            // makes this mapping fail to compile until it is extended.
            val subscriptionType = when (trialOption) {
                is TrialOption.AnnualFreeTrial -> BillingSubscriptionType.Pro(ProSubscriptionType.AnnualFreeTrial)
                is TrialOption.MonthlyFreeTrial -> BillingSubscriptionType.Pro(ProSubscriptionType.MonthlyFreeTrial)
            }
            viewState.buySubscription(subscriptionType)
        }
    }

    /**
     * Implements Function0 so the object can be passed to lazy directly as its initializer.
     */
    private object LocaleProvider: Function0<Locale> {
        override fun invoke(): Locale = Locale.getDefault(Locale.Category.FORMAT)
    }

}
