/*
 * Shows a progress screen while a just-bought subscription is confirmed, and hands each outcome to
 * a Moxy presenter built from the navigation argument. The presenter drives the fragment through
 * the SubscriptionView2 callbacks. initView binds the progress callback and the retry observer,
 * and acknowledgeSubscription asks the BillingManager to acknowledge the purchase and reports the
 * result back. The navigate methods then move on to the thanks screen or the error screen. Every
 * view action is wrapped in repeatOnStarted, and the view binding exists only between onCreateView
 * and onDestroyView.
 */
package com.server.auditor.ssh.client.fragments

import app.lifecycle.repeatOnStarted
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import app.talmelio.ui.ProcessingPurchaseDirections
import app.talmelio.ui.ProcessingPurchaseScreenArgs
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo
import com.server.auditor.ssh.client.billing.BillingManager
import com.server.auditor.ssh.client.billing.BillingRepository
import com.server.auditor.ssh.client.contracts.account.SubscriptionView2
import com.server.auditor.ssh.client.presenters.account.ProcessingPurchasePresenter
import app.di.ServiceLocator
import analytics.Analytics
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import oh.PurchaseHistoryStore
import app.ui.binding.FragmentProcessingPurchaseBinding
import androidx.navigation.fragment.NavHostFragment
import insets.InsetsListener
import billinghelpers.PurchaseStorage

class ProcessingPurchaseScreen : MvpAppCompatFragment(), SubscriptionView2 {

    private var binding: FragmentProcessingPurchaseBinding? = null
    /**
     * Throws if it is read before onCreateView sets binding or after onDestroyView clears it, so
     * every _binding use must fall inside the view's lifetime.
     */
    private val _binding get() = binding ?: throw IllegalStateException()

    private val navArgs by navArgs<ProcessingPurchaseScreenArgs>()
    private val presenter by moxyPresenter {
        // The navigation arguments are read only when the presenter is first created, so
        // ProcessingPurchaseScreenArgs must be present by then.
        ProcessingPurchasePresenter(navArgs.purchasedSubscriptionInfo)
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Built when the fragment is constructed, and both stores wrap the same insensitive key-value
     * repository from TermiusStorage.
     */
    private val purchaseAcknowledger =
        BillingManager(
            billingLifecycle = ServiceLocator.INSTANCE.billingLifecycle,
            billingRepository = BillingRepository(
                apiKeyHolder = ServiceLocator.INSTANCE.apiKeyHolder,
                networkCoroutineDispatcher = ServiceLocator.INSTANCE.fixedPoolDispatcher
            ),
            purchaseStorage = PurchaseStorage(TermiusStorage.getInstance().insensitiveKeyValueRepository),
            purchaseHistoryStore = PurchaseHistoryStore(TermiusStorage.getInstance().insensitiveKeyValueRepository),
            analytics = Analytics.getInstance()
        )

    // <editor-fold desc="Fragment lifecycle">
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentProcessingPurchaseBinding.inflate(inflater, container, false)
        // setupInsets reads _binding, so it has to run after the inflate above.
        setupInsets()
        return _binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A back press does not leave the screen; the callback tells the presenter through
        // onPurchaseStarted.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onPurchaseStarted()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun initView() {
        repeatOnStarted {
            bindProgressCallback()
            startRetryObserver()
        }
    }

    override fun onDetach() {
        // Removing the callback here keeps the activity's dispatcher from calling into a detached
        // fragment.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once binding is null, any later _binding access throws instead of touching a destroyed
        // view.
        binding = null
    }
    // </editor-fold>

    // <editor-fold desc="View actions">
    override fun navigateToThanksForPurchaseScreen() {
        repeatOnStarted {
            NavHostFragment.findNavController(this@ProcessingPurchaseScreen)
                .navigate(ProcessingPurchaseDirections.toThanksForPurchaseScreen())
        }
    }

    override fun navigateToErrorScreen() {
        repeatOnStarted {
            NavHostFragment.findNavController(this@ProcessingPurchaseScreen)
                .navigate(ProcessingPurchaseDirections.toEndOfTrialOopsScreen())
        }
    }

    override fun completeProgressView() {
        repeatOnStarted {
            // 1f is the exact value onProgressChanged treats as finished.
            _binding.progressView.progress = 1f
        }
    }

    override fun acknowledgeSubscription(purchasedSubscriptionInfo: AcknowledgeSubscriptionInfo) {
        repeatOnStarted {
            // If acknowledge returns true, the presenter hears onPurchaseProcessing; if it returns
            // false, it hears onPurchaseVerified.
            if (purchaseAcknowledger.acknowledge(purchasedSubscriptionInfo)) {
                presenter.onPurchaseProcessing()
            } else {
                presenter.onPurchaseVerified()
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="Setup">
    private fun setupInsets() {
        // Both system bars and the IME are passed, so the root view gets insets for either.
        val insetHandler = InsetsListener(
            WindowInsetsCompat.Type.systemBars(),
            WindowInsetsCompat.Type.ime()
        )
        ViewCompat.setOnApplyWindowInsetsListener(_binding.root, insetHandler)
    }

    private fun bindProgressCallback() {
        _binding.progressView.setCallback(::onProgressChanged)
    }

    private fun onProgressChanged(progress: Float) {
        // This is an exact float comparison, so a value such as 0.999f does not count. The
        // callback is cleared first so that onPurchaseDelayed is reported only once.
        if (progress == 1f) {
            _binding.progressView.setCallback(null)
            presenter.onPurchaseDelayed()
        }
    }

    private fun startRetryObserver() {
        observeRetryResult()
    }
    // </editor-fold>

    // <editor-fold desc="Listeners">
    private fun observeRetryResult() {
        // If there is no current back stack entry, the safe calls below skip the observer
        // entirely.
        val backStackEntry = NavHostFragment.findNavController(this).currentBackStackEntry

        backStackEntry
            ?.savedStateHandle
            ?.getLiveData<Any>("retryLastRequestResultKey")
            ?.observe(viewLifecycleOwner) {
                // Any value stored under the key counts as a retry, whatever its content.
                presenter.onPurchaseRestored()
                // Removing the key after handling it means the same result is not handled again
                // when the observer is set up anew.
                backStackEntry.savedStateHandle.remove<Any>("retryLastRequestResultKey")
            }
    }
    // </editor-fold>

    companion object
}
