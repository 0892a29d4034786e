/*
 * A Moxy MVP fragment that offers two free-trial subscriptions, annual and monthly, and runs their
 * purchase through a BillingManager built from the service locator. The presenter drives the
 * screen by calling the SubscriptionView methods here. Those methods fill in offer buttons and the
 * charge date, start or restore purchases, show dialogs and navigate. User clicks and radio
 * changes go back to the presenter. The binding exists only between onCreateView and
 * onDestroyView, and the back-press callback lives from onAttach to onDetach and hands back
 * presses to the presenter.
 */
package com.server.auditor.ssh.client.fragments

import dialogs.DialogBuilder
import analytics.Analytics
import analytics.AnalyticsEvents
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo
import com.server.auditor.ssh.client.billing.BillingManager
import com.server.auditor.ssh.client.billing.BillingManager.PurchaseState
import com.server.auditor.ssh.client.billing.BillingRepository
import com.server.auditor.ssh.client.billing.BillingSubscriptionType
import com.server.auditor.ssh.client.billing.ProSubscriptionType
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted
import com.server.auditor.ssh.client.contracts.SubscriptionView
import com.server.auditor.ssh.client.presenters.IntroductoryOfferPresenter
import app.di.ServiceLocator
import databinding.IntroductoryOfferBinding
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import oh.PurchaseHistoryStore
import billinghelpers.PurchaseStorage
import app.sharing.util.SnackbarHelper
import utils.SpannableHelper
import app.sharing.util.ThemeColors
import androidx.navigation.fragment.NavHostFragment
import java.util.Calendar
import java.util.Locale

class IntroductoryOfferScreen : MvpAppCompatFragment(), SubscriptionView {

    // <editor-fold defaultstate="collapsed" desc="Properties">

    private val presenter by moxyPresenter { IntroductoryOfferPresenter() }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view references
     * while its view is gone.
     */
    private var _binding: IntroductoryOfferBinding? = null

    /**
     * Built once per fragment instance when the fragment is constructed; the purchase storage and
     * the history store both read the same insensitive key-value repository.
     */
    private val billingManager = BillingManager(
        billingLifecycle = ServiceLocator.INSTANCE.getBillingLifecycle(),
        billingRepository = BillingRepository(
            apiKeyHolder = ServiceLocator.INSTANCE.getApiKeyHolder(),
            networkCoroutineDispatcher = ServiceLocator.INSTANCE.getFixedPoolDispatcher()
        ),
        purchaseStorage = PurchaseStorage(
            preferences = TermiusStorage.getInstance().getInsensitiveKeyValueRepository()
        ),
        purchaseHistoryStore = PurchaseHistoryStore(
            preferences = TermiusStorage.getInstance().getInsensitiveKeyValueRepository(),
        ),
        analytics = Analytics.getInstance()
    )

    /**
     * Created on first access from the show or hide methods, and requireContext throws if the
     * fragment is not attached at that moment. A single instance is kept so the isShowing checks
     * refer to the same dialog.
     */
    private val processingDialog by lazy {
        DialogBuilder(requireContext())
            .setMessage(R.string.processing_your_purchase)
            .create()
    }

    /**
     * Assigned in onAttach and removed in onDetach; reading it before onAttach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Throws IllegalStateException when used before onCreateView or after onDestroyView, so view
     * work must stay inside the view lifecycle.
     */
    private val binding: IntroductoryOfferBinding
        get() = _binding ?: throw IllegalStateException()

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Utils">

    private fun applyTitleGradient() {
        with(binding.title) {
            val colorFrom = ContextCompat.getColor(requireContext(), R.color.palette_blue)
            val colorTo = ContextCompat.getColor(requireContext(), R.color.palette_green)

            ThemeColors.applyGradient(this, colorFrom, colorTo)
        }
    }

    /**
     * Runs on every insets dispatch to the root, so the padding follows status and navigation bar
     * changes.
     */
    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

            // Only top and bottom padding are replaced and the side padding is kept. For example,
            // a 24px status bar and a 48px navigation bar give padding top 24 and bottom 48.
            view.setPadding(view.paddingLeft, topInset, view.paddingRight, bottomInset)

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    private fun setUpListeners() {
        with(binding) {
            actionButton.setOnClickListener { presenter.showProgress() }
            planButton.setOnClickListener { presenter.showPlan() }
            // The listener also fires with false for the button being unchecked; only the newly
            // checked option asks the presenter to load its trial.
            annualOfferButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    presenter.loadAnnualTrial()
                }
            }
            monthlyOfferButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    presenter.loadMonthlyTrial()
                }
            }
        }
    }

    /**
     * Both trial products must have details before any offer is applied. If either lookup returns
     * null, progress is just hidden and neither button is filled in.
     */
    private fun checkIntroductoryOfferAvailability() {
        val product = BillingSubscriptionType.Pro(ProSubscriptionType.AnnualFreeTrial)
        val product1 = BillingSubscriptionType.Pro(ProSubscriptionType.MonthlyFreeTrial)

        val productDetails = billingManager.getProductDetails(product)
        val productDetails1 = billingManager.getProductDetails(product1)

        return if (productDetails != null && productDetails1 != null) {
            presenter.applyOfferDetails(productDetails, productDetails1)
        } else {
            presenter.hideProgress()
        }
    }

    private fun openUrl(url: String) {
        val launchBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        // The intent is started only when some activity can handle it; otherwise the URL is shown
        // in a dialog instead.
        if (launchBrowserIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(launchBrowserIntent)
        } else {
            DialogBuilder(requireActivity())
                .setTitle(R.string.message_could_not_open_browser)
                .setMessage(url)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="SubscriptionView Implementation">

    override fun initView() { repeatOnStarted {
        // Offer details are requested first, then the title styling and click listeners are set
        // up.
        checkIntroductoryOfferAvailability()
        applyTitleGradient()
        setUpListeners()
    } }

    override fun buySubscription(subscriptionType: BillingSubscriptionType.Pro) {
        repeatOnStarted {
            // With an active subscription no new purchase flow starts, and the presenter returns
            // to the purchase options.
            if (billingManager.hasActiveSubscription()) {
                presenter.showPurchaseOptions()
                return@repeatOnStarted
            }

            // Success passes its info on for acknowledgement, Cancelled returns to the options,
            // Unavailable shows the unavailable state, and Pending and Unknown change nothing.
            when (val result =
                billingManager.purchase(
                    requireActivity(),
                    subscriptionType,
                    AnalyticsEvents.PurchaseSource.INTRODUCTORY_OFFER_SCREEN
                )) {
                is BillingManager.PurchaseResult.Success -> presenter.acknowledgePurchase(result.info)
                BillingManager.PurchaseResult.Cancelled -> presenter.showPurchaseOptions()
                BillingManager.PurchaseResult.Pending -> Unit
                BillingManager.PurchaseResult.Unavailable -> presenter.showOfferUnavailable()
                BillingManager.PurchaseResult.Unknown -> Unit
            }
        } }

    override fun updatePaymentChargeInfo(paymentChargeDate: Calendar) {
        repeatOnStarted {
            // Day number plus the English month name; a Calendar set to 5 March gives "March 5"
            // for the string resource.
            val day = paymentChargeDate.get(Calendar.DAY_OF_MONTH)
            val month = paymentChargeDate.getDisplayName(
                Calendar.MONTH,
                Calendar.LONG,
                ENGLISH_LOCALE
            )

            binding.firstChargeDate.text =
                getString(R.string.first_charge_will_be_due_on_date, "$month $day")
        } }

    override fun navigateToBeforeSurveyScreen(isMonthlyFirst: Boolean) {
        repeatOnStarted {
            // isMonthlyFirst is carried as a navigation argument to the survey destination.
            val action = IntroductoryOfferScreenDirections.actionBeforeSurvey(isMonthlyFirst)

            NavHostFragment
                .findNavController(this@IntroductoryOfferScreen)
                .navigate(action)
        } }

    override fun navigateToCongratulationsScreen(paymentChargeDate: Calendar) {
        repeatOnStarted {
            // The charge date is wrapped in IntroductoryOfferGranted.Purchased as the destination
            // argument.
            val action = IntroductoryOfferScreenDirections.actionCongratulations(
                IntroductoryOfferGranted.Purchased(paymentChargeDate)
            )

            NavHostFragment
                .findNavController(this@IntroductoryOfferScreen)
                .navigate(action)
        } }

    override fun openSupportSitePage() { repeatOnStarted {
        val url = getString(R.string.support_new_request_url)

        openUrl(url)
    } }

    override fun selectIntroductoryOffer(
        selectedIntroductoryOffer: IntroductoryOfferPresenter.TrialOption
    ) { repeatOnStarted {
        val checkedId = when (selectedIntroductoryOffer) {
            is IntroductoryOfferPresenter.TrialOption.AnnualFreeTrial -> binding.annualOfferButton.id
            is IntroductoryOfferPresenter.TrialOption.MonthlyFreeTrial -> binding.monthlyOfferButton.id
        }

        // Clearing first makes the chosen button go from unchecked to checked even if it was
        // already selected. Its listener from setUpListeners then fires with true and the
        // presenter reloads that trial.
        binding.offerOptions.clearCheck()
        binding.offerOptions.check(checkedId)
    } }

    override fun updateMonthlyIntroductoryOfferButton(freeDays: Int, price: String) {
        repeatOnStarted {
            val freeDaysLabel = getString(R.string.introductory_offer_free_days, freeDays)
            // This local shadows the price parameter, so the raw price is used only inside the
            // format call.
            val price = getString(R.string.monthly_introductory_offer_price, price)

            // The free-days label forms the first line and the formatted price the second. The
            // label text is also passed with a bold span to applySpans.
            binding.monthlyOfferButton.text = SpannableHelper.applySpans(
                SpannableStringBuilder(freeDaysLabel)
                    .append("\n")
                    .append(price),
                freeDaysLabel,
                StyleSpan(Typeface.BOLD)
            )
        } }

    override fun updateAnnualIntroductoryOfferButton(
        freeDays: Int,
        pricePerYear: String,
        pricePerMonth: String
    ) {
        repeatOnStarted {
            val freeDaysLabel = getString(R.string.introductory_offer_free_days, freeDays)
            // The annual text formats both the yearly total and its per-month figure into one
            // string.
            val price = getString(R.string.annual_introductory_offer_price, pricePerYear, pricePerMonth)

            binding.annualOfferButton.text = SpannableHelper.applySpans(
                SpannableStringBuilder(freeDaysLabel)
                    .append("\n")
                    .append(price),
                freeDaysLabel,
                StyleSpan(Typeface.BOLD)
            )
        } }

    override fun restoreSubscription() { repeatOnStarted {
        // Declined and Restored go to onPurchaseDeclined. Purchased, Pending, Acknowledged and any
        // other state go to onPurchaseCompleted.
        when (billingManager.getPurchaseState()) {
            PurchaseState.Declined -> presenter.onPurchaseDeclined()
            PurchaseState.Purchased -> presenter.onPurchaseCompleted()
            PurchaseState.Restored -> presenter.onPurchaseDeclined()
            PurchaseState.Pending -> presenter.onPurchaseCompleted()
            PurchaseState.Acknowledged -> presenter.onPurchaseCompleted()
            else -> presenter.onPurchaseCompleted()
        }
    } }

    override fun showBillingServicesUnavailableMessage() { repeatOnStarted {
        SnackbarHelper
            .makeInfoSnackbar(
                context = requireContext(),
                view = requireView(),
                stringRes = R.string.billing_services_unavailable_error_message,
                duration = 0
            )
            .show()
    } }

    override fun acknowledgePurchasedSubscription(purchasedSubscription: AcknowledgeSubscriptionInfo) {
        repeatOnStarted {
            if (billingManager.acknowledge(purchasedSubscription)) {
                presenter.onPurchaseFailed()
            } else {
                presenter.onPurchaseCancelled()
            }
        } }

    override fun showCantRestoreSubscriptionErrorMessage() { repeatOnStarted {
        // The contact button calls presenter.showContent before dismissing; the close button only
        // dismisses.
        DialogBuilder(requireContext())
            .setTitle(R.string.subscription_not_restored_title)
            .setMessage(R.string.subscription_not_restored)
            .setPositiveButton(R.string.contact_us) { dialog, which ->
                presenter.showContent()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.close) { dialog, which ->
                dialog.dismiss()
            }
            .show()
    } }

    override fun showProcessingPurchaseDialog() { repeatOnStarted {
        // The guard stops repeated calls from re-showing the dialog, and the first call creates it
        // lazily.
        if (!processingDialog.isShowing) {
            processingDialog.show()
        }
    } }

    override fun hideProcessingPurchaseDialog() { repeatOnStarted {
        // Accessing the dialog here creates it if it does not exist yet. hide keeps the instance
        // so a later show reuses it.
        if (processingDialog.isShowing) {
            processingDialog.hide()
        }
    } }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Fragment Implementation">

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The callback is tied to this fragment as lifecycle owner. While enabled, it replaces
        // default back handling with presenter.resetOffers.
        onBackPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(this) {
                presenter.resetOffers()
            }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The result of super is ignored; the view returned is the binding root.
        super.onCreateView(inflater, container, savedInstanceState)

        // The view is not attached to the container here; the fragment manager adds it.
        _binding = IntroductoryOfferBinding.inflate(inflater, container, false)

        // The insets listener is set before the root is returned, so it is already in place for
        // the first dispatch.
        applyWindowInsets()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onDetach() {
        // The callback is removed before super.onDetach, so back presses no longer reach the
        // presenter once the fragment leaves its activity.
        onBackPressedCallback.remove()

        super.onDetach()
    }

    // </editor-fold>

    companion object {

        /**
         * Month names for the charge date stay English whatever the device language is.
         */
        private val ENGLISH_LOCALE = Locale.ENGLISH
    }
}
