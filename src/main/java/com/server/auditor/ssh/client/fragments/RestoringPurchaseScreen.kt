/*
 * Runs the purchase-restore screen as the view half of a presenter pair. The presenter calls back
 * into initView, restoreSubscription, completeProgressView and the two navigate methods. The
 * fragment answers by reading billing state, driving a progress view or navigating, each inside
 * repeatOnCreated. The view binding exists only between onCreateView and onDestroyView, so binding
 * access goes through requireBinding. A back-press callback registered in onAttach and removed in
 * onDetach hands back presses to the presenter.
 */
package com.server.auditor.ssh.client.fragments

import app.lifecycle.repeatOnCreated
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.talmelio.ui.RestoringPurchaseDirections
import app.ui.binding.RestoringPurchaseBinding
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.billing.BillingManager
import com.server.auditor.ssh.client.billing.BillingRepository
import com.server.auditor.ssh.client.contracts.account.AccountView
import com.server.auditor.ssh.client.presenters.account.RestoringPurchasePresenter
import app.di.ServiceLocator
import analytics.Analytics
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import oh.PurchaseHistoryStore
import insets.InsetsListener
import androidx.navigation.fragment.NavHostFragment
import billinghelpers.PurchaseStorage

class RestoringPurchaseScreen : MvpAppCompatFragment(), AccountView {

    companion object

    private val presenterDelegate = moxyPresenter { RestoringPurchasePresenter() }
    private val presenter by presenterDelegate

    private val billingManager: BillingManager
    /**
     * Runs when the fragment is constructed, before onAttach, so billingManager is ready before
     * any presenter callback. One shared key-value repository backs both the purchase cache and
     * the purchase history store.
     */
    init {
        val billingLifecycle = ServiceLocator.INSTANCE.getBillingLifecycle()
        val apiKeyHolder = ServiceLocator.INSTANCE.getApiKeyHolder()
        val context = ServiceLocator.INSTANCE.getFixedPoolDispatcher()
        val billingRepository = BillingRepository(apiKeyHolder, context)
        val insensitiveKeyValueRepository = TermiusStorage.getInstance().insensitiveKeyValueRepository
        val purchaseCache = PurchaseStorage(insensitiveKeyValueRepository)
        val delegate = TermiusStorage.getInstance().insensitiveKeyValueRepository
        val purchaseHistory = PurchaseHistoryStore(delegate)
        val analytics = Analytics.getInstance()
        billingManager = BillingManager(
            billingLifecycle,
            billingRepository,
            purchaseCache,
            purchaseHistory,
            analytics
        )
    }

    private var binding: RestoringPurchaseBinding? = null
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Throws if called before onCreateView or after onDestroyView has cleared the binding.
     */
    private fun requireBinding(): RestoringPurchaseBinding =
        binding ?: throw IllegalStateException()

    private fun setupInsets() {
        val insetsListener = InsetsListener(
            WindowInsetsCompat.Type.systemBars(),
            WindowInsetsCompat.Type.ime()
        )
        // Uses the binding, so it must run only after inflation in onCreateView.
        ViewCompat.setOnApplyWindowInsetsListener(
            requireBinding().root,
            insetsListener
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val backPressedDispatcher = requireActivity().onBackPressedDispatcher
        // The callback is tied to this fragment as lifecycle owner and sends back presses to the
        // presenter instead of the default back handling.
        onBackPressedCallback = backPressedDispatcher.addCallback(this) {
            presenter.onBackPressed()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = RestoringPurchaseBinding.inflate(inflater, container, false)
        setupInsets()
        return binding?.root ?: throw IllegalStateException()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy; later requireBinding calls
        // throw until the view is recreated.
        binding = null
    }

    override fun onDetach() {
        // Removed here so a detached fragment no longer intercepts back presses for the activity.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    override fun initView() {
        repeatOnCreated {
            setupProgressCallback()
            setupRetryListener()
        }
    }

    override fun restoreSubscription() {
        repeatOnCreated {
            val purchaseState = billingManager.getPurchaseState()
            // Failed leads to the failure message, and the six listed states, including Purchased
            // and Restored, lead to progress. For example, Pending shows progress, while any
            // unlisted state does nothing.
            when (purchaseState) {
                BillingManager.PurchaseState.Failed -> {
                    presenter.showRestoreFailure()
                }
                BillingManager.PurchaseState.InProgress,
                BillingManager.PurchaseState.Pending,
                BillingManager.PurchaseState.Retrying,
                BillingManager.PurchaseState.Delayed, BillingManager.PurchaseState.Purchased, BillingManager.PurchaseState.Restored -> {
                    presenter.showRestoreProgress()
                }
                else -> {}
            }
        }
    }

    override fun completeProgressView() {
        repeatOnCreated {
            // A value of 1.0 is what the callback from setupProgressCallback waits for, so this
            // can trigger the delayed-restore message.
            requireBinding().progressView.setProgress(1.0F)
        }
    }

    private fun setupRetryListener() {
        val navController = NavHostFragment.findNavController(this)
        // With no previous back-stack entry, no retry listener is installed. Observation follows
        // the view lifecycle, so it stops when the view is destroyed.
        navController.previousBackStackEntry?.also { backStackEntry ->
            backStackEntry.savedStateHandle
                .getLiveData<Boolean?>("retryLastRequestResultKey")
                .observe(viewLifecycleOwner) { retry ->
                    presenter.startRestoreCheck()
                    // Removing the key consumes the result, so the same stored value does not
                    // start another restore check when observed again.
                    backStackEntry.savedStateHandle
                        .remove<Boolean?>("retryLastRequestResultKey")
                }
        }
    }

    private fun setupProgressCallback() {
        requireBinding().progressView.also {
            // Fires once the progress animation reaches its end
            it.setCallback { progress: Float ->
                if (progress == 1f) {
                    // The callback is cleared before notifying the presenter, so reaching 1 again
                    // does not repeat the delayed message.
                    requireBinding().progressView.setCallback(null)
                    presenter.showDelayedRestoreMessage()
                }
            }
        }
    }

    override fun navigateToErrorScreen() {
        repeatOnCreated {
            val destination = RestoringPurchaseDirections.toEndOfTrialOopsScreen()
            // Navigates with the controller that hosts this fragment, using the generated
            // direction to the error screen.
            NavHostFragment.findNavController(this@RestoringPurchaseScreen).navigate(destination)
        }
    }

    override fun navigateToThanksForPurchaseScreen() {
        repeatOnCreated {
            val destination = RestoringPurchaseDirections.toThanksForPurchaseScreen()
            NavHostFragment.findNavController(this@RestoringPurchaseScreen).navigate(destination)
        }
    }
}
