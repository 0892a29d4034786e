/*
 * Presents the sign-up choices (Google, Apple, e-mail, skip, sign in) as a Moxy fragment that
 * implements SingleSignOnView2 for SignUpChooserPresenter. Button clicks and activity results go
 * to the presenter, and the presenter calls back into the view overrides, which navigate, launch
 * activities, open URLs or show snackbars and dialogs. Each override hands its body to
 * repeatOnCreated, except hideSignInProgress, which uses repeatOnStarted. The Google client, the
 * TransferCallbacks helper and the button listeners are created only when the presenter calls
 * onSignInStarted. Until then, calls that use the client or helper do nothing because they use
 * safe calls.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.account.SingleSignOnView2
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.navigation.auth.AppleSsoWebViewActivity
import com.server.auditor.ssh.client.presenters.account.SignUpChooserPresenter
import databinding.SignUpChooserScreenBinding
import dialogs.DialogBuilder
import app.lifecycle.repeatOnCreated
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.SignUpChooserScreenArgs
import sso.TransferCallbacks
import app.sharing.util.SnackbarHelper
import utils.SpannableHelper
import app.sharing.util.ThemeColors
import app.sharing.util.TimeFormatter

class SignUpChooserScreen : MvpAppCompatFragment(), SingleSignOnView2 {
    /**
     * Navigation arguments are read lazily, so they are only touched when the presenter factory
     * first runs.
     */
    private val args: SignUpChooserScreenArgs by navArgs()
    /**
     * The presenter gets its arguments in the order action, isSkipAvailable, isOnboarding. The
     * navigation callbacks below pass isOnboarding before isSkipAvailable.
     */
    private val presenter by moxyPresenter {
        SignUpChooserPresenter(args.action, args.isSkipAvailable, args.isOnboarding)
    }
    /**
     * Set only by setupGoogleSignIn. showEnterPassword and clearForm use safe calls, so they do
     * nothing before it runs.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    private var ssoHelper: TransferCallbacks? = null
    private var _binding: SignUpChooserScreenBinding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView, so view code must run only
     * while a view exists.
     */
    private val binding get() = _binding ?: throw IllegalStateException()
    /**
     * Built on first use with requireContext, so the first access must happen while the fragment
     * is attached. onSignInFailed shows it and showLinkAccounts dismisses it.
     */
    private val processingDialog by lazy {
        DialogBuilder(
            requireContext()
        ).setMessage(R.string.processing_continuation_title)
            .create()
    }
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Registered as a field initializer, so registration happens before the fragment is created.
     * The result data is forwarded whatever the result code is, and it may be null.
     */
    private val googleSignInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        presenter.onGoogleSignInResult(activityResult.data)
    }

    /**
     * Maps the result code from AppleSsoWebViewActivity to a presenter call. Any code not listed
     * falls through the when and nothing happens.
     */
    private val appleSsoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        when (activityResult.resultCode) {
            -3, -2 -> {
                presenter.onAppleSsoFailed(getString(R.string.apple_sso_cannot_get_user_info_error_message))
            }
            // Activity.RESULT_OK is reported to the presenter as a failure with the request-id
            // message. Only RESULT_FIRST_USER can lead to onAppleSsoSucceeded.
            Activity.RESULT_OK -> {
                presenter.onAppleSsoFailed(getString(R.string.apple_sso_wrong_request_id))
            }
            Activity.RESULT_CANCELED -> {
                presenter.onAppleSsoFailed(getString(R.string.apple_sso_was_canceled_error_message))
            }
            // A successful sign-in returns the Firebase token and the e-mail as extras
            Activity.RESULT_FIRST_USER -> {
                val firebaseToken =
                    activityResult.data?.getStringExtra("apple_sso_firebase_token_key")
                val email = activityResult.data?.getStringExtra("apple_sso_email_key")
                // Both extras must be present and non-blank. If either is missing or blank, the
                // failure message is the same one used for codes -3 and -2.
                if (!firebaseToken.isNullOrBlank() && !email.isNullOrBlank()) {
                    presenter.onAppleSsoSucceeded(firebaseToken, email)
                } else {
                    presenter.onAppleSsoFailed(getString(R.string.apple_sso_cannot_get_user_info_error_message))
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner and removed explicitly in onDetach.
        // While it is enabled, back presses go to the presenter instead of the default back
        // handling.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            presenter.onBackPressed()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onDetach() {
        onBackPressedCallback.remove()
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false, so container only supplies layout parameters and the fragment
        // manager adds the root itself.
        _binding =
            SignUpChooserScreenBinding.inflate(
                inflater,
                container,
                false
            )
        // The insets listener must be installed on the root before it is returned and attached, so
        // the first insets pass reaches it.
        applyWindowInsets()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field makes binding throw after the view is gone instead of holding on to a
        // destroyed view hierarchy.
        _binding = null
    }

    override fun launchIntent(intent: Intent) {
        repeatOnCreated {
            ssoHelper?.handleIntent(intent)
        }
    }

    override fun showErrorMessage(error: Int) {
        repeatOnCreated {
            // Only error 124 is handled: it swaps the title to the team-vault text and hides the
            // description. Every other code is ignored.
            when (error) {
                124 -> {
                    binding.title.text = getString(R.string.set_up_your_team_vault)
                    binding.description.isVisible = false
                }
            }
        }
    }

    override fun showStatus(action: Int, isOnboarding: Boolean, isSkipAvailable: Boolean) {
        repeatOnCreated {
            findNavController().navigate(
                SignUpChooserScreenDirections.toSignInChooserScreen(
                    action,
                    isOnboarding,
                    isSkipAvailable
                )
            )
        }
    }

    override fun showSingleSignOnResult(
        action: Int,
        firebaseSingleSignOnAuthentication: FirebaseSingleSignOnAuthentication,
        isOnboarding: Boolean,
        isSkipAvailable: Boolean
    ) {
        repeatOnCreated {
            findNavController().navigate(
                SignUpChooserScreenDirections.toSetupPasswordToSignUpScreen(
                    action,
                    firebaseSingleSignOnAuthentication,
                    isOnboarding,
                    isSkipAvailable
                )
            )
        }
    }

    /**
     * Opens the terms-of-service URL through openUrl, which falls back to a dialog when no browser
     * can handle it.
     */
    override fun hideKeyboard() {
        repeatOnCreated {
            openUrl(getString(R.string.terms_of_service_site_url))
        }
    }

    /**
     * Starts the Apple web flow. Its outcome comes back through appleSsoLauncher.
     */
    override fun showTermsDialog() {
        repeatOnCreated {
            val intent = Intent(requireActivity(), AppleSsoWebViewActivity::class.java)
            appleSsoLauncher.launch(intent)
        }
    }

    /**
     * Runs setup again on the existing helper. It does nothing if setupGoogleSignIn has not run
     * yet.
     */
    override fun showSignInScreen() {
        repeatOnCreated {
            ssoHelper?.setup()
        }
    }

    override fun showToast(message: String) {
        repeatOnCreated {
            // Skipped when there is no view. The duration argument is passed as 0 to
            // SnackbarHelper.
            view?.let { SnackbarHelper.makeInfoSnackbarWithText(it.context, it, message, 0).show() }
        }
    }

    /**
     * The order matters. setupGoogleSignIn creates the helper and client that later callbacks use,
     * and the buttons get no click listeners until setupListeners runs here.
     */
    override fun onSignInStarted() {
        repeatOnCreated {
            setupGoogleSignIn()
            setupTermsText()
            setupListeners()
        }
    }

    override fun showSingleSignOnDetails(data: FirebaseSingleSignOnAuthentication) {
        repeatOnCreated {
            findNavController().navigate(
                SignUpChooserScreenDirections.toUnlockYourTermiusVaultScreen(
                    data
                )
            )
        }
    }

    override fun onSignInSucceeded() {
        repeatOnCreated {
            // navigateUp returns false when there is nothing to go back to in this graph. In that
            // case showSignInProgress finishes the whole activity.
            val isNavigated = findNavController().navigateUp()
            if (isNavigated.not()) {
                showSignInProgress()
            }
        }
    }

    override fun onSignInCancelled() {
        repeatOnCreated {
            // Leaves a flag in the previous back-stack entry's saved state for that screen to
            // read; this does not navigate. If there is no previous entry, nothing is set.
            findNavController()
                .previousBackStackEntry
                ?.savedStateHandle
                ?.set("rewindToFirstSlideKey", true)
        }
    }

    override fun showSignInProgress() {
        repeatOnCreated { requireActivity().finish() }
    }

    override fun onSignInFailed() {
        repeatOnCreated {
            // The check prevents calling show on a dialog that is already visible when failures
            // repeat.
            if (!processingDialog.isShowing) {
                processingDialog.show()
            }
        }
    }

    override fun showLinkAccounts() {
        repeatOnCreated {
            if (processingDialog.isShowing) {
                processingDialog.dismiss()
            }
        }
    }

    override fun showRegistration() {
        repeatOnCreated {
            showPrompt(getString(R.string.toast_internet_available))
        }
    }

    override fun hideSignInProgress() {
        // Unlike the other callbacks, this one uses repeatOnStarted before posting the
        // unexpected-error snackbar.
        repeatOnStarted {
            showPrompt(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showPrompt(error: String) {
        repeatOnCreated {
            view?.let { SnackbarHelper.makeSnackbarWithText(it.context, it, error, 0).show() }
        }
    }

    override fun showErrorResource(remainingTime: Int) {
        repeatOnCreated {
            // remainingTime is turned into text by TimeFormatter.formatSeconds before it is placed
            // into the throttling message.
            showPrompt(
                getString(
                    R.string.new_crypto_migration_security_token_throttled_mm_ss,
                    TimeFormatter.formatSeconds(remainingTime)
                )
            )
        }
    }

    override fun showEnterPassword() {
        repeatOnCreated {
            // Signs the Google client out; does nothing if the client has not been created.
            googleSignInClient?.signOut()
        }
    }

    override fun showRetry() {
        repeatOnCreated {
            openUrl(getString(R.string.privacy_policy_site_url))
        }
    }

    override fun showProgressState(
        action: Int,
        isOnboarding: Boolean,
        isSkipAvailable: Boolean
    ) {
        repeatOnCreated {
            findNavController().navigate(
                SignUpChooserScreenDirections.toSignUpEnterEmailScreen(
                    action,
                    isOnboarding,
                    isSkipAvailable
                )
            )
        }
    }

    override fun clearForm() {
        repeatOnCreated {
            // Launches the Google sign-in intent. The result arrives in googleSignInLauncher and
            // goes on to presenter.onGoogleSignInResult.
            googleSignInClient?.let {
                val signInIntent = it.signInIntent
                googleSignInLauncher.launch(signInIntent)
            }
        }
    }

    override fun setLoadingVisible(loading: Boolean) {
        repeatOnCreated {
            // loading = true shows the skip button and the back button and hides the arrow; false
            // does the reverse.
            binding.skipOnboardingButton.isVisible = loading
            binding.actionBar.actionBarBackButton.isVisible = loading
            binding.actionBar.actionBarBackButtonArrow.isVisible = !loading
        }
    }

    /**
     * Each click handler forwards to one presenter method. setupListeners decides which button
     * calls which handler, for example continueWithGoogleButton, then onBackClicked, then
     * onContinueWithGoogleClicked.
     */
    private fun onGoogleSignUpClicked(v: View) {
        presenter.onActionBarBackButtonClicked()
    }

    private fun onAppleSignUpClicked(v: View) {
        presenter.onBackPressed()
    }

    private fun onOtherOptionsClicked(v: View) {
        presenter.onSignInClicked()
    }

    private fun onBackClicked(v: View) {
        presenter.onContinueWithGoogleClicked()
    }

    private fun onSkipClicked(v: View) {
        presenter.onContinueWithAppleClicked()
    }

    private fun onEmailSignUpClicked(v: View) {
        presenter.onContinueWithEmailClicked()
    }

    private fun onSignInClicked(v: View) {
        presenter.onSkipOnboardingClicked()
    }

    private fun setupGoogleSignIn() {
        // The presenter is passed as the callback target, so the helper's results reach the
        // presenter directly. The client is signed out right away after it is obtained.
        ssoHelper = TransferCallbacks(requireActivity(), presenter)
        ssoHelper?.setup()
        googleSignInClient = ssoHelper?.getGoogleSignInClient()
        googleSignInClient?.signOut()
    }

    private fun setupTermsText() {
        val primaryColor = ThemeColors.getColorFromAttr(requireContext(), R.attr.colorPrimary)
        // Without LinkMovementMethod, the ClickableSpans below would not receive taps.
        binding.termsAndPolicyText.movementMethod = LinkMovementMethod.getInstance()
        // Two passes. The first styles the terms phrase inside the full sentence, and the second
        // styles the privacy phrase inside that result, so both links end up in one text.
        val termsText = SpannableHelper.applySpans(
            SpannableStringBuilder(getString(R.string.sign_in_terms_and_policy)),
            getString(R.string.terms_of_service),
            UnderlineSpan(),
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(primaryColor),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    presenter.onTermsOfServiceClicked()
                }
            }
        )
        binding.termsAndPolicyText.text = SpannableHelper.applySpans(
            termsText,
            getString(R.string.privacy_policy),
            UnderlineSpan(),
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(primaryColor),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    presenter.onPrivacyPolicyClicked()
                }
            }
        )
    }

    private fun openUrl(url: String) {
        val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // If no activity resolves the VIEW intent, the URL is shown in an alert instead. This
        // avoids the exception startActivity would throw.
        if (openUrlIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(openUrlIntent)
        } else {
            MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.message_could_not_open_browser)
                .setMessage(url)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun setupListeners() {
        binding.actionBar.actionBarBackButton.setOnClickListener(::onGoogleSignUpClicked)
        binding.actionBar.actionBarBackButtonArrow.setOnClickListener(::onAppleSignUpClicked)
        binding.signInButton.setOnClickListener(::onOtherOptionsClicked)
        binding.continueWithGoogleButton.setOnClickListener(::onBackClicked)
        binding.continueWithAppleButton.setOnClickListener(::onSkipClicked)
        binding.continueWithEmailButton.setOnClickListener(::onEmailSignUpClicked)
        binding.skipOnboardingButton.setOnClickListener(::onSignInClicked)
    }

    /**
     * Pads the root top by the status-bar inset and the bottom by the navigation-bar inset and
     * keeps the side padding. For example, a 63 px status bar gives paddingTop 63. The insets are
     * returned unconsumed, so child views still receive them.
     */
    private fun applyWindowInsets() = ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        v.setPadding(v.paddingLeft, top, v.paddingRight, bottom)
        insets
    }
}
