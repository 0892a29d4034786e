/*
 * Runs the sign-up password step: the fragment inflates the password layout and forwards typing,
 * submit, breach-check and back actions to a Moxy presenter built from its navigation arguments.
 * It then carries out whatever view commands the presenter sends. Each command wraps its work in
 * launchOnStarted and only touches views, dialogs, navigation or external checks, so the decisions
 * stay in the presenter. Input listeners are attached only when the presenter calls
 * showEmptyState. reCAPTCHA and Play Integrity tokens are fetched here and passed back to the
 * presenter, and failures are reported to it. The view binding exists only between onCreateView
 * and onDestroyView.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import dialogs.DialogBuilder
import alerts.DialogMessageBuilder
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.NavArgsLazy
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.account.AccountAuthView
import com.server.auditor.ssh.client.interactors.DataSharedInteractor
import com.server.auditor.ssh.client.presenters.account.SetupPasswordToSignUpPresenter
import databinding.SetupPasswordBinding
import app.lifecycle.launchOnStarted as repeatOnStarted
import logging.ErrorLogger
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.navigation.args.SetupPasswordToSignUpScreenArgs
import recaptcha.RecaptchaClientFactory
import app.sharing.util.showKeyboardWhenWindowFocused
import app.sharing.util.SnackbarHelper
import androidx.navigation.fragment.NavHostFragment
import java.util.Locale

class SetupPasswordToSignUpScreen: MvpAppCompatFragment(), AccountAuthView {

    /**
     * Holds the typed navigation arguments, not a ViewModel. The arguments are read on first
     * access, and the getter throws IllegalStateException if the fragment was created without an
     * arguments bundle.
     */
    private val viewModel by NavArgsLazy(SetupPasswordToSignUpScreenArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    /**
     * The presenter receives the four navigation argument values once, when Moxy first creates it,
     * so every later decision in the presenter works from these values.
     */
    private val presenter by moxyPresenter {
        SetupPasswordToSignUpPresenter(
            viewModel.featureType,
            viewModel.authenticationModel,
            viewModel.needCreateTrialAccount,
            viewModel.needSyncKeysAndPasswords
        )
    }

    /**
     * Created lazily, so the activity is only required when the first integrity token is
     * requested, and the application context is used rather than the activity.
     */
    private val integrityManager by lazy {
        IntegrityManagerFactory.create(requireActivity().applicationContext)
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Non-null only while the view exists; code that reads binding outside that window throws
     * instead of touching a stale layout.
     */
    private var _binding: SetupPasswordBinding? = null
    private val binding: SetupPasswordBinding
        get() = _binding ?: throw IllegalStateException()

    /**
     * FLAG_SECURE stops the password screen from appearing in screenshots and recents, but only
     * when the stored secure-screen setting is on.
     */
    private fun enableSecureFlag() {
        if (TermiusStorage.getInstance().isSecureScreenEnabled) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    private fun setupInsets() {
        // Pads the root by the status-bar height on top and the navigation-bar height at the
        // bottom. The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.updatePadding(top = topInset, bottom = bottomInset)
            insets
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = SetupPasswordBinding.inflate(inflater, container, false)

        setupInsets()
        enableSecureFlag()

        return binding.root
    }

    private fun disableSecureFlag() {
        // Runs on every view destruction, whether or not enableSecureFlag set the flag.
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onDestroyView() {
        // Dismissing before the view goes away keeps the dialog from outliving its window. Because
        // processingDialog is lazy, reading isShowing builds the dialog if it was never shown.
        if (processingDialog.isShowing) {
            processingDialog.dismiss()
        }

        super.onDestroyView()
        // Cleared after super so that later binding reads fail fast.
        _binding = null

        disableSecureFlag()
    }

    private fun setupListeners() {
        binding.toolbar.backButton.setOnClickListener {
            presenter.closeScreen()
        }
        binding.continueButton.setOnClickListener {
            // Re-masks the password text before it is submitted.
            binding.passwordEditText.transformationMethod = PasswordTransformationMethod()
            presenter.checkSsoAndSubmit()
        }
        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit, including the clear done by clearInputFields, sends the current text
                // to the presenter.
                presenter.onPasswordChanged(s)
            }
        })
        // Submits on the IME "done" action or the Enter key
        binding.passwordEditText.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.action != KeyEvent.ACTION_DOWN) {
                return@setOnEditorActionListener false
            }
            // The action id is masked with IME_ACTION_DONE, so DONE (6 and 6 gives 6, non-zero)
            // matches. IME_NULL is the id that comes with a hardware Enter.
            if ((actionId and EditorInfo.IME_ACTION_DONE != 0) || actionId == EditorInfo.IME_NULL) {
                // The presenter controls the button's enabled state through setPasswordVisible, so
                // the keyboard cannot submit while the button is disabled. Returning false lets
                // the default editor handling run.
                if (binding.continueButton.isEnabled) {
                    binding.continueButton.performClick()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            } else {
                return@setOnEditorActionListener false
            }
        }
        binding.passwordStrengthLayout.checkPasswordBreach.setOnClickListener {
            presenter.startValidation()
        }
    }

    private fun updateImageVisibility(newConfig: Configuration) {
        // The image is hidden only for a tablet in landscape. A phone in landscape, or a tablet in
        // portrait, keeps it visible.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.image.visibility = if (isTablet && isLandscape) View.GONE else View.VISIBLE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as lifecycle owner, so the system back action follows the
        // same presenter path as the toolbar back button.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.closeScreen()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updateImageVisibility(newConfig)
    }

    override fun onDetach() {
        // Removes the callback explicitly on detach, before the fragment's own teardown completes.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    /**
     * Image visibility and listeners are set here rather than in onCreateView, so both depend on
     * the presenter issuing this command.
     */
    override fun showEmptyState() = repeatOnStarted {
        updateImageVisibility(resources.configuration)
        setupListeners()
    }

    override fun closeScreen() = repeatOnStarted {
        NavHostFragment.findNavController(this@SetupPasswordToSignUpScreen).popBackStack()
    }

    /**
     * Shows the warning line with the password-was-breached text.
     */
    override fun showSocialLoginButtons() = repeatOnStarted {
        setRememberMeChecked(true)
        showMessage(getString(R.string.password_was_breached_message))
    }

    /**
     * Shows the suggestion line with the not-pwned text.
     */
    override fun showProgress() = repeatOnStarted {
        setSaveButtonEnabled(true)
        showWarning(getString(R.string.password_is_not_pwned_message))
    }

    override fun hideProgress() = repeatOnStarted {
        DataSharedInteractor.handle(requireActivity())
    }

    override fun showLoginForm() = repeatOnStarted {
        // The guard keeps repeated calls from showing the same dialog twice.
        if (!processingDialog.isShowing) {
            processingDialog.show()
        }
    }

    override fun hideLoginForm() = repeatOnStarted {
        showToast(getString(R.string.login_registration_unexpected_error))
    }

    override fun showSignUpForm() = repeatOnStarted {
        if (processingDialog.isShowing) {
            processingDialog.dismiss()
        }
    }

    override fun setRememberMeChecked(visible: Boolean) = repeatOnStarted {
        binding.passwordStrengthLayout.warning.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun navigateToMain() = repeatOnStarted {
        showToast(getString(R.string.toast_internet_available))
    }

    override fun showNetworkError() = repeatOnStarted {
        showToast(getString(R.string.login_registration_unexpected_error))
    }

    override fun showValidationError() = repeatOnStarted {
        // The keyboard is raised only in portrait; in landscape the field is left without forcing
        // the keyboard.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.passwordEditText.showKeyboardWhenWindowFocused()
        }
    }

    override fun showErrorMessage(error: String?) = repeatOnStarted {
        binding.passwordInputLayout.error = error
    }

    override fun showSignUpScreen() = repeatOnStarted {
        setRememberMeChecked(true)
        showMessage(getString(R.string.hibp_checking_something_went_wrong))
    }

    override fun showMessage(warning: String) = repeatOnStarted {
        binding.passwordStrengthLayout.warning.text = warning
    }

    override fun clearErrorState() = repeatOnStarted {
        // Verifies with the reCAPTCHA site key from resources. A null or blank token counts as an
        // error, just like a failed task, and the failure message falls back to a string resource
        // when the exception has none.
        RecaptchaClientFactory.getClient(requireActivity())
            .verifyWithRecaptcha(getString(R.string.recaptcha_key))
            .addOnSuccessListener {
                val token = it.token
                if (token == null || token.isBlank()) {
                    ErrorLogger.log(getString(R.string.recaptcha_empty_token_error))
                    presenter.onUnexpectedError()
                } else {
                    presenter.submitRecaptchaToken(token)
                }
            }
            .addOnFailureListener {
                ErrorLogger.log(it.message ?: getString(R.string.recaptcha_error))
                presenter.onUnexpectedError()
            }
    }

    override fun setLoadingVisible(visible: Boolean) = repeatOnStarted {
        binding.passwordStrengthLayout.passwordBreachProgressLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showInfoMessage(playIntegrityNonce: String) = repeatOnStarted {
        // Requests a Play Integrity token bound to the presenter's nonce. Cancellation and failure
        // both go to showVerifiedState, and only a successful result submits the token.
        integrityManager.requestIntegrityToken(
            IntegrityTokenRequest.builder()
                .setNonce(playIntegrityNonce)
                .build()
        ).addOnCanceledListener {
            presenter.showVerifiedState()
        }.addOnFailureListener {
            presenter.showVerifiedState()
        }.addOnSuccessListener {
            presenter.submitIntegrityToken(it.token())
        }
    }

    override fun showErrorCode(errorCode: Int)  = repeatOnStarted {
        // The integer is passed straight through as the strength meter's level.
        binding.passwordStrengthLayout.passwordStrengthMeter.setStrength(errorCode)
    }

    override fun showRetryCount(errorCode: Int) = repeatOnStarted {
        // Ends the whole activity with the given result code, not just this fragment.
        val activity = requireActivity()
        activity.setResult(errorCode)
        activity.finish()
    }

    override fun setSelectedItem(res: Int?) = repeatOnStarted {
        DialogMessageBuilder(DialogBuilder(requireContext()))
            .setMessage(res)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                dialog.cancel()
                dialog.dismiss()
            }
            .show()
    }

    override fun showAccountState(
        sourceFeature: Int,
        isTrialAccountCreating: Boolean,
        needMigrate: Boolean
    ) = repeatOnStarted {
        // Passes the source feature and the trial and migrate flags on to the sign-in chooser
        // screen.
        val action = SetupPasswordDirections.actionSetupPasswordToSignUpScreenToSignInChooserScreen(
            sourceFeature, isTrialAccountCreating, needMigrate
        )
        NavHostFragment.findNavController(this@SetupPasswordToSignUpScreen).navigate(action)
    }

    override fun showToast(errorMessage: String) = repeatOnStarted {
        // When there is no view, the message is dropped without being shown.
        view?.let {
            SnackbarHelper
                .makeSnackbarWithText(it.context, it, errorMessage, Snackbar.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Built once per fragment instance with the context available at first use, then reused across
     * show and dismiss calls.
     */
    private val processingDialog by lazy {
        DialogBuilder(requireContext())
            .setMessage(R.string.processing_continuation_title)
            .create()
    }

    override fun showSsoPrompt() = repeatOnStarted {
        // OK asks the presenter to move on by calling its showAccountState; Cancel only closes the
        // dialog. The Cancel label is upper-cased with Locale.ENGLISH so the casing does not
        // depend on the device locale.
        DialogBuilder(requireContext())
            .setTitle(R.string.existing_account)
            .setMessage(R.string.existing_account_dialog_text)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                presenter.showAccountState()
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.cancel).uppercase(Locale.ENGLISH)) { dialog: DialogInterface, _ -> dialog.cancel() }
            .show()
    }

    override fun setSaveButtonEnabled(visible: Boolean) = repeatOnStarted {
        binding.passwordStrengthLayout.suggestion.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showWarning(suggestion: String) = repeatOnStarted {
        binding.passwordStrengthLayout.suggestion.text = suggestion
    }

    override fun setLoginEnabled(enable: Boolean) = repeatOnStarted {
        binding.passwordStrengthLayout.checkPasswordBreach.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun setPasswordVisible(visible: Boolean) = repeatOnStarted {
        // Only the enabled state changes; the button stays visible.
        binding.continueButton.isEnabled = visible
    }

    override fun clearInputFields() = repeatOnStarted {
        // Setting empty text fires the TextWatcher, so the presenter is sent an empty password,
        // provided the listeners are already attached.
        binding.passwordEditText.setText("")
    }
}
