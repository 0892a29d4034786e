/*
 * A screen with a close button and a retry button; button clicks and the system back press are all
 * forwarded to its presenter, which answers through the FlowView2 callbacks. Closing sets result
 * code 103 on the host activity and finishes it. Retrying writes RETRY_RESULT_KEY into the
 * previous back stack entry's saved state and then pops this screen. The view binding exists only
 * from onCreateView until onDestroyView, and the back callback only from onAttach until onDetach.
 */
package com.server.auditor.ssh.client.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.server.auditor.ssh.client.contracts.FlowView2
import com.server.auditor.ssh.client.presenters.IntroductoryOfferNetworkErrorPresenter
import databinding.EntityAdapter
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate
import androidx.navigation.fragment.NavHostFragment

class IntroductoryOfferNetworkErrorScreen : MvpAppCompatFragment(), FlowView2 {

    companion object {
        /**
         * Key that retry writes into the previous back stack entry; it is internal, so code in the
         * same module can read it from there.
         */
        internal const val RETRY_RESULT_KEY =
            "INTRODUCTORY_OFFER_NETWORK_ERROR_SCREEN_RETRY_RESULT_KEY"
    }

    private object NetworkErrorPresenterFactory :
        Function0<IntroductoryOfferNetworkErrorPresenter> {
        override operator fun invoke(): IntroductoryOfferNetworkErrorPresenter =
            IntroductoryOfferNetworkErrorPresenter()
    }

    /**
     * The presenter is looked up in mvpDelegate under a tag built from the presenter class name,
     * and the factory object builds a new one only when none is held under that tag.
     */
    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        "${IntroductoryOfferNetworkErrorPresenter::class.java.name}.presenter",
        NetworkErrorPresenterFactory
    )

    private val presenter: IntroductoryOfferNetworkErrorPresenter by presenterDelegate

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private var _binding: EntityAdapter? = null

    /**
     * Throws when read before onCreateView or after onDestroyView, so view access outside that
     * window fails at once rather than touching a stale view.
     */
    private val binding: EntityAdapter
        get() = _binding ?: throw IllegalStateException()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as lifecycle owner, so it only intercepts back while the
        // fragment is at least started; back then goes to onDismiss instead of the default pop.
        onBackPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(owner = this) {
                presenter.onDismiss()
            }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = EntityAdapter.inflate(inflater, container, false)
        applyWindowInsets()
        return binding.root
    }

    override fun initView() {
        repeatOnStarted { setClickListeners() }
    }

    override fun closeFlow() {
        repeatOnStarted {
            requireActivity().apply {
                setResult(103)
                finish()
            }
        }
    }

    override fun retryLastRequest() {
        repeatOnStarted {
            retry()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        // Removes the callback explicitly, since onAttach registers a new one on each attach.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    private fun applyWindowInsets() {
        // Example: a 24px status bar and a 48px navigation bar give top padding 24 and bottom
        // padding 48, while left and right padding keep their values. The insets are returned
        // unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            view.updatePadding(
                top = statusBarInsets.top,
                bottom = navigationBarInsets.bottom
            )

            insets
        }
    }

    private fun setClickListeners() {
        binding.closeButton.setOnClickListener { presenter.onCloseClick() }
        binding.retryButton.setOnClickListener { presenter.onRetryClick() }
    }

    private fun retry() {
        // With no previous entry, the safe calls skip the write, but navigateUp still runs.
        NavHostFragment.findNavController(this).run {
            // Store the retry result on the back stack entry before navigating away
            previousBackStackEntry?.savedStateHandle?.set(
                RETRY_RESULT_KEY,
                null
            )

            navigateUp()
        }
    }
}
