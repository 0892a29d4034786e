/*
 * A fragment that collects an email address and hands each edit and button press to a Moxy
 * presenter built from the email in the navigation arguments. The presenter answers through the
 * AuthenticationView callbacks, and every callback runs its UI work inside repeatOnStarted. The
 * callbacks that navigate or launch an activity use a local flag, so each call acts once.
 * Enterprise sign-in runs in a separate web-view activity, and its result goes back to the
 * presenter as a one-time token or an error code. Input listeners are attached only when the
 * presenter calls showLoading, so the fields do not react until then.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.AuthenticationView
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.navigation.auth.EnterpriseSsoWebViewActivity
import com.server.auditor.ssh.client.presenters.MasterPasswordEnterEmailPresenter
import databinding.MasterPasswordEnterEmailBinding
import dialogs.DialogBuilder
import insets.InsetsListener
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.sharing.util.InputFocusUtils
import app.sharing.util.SnackbarHelper
import utils.TimeFormatter

class MasterPasswordEnterEmailScreen : MvpAppCompatFragment(), AuthenticationView {

    /**
     * Moxy creates the presenter the first time it is accessed and passes navArgs.email to it, so
     * the fragment's navigation arguments must hold that email by then.
     */
    private val presenter by moxyPresenter {
        MasterPasswordEnterEmailPresenter(navArgs.email)
    }

    private val navArgs: MasterPasswordEnterEmailArgs by navArgs()

    private var _binding: MasterPasswordEnterEmailBinding? = null
    /**
     * Holds the binding that already has listeners, compared by identity, so a new view gets its
     * own listeners and a restart of the same view does not add a second TextWatcher.
     */
    private var listenersBoundTo: MasterPasswordEnterEmailBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding: MasterPasswordEnterEmailBinding
        get() = _binding ?: throw IllegalStateException()

    /**
     * Created on first use, which needs an attached context, and then shared by every view this
     * fragment instance creates.
     */
    private val progressDialog: AlertDialog by lazy {
        DialogBuilder(requireContext())
            .setMessage(R.string.processing_continuation_title)
            .create()
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches CREATED.
     */
    private val ssoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing data intent or a missing extra becomes an empty token, and the presenter
            // still receives it.
            val token: String = result.data?.getStringExtra("one_token") ?: ""
            presenter.submitOneTimeToken(token)
        } else {
            // Null when the activity returned no data intent, and -1 when the intent lacks the
            // error extra.
            val code: Int? = result.data
                ?.getIntExtra("web_client_error_result_code", -1)

            presenter.onSsoFailed(code)
        }
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to the fragment's lifecycle, so a back press calls presenter.reset() in place of
        // the default back navigation while the fragment is at least started.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher
            .addCallback(this) {
                presenter.reset()
            }.also {
                it.isEnabled = true
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = MasterPasswordEnterEmailBinding.inflate(inflater, container, false)
        applyEdgeToEdge()
        // The secure flag is set again for each new view because onDestroyView clears it.
        applySecureFlag()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared even if applySecureFlag never set it.
        clearSecureFlag()
        if (progressDialog.isShowing)
            progressDialog.dismiss()
        _binding = null
    }

    override fun onDetach() {
        // Also removed explicitly on detach, because onAttach adds a new callback each time.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    private fun applySecureFlag() {
        if (TermiusStorage.getInstance().isSecureScreenEnabled())
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
    }

    private fun applyEdgeToEdge() {
        // Insets for the system bars and the IME are passed to the root view's listener, so the
        // layout can move clear of the keyboard.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(
            androidx.core.view.WindowInsetsCompat.Type.systemBars(),
            androidx.core.view.WindowInsetsCompat.Type.ime(),
        ))
    }

    private fun clearSecureFlag() {
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun bindListeners() {
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Sends the full current text after every change, not only the changed part.
                presenter.updateEmail(s.toString())
            }
        })
        // Continue calls showSsoLoading, and the SSO button calls loadAccountInfo.
        binding.continueButton.setOnClickListener(::onContinueClicked)
        binding.ssoButton.setOnClickListener(::onSsoClicked)
    }

    private fun onContinueClicked(view: View) {
        presenter.showSsoLoading()
    }

    private fun onSsoClicked(view: View) {
        presenter.loadAccountInfo()
    }

    private fun observeLogout() {
        observeLogoutResult()
    }

    private fun observeLogoutResult() {
        // The logout flow leaves its Boolean result in this entry's SavedStateHandle under this
        // key, and the LiveData emits any stored value as soon as it is observed.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { navResultSaved ->
            navResultSaved.getLiveData<Boolean>("CONFIRM_LOGOUT_SCREEN_RESULT_KEY").observe(viewLifecycleOwner) { isSuccess ->
                presenter.onEmailVerified(isSuccess)
                // Removing the value after handling it stops a later observer on a new view from
                // receiving the same result again.
                navResultSaved.remove<Boolean>("CONFIRM_LOGOUT_SCREEN_RESULT_KEY")
            }
        }
    }

    override fun clearFields() {
        // Each view callback runs through repeatOnStarted so UI work happens only while the
        // fragment is started; a navigation runs on the first start only.
        var navigated = false
        // Leads to the account-logout flow, whose result comes back through observeLogoutResult.
        repeatOnStarted {
            if (navigated) return@repeatOnStarted
            navigated = true
            val directions = MasterPasswordEnterEmailDirections.actionMasterPasswordEnterEmailToAccountLogoutFlow()
            findNavController().navigate(directions)
        }
    }

    override fun showHelpDialog(topic: HelpTopic?) {
        repeatOnStarted {
            // A null topic sets a null error, which clears any shown error.
            binding.emailLayout.error = topic?.getText(requireContext())
        }
    }

    override fun showHint(email: String) {
        repeatOnStarted {
            binding.emailEditText.setText(email)
        }
    }

    override fun showFingerprint() {
        repeatOnStarted {
            // This callback hides the progress dialog, and hideFingerprint shows it.
            if (progressDialog.isShowing)
                progressDialog.dismiss()
        }
    }

    override fun hideFingerprint() {
        repeatOnStarted {
            if (!progressDialog.isShowing)
                progressDialog.show()
        }
    }

    override fun showPasswordPrompt() {
        repeatOnStarted {
            requireActivity().run {
                // Ends the whole host activity with result code 1001 instead of navigating inside
                // the graph.
                setResult(1001)
                finish()
            }
        }
    }

    override fun showUsername(url: String) {
        // One flag per call, so each showUsername call starts the web-view activity only once,
        // even if the fragment restarts.
        var launched = false
        repeatOnStarted {
            if (launched) return@repeatOnStarted
            launched = true
            val intent = Intent(requireActivity(), EnterpriseSsoWebViewActivity::class.java)
            // The URL goes in the auth_url extra, and the result comes back to ssoLauncher.
            intent.putExtra("auth_url", url)
            ssoLauncher.launch(intent)
        }
    }

    override fun showKeyPrompt() {
        repeatOnStarted {
            showError(getString(R.string.enterprise_user_not_exist))
        }
    }

    override fun showSuccess() {
        repeatOnStarted {
            showError(getString(R.string.enterprise_user_not_migrated))
        }
    }

    override fun showProgress(time: Int) {
        repeatOnStarted {
            // The time is formatted as seconds by TimeFormatter.formatSeconds and inserted into
            // the throttling message.
            showError(getString(R.string.new_crypto_migration_security_token_throttled_mm_ss, TimeFormatter.formatSeconds(time)))
        }
    }

    override fun showContent() {
        repeatOnStarted {
            InputFocusUtils.showKeyboardWhenWindowFocused(binding.emailEditText)
        }
    }

    override fun showLoading() {
        repeatOnStarted {
            // Bound once for each view: a return to STARTED keeps the view and its listeners.
            val current = _binding ?: return@repeatOnStarted
            if (listenersBoundTo === current) return@repeatOnStarted
            listenersBoundTo = current
            bindListeners()
            observeLogout()
        }
    }

    override fun showSaveButton() {
        repeatOnStarted {
            showError(getString(R.string.toast_internet_available))
        }
    }

    override fun hideSaveButton() {
        repeatOnStarted {
            showError(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showError(errorMessage: String) {
        repeatOnStarted {
            // Shows nothing when the fragment has no view; the message is passed to SnackbarHelper
            // with a duration argument of 0.
            view?.let {
                SnackbarHelper.makeSnackbarWithText(requireContext(), it, errorMessage, 0).show()
            }
        }
    }

    override fun showEmptyState() {
        repeatOnStarted {
            InputFocusUtils.hideKeyboard(binding.emailEditText)
        }
    }

    override fun showAuthentication(authenticationModel: AuthenticationModel) {
        // Like clearFields, a flag per call limits this call to one navigation, which passes the
        // model to the password screen.
        var navigated = false
        repeatOnStarted {
            if (navigated) return@repeatOnStarted
            navigated = true
            val directions = MasterPasswordEnterEmailDirections.actionMasterPasswordEnterEmailToEnterPasswordScreen(authenticationModel)
            findNavController().navigate(directions)
        }
    }

}
