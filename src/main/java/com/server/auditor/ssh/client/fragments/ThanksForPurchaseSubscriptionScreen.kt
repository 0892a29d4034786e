/*
 * A post-purchase thank-you fragment, driven by a Moxy presenter through the callbacks initViews,
 * openRegistrationFlow and closeScreen, each of which wraps its UI work in repeatOnStarted. The
 * view binding exists only from onCreateView to onDestroyView, and the inset and click setup both
 * read it. Back presses go to presenter.onContinueClick through a callback added in onAttach and
 * removed in onDetach. Closing pops the navigation stack through endOfTrialScreen and passes a
 * result flag to the entry that is left, or finishes the activity if that screen was not on the
 * stack.
 */
package com.server.auditor.ssh.client.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.account.ThanksForPurchaseSubscriptionView
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.presenters.account.ThanksForPurchaseSubscriptionPresenter
import databinding.ThanksForPurchaseSubscriptionScreenBinding
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate
import loginargs.LoginFlowArgs as LoginActivityArgs
import androidx.navigation.fragment.NavHostFragment

class ThanksForPurchaseSubscriptionScreen : MvpAppCompatFragment(),
                                            ThanksForPurchaseSubscriptionView {

    /**
     * A singleton factory, so the delegate can build the presenter whenever it needs a new one.
     */
    private object PresenterFactory : Function0<ThanksForPurchaseSubscriptionPresenter> {
        override operator fun invoke(): ThanksForPurchaseSubscriptionPresenter =
            ThanksForPurchaseSubscriptionPresenter()
    }

    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        ThanksForPurchaseSubscriptionPresenter::class.java.name + ".presenter",
        PresenterFactory
    )

    private val presenter by presenterDelegate

    private var binding: ThanksForPurchaseSubscriptionScreenBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView, because binding is null
     * outside that window.
     */
    private val requireBinding: ThanksForPurchaseSubscriptionScreenBinding
        get() = binding ?: throw IllegalStateException()

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Only the top padding of the root and the bottom padding of bottomContainer follow the system
     * bars; every other side keeps its current padding.
     */
    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.root) { view, insets ->
            view.setPadding(
                view.paddingLeft, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                view.paddingRight, view.paddingBottom
            )
            // The insets are returned without being consumed, so they still reach
            // bottomContainer's own listener.
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.bottomContainer) { view, insets ->
            view.setPadding(
                view.paddingLeft, view.paddingTop,
                view.paddingRight, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            )
            insets
        }
    }

    private fun setupClickListeners() = with(requireBinding) {
        actionButton.setOnClickListener {
            presenter.checkSubscription()
        }
    }

    /**
     * The intent's extras come from the login args, built from 123, true and isTrialUsed, with
     * sign-up validation turned off. This screen is closed right after the login activity is
     * started.
     */
    override fun openRegistrationFlow(isTrialUsed: Boolean) {
        repeatOnStarted {
            val intent = Intent(requireActivity(), LoginActivity::class.java)
            intent.action = "registrationFlowAction"
            val argumentsHolder = LoginActivityArgs.Builder(
                123,
                true,
                isTrialUsed
            )
                .setValidateToSignUp(false).build()
            intent.putExtras(argumentsHolder.toBundle())
            startActivity(intent)
            closeScreen()
        }
    }

    override fun initViews() {
        repeatOnStarted {
            setupClickListeners()
        }
    }

    override fun closeScreen() {
        repeatOnStarted {
            val navController = NavHostFragment.findNavController(
                this@ThanksForPurchaseSubscriptionScreen
            )
            // Because the pop is inclusive, endOfTrialScreen and everything above it are removed.
            // The call returns false and pops nothing if that destination is not on the stack.
            val aliveEndOfTrialScreen = navController.popBackStack(
                R.id.endOfTrialScreen,
                true
            )
            // Hand the purchase result to the back stack entry left after popping
            navController
                .currentBackStackEntry
                ?.savedStateHandle
                ?.set("CHOOSE_PLAN_RESULT_CODE_KEY", true)
            // If the trial screen was not found, there is no earlier screen to return to, so the
            // whole activity is closed.
            if (!aliveEndOfTrialScreen) {
                requireActivity().finish()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this fragment as the lifecycle owner means the callback only takes back presses
        // while the fragment is started.
        onBackPressedCallback = requireActivity()
            .onBackPressedDispatcher
            .addCallback(this) {
                presenter.onContinueClick()
            }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ThanksForPurchaseSubscriptionScreenBinding.inflate(
            inflater,
            container,
            false
        )
        // This must come after the binding is assigned, because requireBinding would throw
        // otherwise.
        setupInsets()
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared because the fragment can outlive its view, and keeping it would
        // hold stale view references.
        binding = null
    }

    override fun onDetach() {
        onBackPressedCallback.remove()
        super.onDetach()
    }
}
