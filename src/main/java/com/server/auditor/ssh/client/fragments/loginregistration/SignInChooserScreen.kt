/*
 * Turns taps on the sign-in chooser into presenter calls and carries out the presenter's view
 * commands. Google sign-in and the Apple web-view activity are started through activity-result
 * launchers. Their results go back to the presenter, which answers with navigation, a dialog, a
 * snackbar or finishing the activity. The presenter is built once from the fragment arguments.
 * TransferCallbacks is created around it in onViewCreated and supplies the Google client. Every
 * view command is wrapped in repeatOnCreated, and the binding exists only between onCreateView and
 * onDestroyView.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import app.lifecycle.repeatOnCreated
import app.sharing.util.SnackbarHelper
import app.ui.binding.SignInChooserBinding
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.account.SingleSignOnView
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.navigation.auth.AppleSsoWebViewActivity
import com.server.auditor.ssh.client.presenters.account.SignInChooserPresenter
import dialogs.DialogBuilder
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import sso.TransferCallbacks

/**
 * Sign-in chooser: Google, Apple and e-mail sign-in, and a way back to the sign-up chooser. Taps go
 * to [SignInChooserPresenter]; its view calls are carried out here with the entry points the
 * sign-up chooser uses.
 */
class SignInChooserScreen : MvpAppCompatFragment(), SingleSignOnView {
    /**
     * Built on first access from the featureType, needSyncKeysAndPasswords and
     * needCreateTrialAccount arguments. A missing boolean reads as false and a missing int as 0.
     * requireArguments throws if the fragment has no arguments at all.
     */
    private val presenter by moxyPresenter {
        val args = requireArguments()
        SignInChooserPresenter(
            args.getInt("featureType"),
            args.getBoolean("needSyncKeysAndPasswords"),
            args.getBoolean("needCreateTrialAccount")
        )
    }
    /**
     * Both stay null until onViewCreated, and the ?. calls below then do nothing. So a launch,
     * sign-out or intent hand-off that arrives before the view exists is skipped without an error.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    private var ssoHelper: TransferCallbacks? = null
    private var _binding: SignInChooserBinding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView, because _binding is cleared in
     * onDestroyView.
     */
    private val binding get() = _binding ?: throw IllegalStateException()
    /**
     * Created on first use and then kept for the fragment's lifetime rather than the view's.
     * showSsoSuccess shows this one instance and showSsoLoading dismisses it.
     */
    private val processingDialog by lazy {
        DialogBuilder(requireContext()).setMessage(R.string.processing_continuation_title).create()
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires. The result intent, possibly null, goes to the presenter
     * whatever the result code is.
     */
    private val googleSignInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { presenter.handleActivityResult(it.data) }

    private val appleSsoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val token = result.data?.getStringExtra("apple_sso_firebase_token_key")
        // Either extra is null when the activity returned no intent; the when below treats null
        // and blank alike.
        val email = result.data?.getStringExtra("apple_sso_email_key")
        // Branch order decides the outcome. Success needs RESULT_FIRST_USER plus a non-blank token
        // and a non-blank e-mail. RESULT_FIRST_USER with a blank token falls through to the last
        // branch, as do other custom codes. For example, RESULT_OK with a valid token still gives
        // the wrong-request-id message, because only RESULT_FIRST_USER counts as success.
        when {
            result.resultCode == Activity.RESULT_FIRST_USER && !token.isNullOrBlank() && !email.isNullOrBlank() ->
                presenter.signInWithApple(token, email)
            result.resultCode == Activity.RESULT_CANCELED ->
                presenter.showSignInError(getString(R.string.apple_sso_was_canceled_error_message))
            result.resultCode == Activity.RESULT_OK ->
                presenter.showSignInError(getString(R.string.apple_sso_wrong_request_id))
            else -> presenter.showSignInError(getString(R.string.apple_sso_cannot_get_user_info_error_message))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = SignInChooserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper gets the presenter as its callback target. The Google client is read only
        // after setup(), and it is kept for onSignInStarted and retrySsoSignIn.
        ssoHelper = TransferCallbacks(requireActivity(), presenter)
        ssoHelper?.setup()
        googleSignInClient = ssoHelper?.getGoogleSignInClient()
        binding.actionBar.navigationIcon.setOnClickListener { presenter.onCancelClicked() }
        // Each listener is wired by presenter method, not by button name. Google goes to
        // onSignUpClicked, Apple to onRetryClicked, e-mail to showSignInOptions and the sign-up
        // link to showAccountSetup.
        binding.continueWithGoogleButton.setOnClickListener { presenter.onSignUpClicked() }
        binding.continueWithAppleButton.setOnClickListener { presenter.onRetryClicked() }
        binding.continueWithEmailButton.setOnClickListener { presenter.showSignInOptions() }
        binding.signUpChooserButton.setOnClickListener { presenter.showAccountSetup() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be freed while the fragment itself stays on
        // the back stack.
        _binding = null
    }

    /**
     * Passes the intent, possibly null, to the helper. Before onViewCreated there is no helper and
     * nothing happens.
     */
    override fun startSignInIntent(intent: Intent?) = repeatOnCreated { ssoHelper?.handleIntent(intent) }

    override fun onSingleSignOnSuccess(
        ssoType: Int,
        authData: FirebaseSingleSignOnAuthentication,
        newAccount: Boolean,
        termsAccepted: Boolean
    ) = repeatOnCreated {
        findNavController().navigate(
            SignInChooserFragmentDirections.toSetupPasswordSignUpAction(ssoType, authData, newAccount, termsAccepted)
        )
    }

    override fun onSingleSignOnResult(ssoType: Int, newAccount: Boolean, termsAccepted: Boolean) = repeatOnCreated {
        findNavController().navigate(SignInChooserFragmentDirections.toSignUpChooserAction(ssoType, newAccount, termsAccepted))
    }

    override fun onSignInStarted() = repeatOnCreated {
        // Launches only once the Google client exists. The account chosen there comes back through
        // googleSignInLauncher.
        googleSignInClient?.let { googleSignInLauncher.launch(it.signInIntent) }
    }

    override fun onSignInCancelled() = repeatOnCreated { showSsoLoading() }

    override fun onSignInFailed(ssoType: Int, newAccount: Boolean, termsAccepted: Boolean) = repeatOnCreated {
        findNavController().navigate(SignInChooserFragmentDirections.toSignInEmailAction(ssoType, newAccount, termsAccepted))
    }

    override fun showSsoError(errorMessage: String) = showSsoMessage(errorMessage)

    override fun showSsoLoading() = repeatOnCreated {
        // Dismisses the shared dialog only if it is showing, so a second call does nothing.
        // onSignInCancelled, navigateToAccountList, hideAccountLinkPrompt and resetSsoState all
        // end here.
        if (processingDialog.isShowing) processingDialog.dismiss()
    }

    override fun onAuthenticationReceived(authData: FirebaseSingleSignOnAuthentication) = repeatOnCreated {
        findNavController().navigate(SignInChooserFragmentDirections.toUnlockVaultAction(authData))
    }

    override fun hideSsoLoading() = repeatOnCreated {
        // Pops this screen. When nothing can be popped, for example when this is the start
        // destination, the activity finishes instead.
        if (!findNavController().navigateUp()) requireActivity().finish()
    }

    override fun finishSsoFlow() = repeatOnCreated { requireActivity().finish() }

    override fun showSsoSuccess() = repeatOnCreated {
        // The isShowing check keeps a repeated call from showing the dialog twice.
        if (!processingDialog.isShowing) processingDialog.show()
    }

    override fun navigateToAccountList() = showSsoLoading()

    override fun showAccountLinkPrompt() = showSsoMessage(getString(R.string.existing_account))

    override fun hideAccountLinkPrompt() = showSsoLoading()

    override fun showSsoMessage(message: String) = repeatOnCreated {
        // The root is no CoordinatorLayout, so the snackbar hangs on the activity's content view.
        activity?.findViewById<View>(android.R.id.content)?.let {
            SnackbarHelper.makeSnackbarWithText(it.context, it, message, 0).show()
        }
    }

    /**
     * The code itself is not shown; every code gives the same generic message.
     */
    override fun showSsoErrorCode(errorCode: Int) =
        showSsoMessage(getString(R.string.login_registration_unexpected_error))

    override fun resetSsoState() = showSsoLoading()

    /**
     * Signs out of the stored Google client; before onViewCreated there is no client and nothing
     * happens.
     */
    override fun retrySsoSignIn() = repeatOnCreated { googleSignInClient?.signOut() }

    override fun dismissSsoDialog() = repeatOnCreated {
        // Starts the Apple web-view activity; its result is decoded by appleSsoLauncher above.
        appleSsoLauncher.launch(Intent(requireActivity(), AppleSsoWebViewActivity::class.java))
    }
}
