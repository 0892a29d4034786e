/*
 * A fragment that shows a master password entry screen and acts as the Moxy view for a presenter
 * built from the navigation argument's authentication model. Text edits, button clicks and back
 * presses go to presenter methods, and the presenter drives the screen back through the view
 * methods, each of which runs its UI work inside repeatOnStarted. The binding exists only between
 * onCreateView and onDestroyView. Input listeners are attached only when the presenter calls
 * showLoading, not when the view is created. The screen also sets FLAG_SECURE when screenshot
 * protection is enabled, and it receives a two-factor result through its back stack entry's saved
 * state.
 */
package com.server.auditor.ssh.client.navigation.account

import args.MasterPasswordEnterPasswordArgs
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.EmailAuthenticationView
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.interactors.EmailValidationInteractor
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.presenters.account.MasterPasswordEnterPasswordPresenter
import app.lifecycle.repeatOnStarted
import app.sharing.util.InputFocusUtils
import app.sharing.util.SnackbarHelper
import util.TimeFormatter
import databinding.MasterPasswordEnterPasswordBinding
import databinding.ResetPasswordDialogBinding
import insets.InsetsListener
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import dialogs.DialogBuilder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.navigation.fragment.NavHostFragment

class MasterPasswordEnterPasswordScreen : MvpAppCompatFragment(), EmailAuthenticationView {

    /**
     * Non-null only between onCreateView and onDestroyView, and set back to null there so the
     * fragment holds no views after they are destroyed.
     */
    private var binding: MasterPasswordEnterPasswordBinding? = null
    /**
     * Assigned in onAttach and removed in onDetach, so onDetach depends on onAttach having run
     * first.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    private val navArgs: MasterPasswordEnterPasswordArgs by navArgs()

    /**
     * The factory reads navArgs, so the presenter can only be created once the fragment has its
     * navigation arguments.
     */
    private val presenter by moxyPresenter {
        MasterPasswordEnterPasswordPresenter(navArgs.authenticationModel)
    }

    /**
     * Throws IllegalStateException before onCreateView or after onDestroyView, for example if a
     * view callback runs once the view is gone.
     */
    private val requireBinding: MasterPasswordEnterPasswordBinding
        get() = binding ?: throw IllegalStateException()

    /**
     * Kept as a Lazy so onDestroyView can check isInitialized and not build a dialog only to
     * dismiss it. The dialog is built with requireContext, so first access must happen while the
     * fragment is attached.
     */
    private val processingDialogLazy: Lazy<AlertDialog> =
        lazy {
            DialogBuilder(requireContext())
                .setMessage(R.string.processing_continuation_title)
                .create()
        }

    private val processingDialog: AlertDialog
        get() = processingDialogLazy.value

    // Blocks screenshots of the password screen when the user enabled it
    private fun enableSecureFlag() {
        if (TermiusStorage.getInstance().isScreenshotProtectionEnabled()) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE,
            )
        }
    }

    private fun setupWindowInsets() {
        // Installs InsetsListener for both system bar and IME insets on the root view.
        val onApplyWindowInsets = InsetsListener(WindowInsetsCompat.Type.systemBars(), WindowInsetsCompat.Type.ime())
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.root, onApplyWindowInsets)
    }

    private fun disableSecureFlag() {
        // Cleared whether or not enableSecureFlag set it, and on the activity's window, not just
        // this fragment.
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun bindSubmitButton() {
        // Submit calls the same presenter method as the back press handler registered in onAttach.
        requireBinding.submitButtonContainer.submitButton.setOnClickListener(::onSubmitClick)
    }

    private fun onSubmitClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.onRetryUnlock()
    }

    private fun bindInputs() {
        requireBinding.passwordEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(editable: Editable) {
                    // Every edit is forwarded, including the programmatic clearing in
                    // clearCodeInput, which reaches the presenter as an empty password.
                    presenter.onPasswordChanged(editable)
                }
            },
        )
        // Its enabled state is later controlled by setResendEnabled.
        requireBinding.continueButton.setOnClickListener(::onContinueClick)
        requireBinding.resetPasswordButton.setOnClickListener(::onResetPasswordClick)
    }

    private fun onContinueClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.onRecoverPassword()
    }

    private fun onResetPasswordClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.showEmailHint()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding must exist before setupWindowInsets, which reads it through requireBinding.
        binding = MasterPasswordEnterPasswordBinding.inflate(inflater, container, false)
        setupWindowInsets()
        enableSecureFlag()
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The isInitialized check comes first, so a dialog that was never shown is never created
        // here.
        if (processingDialogLazy.isInitialized() && processingDialog.isShowing) {
            processingDialog.dismiss()
        }
        disableSecureFlag()
    }

    override fun onDetach() {
        backPressedCallback.remove()
        super.onDetach()
    }

    override fun showEmailError(message: String) {
        repeatOnStarted {
            requireBinding.emailLayout.error = message
        }
    }

    override fun showEmailSent() {
        repeatOnStarted {
            // Sent through showCodeError, so the reset notice appears as an info snackbar, not as
            // a field error.
            val message = getString(R.string.toast_password_reset_instructions)
            showCodeError(message)
        }
    }

    override fun showPasswordHint() {
        repeatOnStarted {
            val activity = requireActivity()
            // Sets result code 1001 and finishes the whole activity instead of navigating within
            // the graph.
            activity.setResult(1001)
            activity.finish()
        }
    }

    override fun showCodeLength(seconds: Int?) {
        repeatOnStarted {
            // For a non-null value such as 90, TimeFormatter.formatSeconds(90) is inserted into
            // the throttled message. For null, the fixed "later" message is used. Either text is
            // shown as the email field's error.
            val errorMessage = if (seconds != null) {
                getString(
                    R.string.new_crypto_migration_security_token_throttled_mm_ss,
                    TimeFormatter.formatSeconds(seconds),
                )
            } else {
                getString(R.string.new_crypto_migration_security_token_throttled_later)
            }
            showEmailError(errorMessage)
        }
    }

    override fun showCodeError(infoMessage: String) {
        repeatOnStarted {
            // Shows no snackbar when the view is already gone. The last argument, 0, is passed to
            // the helper as given.
            view?.let {
                SnackbarHelper.makeInfoSnackbarWithText(requireContext(), it, infoMessage, 0).show()
            }
        }
    }

    override fun showPhoneError(message: String) {
        repeatOnStarted {
            val listener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
            // Because the dialog is not cancelable, back and outside taps cannot close it, so the
            // OK button is the only way out.
            MaterialAlertDialogBuilder(requireActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener)
                .setCancelable(false)
                .show()
        }
    }

    override fun showLoading() {
        repeatOnStarted {
            // The screen's controls do nothing until the presenter calls this. Each call adds
            // another TextWatcher, while the click listeners are replaced.
            bindSubmitButton()
            bindInputs()
        }
    }

    override fun hideLoading() {
        repeatOnStarted {
            // Pops this screen off the navigation stack.
            NavHostFragment.findNavController(this@MasterPasswordEnterPasswordScreen).navigateUp()
        }
    }

    override fun setResendEnabled(isEnabled: Boolean) {
        repeatOnStarted { requireBinding.continueButton.isEnabled = isEnabled }
    }

    override fun showPasswordError(email: String) {
        repeatOnStarted {
            val validationInteractor = EmailValidationInteractor()
            val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
            // The dismiss listener clears this variable, while the click handler keeps using the
            // captured dialogBindingLocal.
            var dialogBinding: ResetPasswordDialogBinding? =
                ResetPasswordDialogBinding.inflate(LayoutInflater.from(requireContext()))
            dialogBinding?.let { dialogBindingLocal ->
                dialogBindingLocal.emailEditText.setText(email)
                dialogBindingLocal.emailInputLayout.setHint(R.string.email_hint)
                // The positive button gets a null listener here and a real one after show(),
                // because getButton returns the button only once the dialog is shown. Setting it
                // directly keeps the default auto-dismiss from closing the dialog when the email
                // is invalid.
                val dialog = dialogBuilder
                    .setTitle(R.string.reset_password_dialog_title)
                    .setMessage(R.string.reset_password_dialog_message)
                    .setView(dialogBindingLocal.root)
                    .setPositiveButton(R.string.send, null)
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener { dialogBinding = null }
                    .show()
                // The positive button validates the email before the dialog is closed
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    val inputEmail = dialogBindingLocal.emailEditText.text.toString()
                    val validationResult = validationInteractor.validate(inputEmail)
                    // Assigning a null error on valid input clears any earlier error message.
                    dialogBindingLocal.emailInputLayout.error =
                        validationResult.getError()?.getMessage(requireContext())
                    if (validationResult.isValid()) {
                        // The presenter gets the email before the dialog is dismissed.
                        presenter.onEmailEntered(inputEmail)
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    override fun showResendTimer() {
        repeatOnStarted {
            // The check stops repeated calls from showing the dialog again. The first call here
            // creates the dialog through the lazy.
            if (!processingDialog.isShowing) {
                processingDialog.show()
            }
        }
    }

    override fun hideResendTimer() {
        repeatOnStarted {
            // Dismissing only when showing makes the call safe to repeat.
            if (processingDialog.isShowing) {
                processingDialog.dismiss()
            }
        }
    }

    override fun showSuccess() {
        repeatOnStarted {
            showMessage(getString(R.string.toast_internet_available))
        }
    }

    override fun showRetry() {
        repeatOnStarted {
            showMessage(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showCodeInput() {
        repeatOnStarted {
            InputFocusUtils.showKeyboardWhenWindowFocused(requireBinding.passwordEditText)
        }
    }

    override fun clearCodeInput() {
        repeatOnStarted {
            // Fires the TextWatcher from bindInputs, if it is attached, so the presenter sees the
            // cleared value.
            requireBinding.passwordEditText.setText("")
        }
    }

    override fun showMessage(errorMessage: String) {
        repeatOnStarted {
            view?.let {
                SnackbarHelper.makeSnackbarWithText(requireContext(), it, errorMessage, 0).show()
            }
        }
    }

    override fun closeScreen() {
        repeatOnStarted {
            // Only hides the keyboard and leaves the screen and the activity in place.
            InputFocusUtils.hideKeyboard(requireBinding.passwordEditText)
        }
    }

    override fun showAuthentication(emailAuthentication: EmailAuthentication, encodedPassword: String) {
        repeatOnStarted {
            // The generated direction passes both the authentication model and the encoded
            // password to the two-factor code screen.
            val direction = MasterPasswordEnterPasswordScreenDirections
                .actionMasterPasswordEnterPasswordScreenToRequireTwoFactorCode(emailAuthentication, encodedPassword)
            NavHostFragment.findNavController(this@MasterPasswordEnterPasswordScreen).navigate(direction)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered disabled and tied to this fragment's lifecycle, then enabled at once in
        // apply, so back presses call onRetryUnlock instead of the default back navigation.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            presenter.onRetryUnlock()
        }.apply {
            isEnabled = true
        }
    }

    override fun showCancel() {
        repeatOnStarted {
            val activity = requireActivity()
            // Sets result code 191 and finishes the activity.
            activity.setResult(191)
            activity.finish()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Receives the result of the two-factor code screen and consumes it once
        NavHostFragment.findNavController(this).currentBackStackEntry
            ?.let { navBackStackEntry: NavBackStackEntry ->
                val stateHandle = navBackStackEntry.savedStateHandle
                // The key must match the one the two-factor screen writes into this entry's saved
                // state. The observer follows viewLifecycleOwner, so it stops when the view is
                // destroyed.
                stateHandle
                    .getLiveData<Login2faAuthResponseModel>("loginRequireTwoFactorCodeResultKey")
                    .observe(viewLifecycleOwner) {
                        presenter.onLogin2faSuccess(it)
                        // LiveData hands its current value to each new observer, so without this
                        // removal a recreated view would call onLogin2faSuccess again with the
                        // same result.
                        stateHandle.remove<Login2faAuthResponseModel>("loginRequireTwoFactorCodeResultKey")
                    }
            }
    }
}
