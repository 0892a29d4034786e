/*
 * A fragment offering close and retry, with both buttons and the back press routed to its
 * presenter, which calls back through initView, closeFlow and retryLastRequest. Close ends the
 * host activity with result code 103. Retry stores RETRY_RESULT_KEY in the saved state of the
 * entry beneath this one on the navigation back stack, then navigates up. Binding access is valid
 * only while the view exists, and the back callback is held from attach to detach.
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
import com.server.auditor.ssh.client.presenters.IntroductoryOfferServiceUnavailablePresenter
import databinding.IntroductoryOfferServiceUnavailableBinding
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate
import androidx.navigation.fragment.NavHostFragment

class IntroductoryOfferServiceUnavailableScreen : MvpAppCompatFragment(), FlowView2 {

    companion object {
        /**
         * Kept apart from the other screen's key, so the entry below can tell which screen asked
         * for a retry.
         */
        internal const val RETRY_RESULT_KEY =
            "INTRODUCTORY_OFFER_SERVICE_UNAVAILABLE_SCREEN_RETRY_RESULT_KEY"
    }

    private object ServiceUnavailablePresenterFactory :
        Function0<IntroductoryOfferServiceUnavailablePresenter> {
        override operator fun invoke(): IntroductoryOfferServiceUnavailablePresenter =
            IntroductoryOfferServiceUnavailablePresenter()
    }

    /**
     * The tag is the presenter class name plus ".presenter"; a presenter already held by
     * mvpDelegate under that tag is reused, otherwise the factory object creates one.
     */
    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        "${IntroductoryOfferServiceUnavailablePresenter::class.java.name}.presenter",
        ServiceUnavailablePresenterFactory
    )

    private val presenter: IntroductoryOfferServiceUnavailablePresenter by presenterDelegate

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private var _binding: IntroductoryOfferServiceUnavailableBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any other read raises
     * IllegalStateException.
     */
    private val binding: IntroductoryOfferServiceUnavailableBinding
        get() = _binding ?: throw IllegalStateException()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Bound to this fragment's lifecycle, so back presses reach onDismiss only while the
        // fragment is started, and the default back handling is replaced during that time.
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
        // The binding is inflated with attachToParent false, so the fragment manager adds the
        // returned root itself.
        _binding = IntroductoryOfferServiceUnavailableBinding.inflate(inflater, container, false)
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
        // Dropped here because the next onAttach registers a fresh callback.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    private fun applyWindowInsets() {
        // The root is padded by the status bar height on top and the navigation bar height at the
        // bottom; for example, insets of 30 and 60 give padding of 30 and 60. The same insets are
        // returned so that descendants still get them.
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
        // If there is no previous back stack entry, the write is skipped and navigateUp still
        // runs.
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
