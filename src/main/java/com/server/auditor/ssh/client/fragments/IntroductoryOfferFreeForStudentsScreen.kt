/*
 * A Moxy fragment acting as the passive view for a screen where the user either links a GitHub
 * account or skips, with the presenter making every decision. Clicks and back presses are
 * forwarded to the presenter. The presenter calls back into the view-interface methods to change
 * button state, open the linking activity, navigate to error or congratulations screens, or finish
 * the activity. The presenter's initView call wires the click listeners and the retry listeners,
 * so no input reaches the presenter before that call. Results from the linking activity and retry
 * results from the error screens both return to the presenter.
 */
package com.server.auditor.ssh.client.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted
import com.server.auditor.ssh.client.contracts.LinkGitHubAccountView
import com.server.auditor.ssh.client.presenters.IntroductoryOfferFreeForStudentsPresenter
import com.server.auditor.ssh.client.widget.ProgressButton.ProgressButtonState
import databinding.IntroductoryOfferFreeForStudentsScreenBinding
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.sharing.util.SnackbarHelper

class IntroductoryOfferFreeForStudentsScreen :
    MvpAppCompatFragment(),
    LinkGitHubAccountView {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: IntroductoryOfferFreeForStudentsScreenBinding? = null
    /**
     * checkNotNull throws IllegalStateException when the binding is read outside the view's
     * lifetime, for example from a presenter callback after onDestroyView.
     */
    private val binding: IntroductoryOfferFreeForStudentsScreenBinding
        get() = checkNotNull(_binding)

    /**
     * The moxyPresenter delegate creates the presenter and keeps it tied to this fragment.
     */
    private val presenter by moxyPresenter { IntroductoryOfferFreeForStudentsPresenter() }
    /**
     * Assigned in onAttach and removed in onDetach.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    // Result codes reported back by LinkGitHubAccountActivity
    private val linkGitHubLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Codes other than the four listed are ignored. For example, Activity.RESULT_OK (-1)
            // matches no branch, so the presenter is not told.
            when (it.resultCode) {
                Activity.RESULT_CANCELED -> presenter.onLinkGitHubAccountCanceled()
                -2 -> presenter.onLinkGitHubAccountFailedResult()
                99 -> presenter.onLinkGitHubAccountSuccessResult()
                -99 -> presenter.onLinkGitHubAccountErrorResult()
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this as the owner scopes the callback to the fragment's lifecycle. While it is
        // enabled, back presses go to the presenter instead of the default pop.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackPressed()
        }
        backPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded because the layout comes from the binding instead.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        _binding = IntroductoryOfferFreeForStudentsScreenBinding.inflate(
            inflater,
            container,
            false
        )

        // The listener is registered before the root is returned, so it is already in place for
        // the first insets dispatch.
        setupWindowInsets()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        backPressedCallback.remove()
        super.onDetach()
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyInsetsPadding(v, insets)
        }
    }

    private fun applyInsetsPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only top and bottom padding follow the system bars. For example, a 24px status bar and a
        // 48px navigation bar give padding (left, 24, right, 48), with left and right kept as they
        // were.
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        v.setPadding(v.paddingLeft, top, v.paddingRight, bottom)

        // The insets are returned unconsumed, so they are still dispatched to child views.
        return insets
    }

    /**
     * Called only from initView, so the buttons do nothing until the presenter calls initView.
     */
    private fun setClickListeners() {
        binding.apply {
            linkAccountButton.setOnClickListener {
                onLinkAccountClick()
            }

            skipButton.setOnClickListener {
                onSkipClick()
            }
        }
    }

    private fun onLinkAccountClick() = presenter.onLinkAccountButtonClicked()

    private fun onSkipClick() = presenter.onSkipButtonClicked()

    /**
     * requireContext and requireView throw if the fragment has no context or view when the block
     * runs.
     */
    private fun showSnackbar(text: String) =
        repeatOnStarted {
            SnackbarHelper.makeSnackbarWithText(
                requireContext(),
                requireView(),
                text,
                Snackbar.LENGTH_LONG
            ).show()
        }

    private fun registerResultListeners() {
        observeNetworkErrorRetry()
        observeServiceUnavailableRetry()
    }

    private fun observeServiceUnavailableRetry() {
        // If there is no current back-stack entry or handle, no retry listener is registered. The
        // key is removed right after the observer is attached, not inside it as in
        // observeNetworkErrorRetry.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle.getLiveData<Any?>(
                "INTRODUCTORY_OFFER_SERVICE_UNAVAILABLE_SCREEN_RETRY_RESULT_KEY"
            )
                .observe(viewLifecycleOwner) {
                    presenter.onRetryClicked()
                }

            handle.remove<Any?>(
                "INTRODUCTORY_OFFER_SERVICE_UNAVAILABLE_SCREEN_RETRY_RESULT_KEY"
            )
        }
    }

    private fun observeNetworkErrorRetry() {
        // The key is removed inside the observer after each retry, so the stored result is cleared
        // once the presenter has been told.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle.getLiveData<Any?>(
                "INTRODUCTORY_OFFER_NETWORK_ERROR_SCREEN_RETRY_RESULT_KEY"
            )
                .observe(viewLifecycleOwner) {
                    presenter.onRetryClicked()
                    handle.remove<Any?>(
                        "INTRODUCTORY_OFFER_NETWORK_ERROR_SCREEN_RETRY_RESULT_KEY"
                    )
                }
        }
    }

    /**
     * All of the view-interface methods below run their work inside repeatOnStarted instead of
     * touching the view directly.
     */
    override fun setSkipButtonEnabled(isEnabled: Boolean) {
        repeatOnStarted {
            binding.skipButton.isEnabled = isEnabled
        } }

    /**
     * A retry from this screen returns through the NETWORK_ERROR key observed in
     * observeNetworkErrorRetry.
     */
    override fun navigateToNetworkErrorScreen() {
        repeatOnStarted {
            IntroductoryOfferNavDirections
                .actionToNetworkErrorScreen()
                .also {
                    findNavController().navigate(it)
                }
        } }

    /**
     * The granted offer is passed as a navigation argument to the congratulations destination.
     */
    override fun navigateToCongratulationsScreen(introductoryOfferGranted: IntroductoryOfferGranted) {
        repeatOnStarted {
            IntroductoryOfferNavDirections
                .actionToCongratulationsScreen(introductoryOfferGranted)
                .also {
                    findNavController().navigate(it)
                }
        } }

    override fun setLinkGitHubAccountButtonState(progressButtonState: ProgressButtonState) {
        repeatOnStarted {
            // The when statement covers the three ProgressButtonState values and maps each to the
            // matching button method.
            when (progressButtonState) {
                ProgressButtonState.Complete -> {
                    binding.linkAccountButton.setCompleteButtonState()
                }
                ProgressButtonState.Default -> {
                    binding.linkAccountButton.setDefaultButtonState()
                }
                ProgressButtonState.Indeterminate -> {
                    binding.linkAccountButton.setIndeterminateButtonState()
                }
            }
        } }

    /**
     * Mirrors setLinkGitHubAccountButtonState, but for the skip button.
     */
    override fun setSkipButtonState(progressButtonState: ProgressButtonState) {
        repeatOnStarted {
            when (progressButtonState) {
                ProgressButtonState.Complete -> {
                    binding.skipButton.setCompleteButtonState()
                }
                ProgressButtonState.Default -> {
                    binding.skipButton.setDefaultButtonState()
                }
                ProgressButtonState.Indeterminate -> {
                    binding.skipButton.setIndeterminateButtonState()
                }
            }
        } }

    override fun setLinkGitHubAccountButtonEnabled(isEnabled: Boolean) {
        repeatOnStarted {
            binding.linkAccountButton.isEnabled = isEnabled
        } }

    /**
     * The presenter's call here is what enables clicks and retry handling.
     */
    override fun initView() {
        repeatOnStarted {
            setClickListeners()
            registerResultListeners()
        } }

    override fun showUnknownErrorMessage() {
        repeatOnStarted {
            showSnackbar(getString(R.string.unexpected_error))
        } }

    /**
     * Sets the result on the hosting activity and finishes it, which closes the whole flow, not
     * just this fragment.
     */
    override fun closeFlowWithResult(resultCode: Int) {
        repeatOnStarted {
            requireActivity().apply {
                setResult(resultCode)
                finish()
            }
        } }

    override fun showLinkGitHubAccountAccessDeniedErrorMessage() {
        repeatOnStarted {
            showSnackbar(getString(R.string.link_github_account_access_denied_error_message))
        } }

    /**
     * Launching through linkGitHubLauncher sends the activity's result code back to the mapping at
     * the top of the class.
     */
    override fun openLinkGitHubAccountSitePage(email: String) {
        repeatOnStarted {
            Intent(requireActivity(), LinkGitHubAccountActivity::class.java)
                .apply {
                    // The email is passed to the activity as an extra under this key.
                    putExtra("LINK_GITHUB_ACCOUNT_USER_EMAIL_EXTRA", email)
                }.also {
                    linkGitHubLauncher.launch(it)
                }
        } }

    /**
     * Goes to the service-unavailable screen, whose retry result is read in
     * observeServiceUnavailableRetry.
     */
    override fun navigateToErrorScreen() {
        repeatOnStarted {
            IntroductoryOfferNavDirections
                .actionToServiceUnavailableScreen()
                .also {
                    findNavController().navigate(it)
                }
        } }
}
