/*
 * Fragment screen that asks for a password to unlock the vault, forwarding user input to its
 * presenter and carrying out the presenter's view commands. The presenter is built from the
 * authenticationModel navigation argument. Text changes, button taps, the toolbar back button and
 * the system back press all call into it. Each view command runs its body through repeatOnStarted
 * and reaches the layout through the binding, which exists only between onCreateView and
 * onDestroyView. The two-factor and unsynced-data flows navigate to other destinations, and their
 * results come back on this entry's saved state handle, where observeResults hands them to the
 * presenter.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.account.AuthView
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.interactors.EmailValidationInteractor
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.presenters.account.UnlockYourTermiusVaultPresenter
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import databinding.ResetPasswordDialogBinding
import databinding.UnlockYourTermiusVaultBinding
import dialogs.DialogBuilder
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.UnlockYourTermiusVaultScreenArgs
import app.sharing.util.hideKeyboard
import app.sharing.util.showKeyboardWhenWindowFocused
import app.sharing.util.SnackbarHelper
import app.sharing.util.ThemeColors
import androidx.navigation.fragment.NavHostFragment
import dialogs.HostListDialog

class UnlockYourTermiusVaultScreen : MvpAppCompatFragment(), AuthView {

    /**
     * Null outside the view lifecycle: set in onCreateView and cleared in onDestroyView.
     */
    private var binding: UnlockYourTermiusVaultBinding? = null
    /**
     * Navigation arguments for this destination; moxyPresenter reads authenticationModel from them
     * when it creates the presenter.
     */
    private val viewModelLazy by navArgs<UnlockYourTermiusVaultScreenArgs>()

    private val presenterDelegate = moxyPresenter {
        UnlockYourTermiusVaultPresenter(viewModelLazy.authenticationModel)
    }

    private val presenter by presenterDelegate
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Throws IllegalStateException when called before onCreateView or after onDestroyView, so
     * callers may only run while the view exists.
     */
    private fun getBinding(): UnlockYourTermiusVaultBinding {
        return binding ?: throw IllegalStateException()
    }

    // The image is hidden only on tablets in landscape orientation
    private fun updateImageVisibility(configuration: Configuration = resources.configuration) {
        // The tablet flag comes from resources while the orientation comes from the given
        // configuration, so onConfigurationChanged can pass the new configuration directly.
        val isTabletInLandscape = resources.getBoolean(R.bool.isTablet)
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        getBinding().image.isGone = isTabletInLandscape

    }

    /**
     * Created on first access with the fragment's context; shown by showEmailConfirmation and
     * dismissed by showSignUpScreen or when the view is destroyed.
     */
    private val processingDialog: AlertDialog by lazy {
        DialogBuilder(requireContext())
            .setMessage(R.string.processing_continuation_title)
            .create()
    }

    private fun showSnackbar(message: String) {
        // Info-style snackbar; nothing is shown when the fragment has no view.
        view?.let { view ->
            val snackbar = SnackbarHelper.makeInfoSnackbarWithText(view.context, view, message, 0)
            snackbar.show()
        }
    }

    override fun showUsernameError(username: String) {
        repeatOnStarted {
            with(getBinding().usernameInfo) {
                text = username
                val context = requireContext()
                // Colours the username text with a gradient from the palette blue colour to the
                // palette green colour.
                ThemeColors.applyGradient(
                    view = this,
                    originColor = ContextCompat.getColor(context, R.color.palette_blue),
                    endColor = ContextCompat.getColor(context, R.color.palette_green)
                )
            }
        }
    }

    override fun showPasswordScreen() {
        repeatOnStarted {
            showSnackbar(getString(R.string.toast_password_reset_instructions))
        }
    }

    override fun setSubmitEnabled(isEnabled: Boolean) {
        repeatOnStarted {
            // The flag drives the logout button's visibility rather than an enabled state.
            getBinding().logoutButton.isVisible = isEnabled
        }
    }

    override fun showHelpDialog(helpTopic: HelpTopic?) {
        repeatOnStarted {
            // A null topic clears the error on the password field; otherwise the topic's text is
            // shown under it.
            getBinding().passwordInputLayout.error = helpTopic?.getText(requireContext())

        }
    }

    override fun setProgressVisible(isVisible: Boolean) {
        repeatOnStarted {
            // The toolbar root is shown when the flag is true; when it is false the toolbar is
            // made invisible and still keeps its layout space.
            getBinding().toolbar.root.isInvisible = !isVisible
        }
    }

    override fun showLoading() {
        repeatOnStarted {
            // Wires up the image, the back button, the input listeners and the result observers.
            // The observers use viewLifecycleOwner, so this must run after the view exists.
            updateImageVisibility()
            setupBackButton()
            setupInputListeners()
            observeResults()
        }
    }

    override fun onAuthSuccess(authResponseModel: AuthResponseModel) {
        repeatOnStarted {
            // Sends the auth response to the unsynced personal data screen; its answer comes back
            // under unsyncedPersonalDataResultKey and is handled in observeUnsyncedDataResult.
            val argsDir = LoginRegistrationFragmentDirections
                .toUnsyncedPersonalDataScreen(authResponseModel)
            NavHostFragment.findNavController(this@UnlockYourTermiusVaultScreen).navigate(argsDir)
        }
    }

    override fun hideLoading() {
        repeatOnStarted {
            // Pops this screen off the navigation back stack.
            NavHostFragment.findNavController(this@UnlockYourTermiusVaultScreen).popBackStack()
        }
    }

    override fun setLoginButtonEnabled(enabled: Boolean) {
        repeatOnStarted {
            getBinding().loginButton.isEnabled = enabled
        }
    }

    override fun showSuccessMessage(email: String) {
        repeatOnStarted {
            val emailValidationInteractor = EmailValidationInteractor()
            val dialogBuilder = DialogBuilder(requireContext())
            // The dialog's own layout holds an email field, prefilled with the given address.
            val dialogBinding = ResetPasswordDialogBinding.inflate(
                LayoutInflater.from(requireContext())
            )
            var localDialogBindingRef: ResetPasswordDialogBinding? = dialogBinding
            localDialogBindingRef?.let { resetBinding ->
                resetBinding.emailEditText.setText(email)
                resetBinding.emailInputLayout.setHint(R.string.email_hint)

                // No listener is passed for the positive button, so it does not close the dialog
                // by itself; the real handler is attached after show().
                val dialog = dialogBuilder
                    .setTitle(R.string.reset_password_dialog_title)
                    .setMessage(R.string.reset_password_dialog_message)
                    .setView(dialogBinding.root)
                    .setPositiveButton(R.string.send, null)
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener {
                        localDialogBindingRef = null
                    }
                    .show()

                // getButton returns a button only once the dialog is shown, which is why the
                // listener is set here. The dialog stays open until the email validates.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                    val typedEmail = resetBinding.emailEditText.text.toString()
                    val validationResult = emailValidationInteractor.validate(typedEmail)

                    // A null error from a valid result clears any earlier message on the field.
                    resetBinding.emailInputLayout.error =
                        validationResult.error?.getText(requireContext())

                    // Example: an address that fails validation shows its error and leaves the
                    // dialog open, while a valid one is sent to the presenter and the dialog
                    // closes.
                    if (validationResult.isValid) {
                        presenter.resetPasswordForEmail(typedEmail)
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    override fun showEmailConfirmation() {
        repeatOnStarted {
            // The isShowing check keeps repeated calls from showing the same dialog twice.
            if (!processingDialog.isShowing) {
                processingDialog.show()
            }
        }
    }

    override fun showSignUpScreen() {
        repeatOnStarted {
            if (processingDialog.isShowing) {
                processingDialog.dismiss()
            }
        }
    }

    override fun showFinish() {
        repeatOnStarted {
            // Shown as an error snackbar with the internet-available string.
            showError(getString(R.string.toast_internet_available))
        }
    }

    override fun showRetry() {
        repeatOnStarted {
            showError(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showWelcome() {
        repeatOnStarted {
            // Opens the keyboard for the password field once its window has focus.
            getBinding().passwordEditText.showKeyboardWhenWindowFocused()
        }
    }

    override fun showTerms() {
        repeatOnStarted {
            with(getBinding()) {
                passwordEditText.setText("")
            }
        }
    }

    override fun showError(errorMessage: String) {
        repeatOnStarted {
            view?.let { view ->
                val snackbar = SnackbarHelper.makeSnackbarWithText(view.context, view, errorMessage, 0)
                snackbar.show()
            }
        }
    }

    override fun showNextStep() {
        repeatOnStarted {
            getBinding().passwordEditText.hideKeyboard()
        }
    }

    override fun onEmailAuthenticated(
        emailAuthentication: EmailAuthentication,
        encodedPassword: String
    ) {
        repeatOnStarted {
            // Passes the email authentication and encoded password to the two-factor code screen;
            // its result returns under loginRequireTwoFactorCodeResultKey.
            val argsDir = LoginRegistrationFragmentDirections
                .toLoginRequireTwoFactorCode(
                    emailAuthentication,
                    encodedPassword
                )
            NavHostFragment.findNavController(this@UnlockYourTermiusVaultScreen).navigate(argsDir)
        }
    }

    override fun showConnectionError() {
        repeatOnStarted {
            // Opens the logout confirmation screen.
            val argsDir = LoginRegistrationFragmentDirections
                .toLogoutConfirmationScreen()
            NavHostFragment.findNavController(this@UnlockYourTermiusVaultScreen).navigate(argsDir)
        }
    }

    override fun showTitleRes(titleRes: Int?) {
        repeatOnStarted {
            val dialogBuilder = DialogBuilder(requireContext())
            // Dialog with only a title and an OK button; OK cancels the dialog and then dismisses
            // it.
            HostListDialog(dialogBuilder)
                .setTitle(titleRes)
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, _->
                    dialog.cancel()
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun closeScreen() {
        repeatOnStarted {
            val activity = requireActivity()
            // Result code 1 is set on the hosting activity before the activity finishes.
            activity.setResult(1)
            activity.finish()
        }
    }

    private fun setupWindowInsets() {
        // Top padding follows the system bars and bottom padding follows the keyboard, so content
        // stays clear of the status bar and moves above the IME. Left and right padding are kept.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().root) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeBarInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            view.setPadding(view.paddingLeft, statusBarInsets.top, view.paddingRight, imeBarInsets.bottom)
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    private fun setupInputListeners() {
        with(getBinding()) {
            passwordEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Each edit passes the whole editable to the presenter.
                    presenter.onPasswordTextChanged(editable)
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // Login calls checkAndUnlock, register calls showEmailMessage and logout calls
            // checkSyncState, all on the presenter.
            loginButton.setOnClickListener { presenter.checkAndUnlock() }
            registerButton.setOnClickListener { presenter.showEmailMessage() }
            logoutButton.setOnClickListener { presenter.checkSyncState() }

            // Done action or Enter key submits when the login button is enabled
            passwordEditText.setOnEditorActionListener { _, actionId, event ->
                val actionSubmit = actionId and EditorInfo.IME_ACTION_DONE
                // Only key-down events, or IME actions without an event, get past this check; the
                // matching key-up returns false so that one press is not handled twice.
                if (event != null && event.action != KeyEvent.ACTION_DOWN) return@setOnEditorActionListener false
                // Example: Done gives actionId 6, and 6 and 6 is 6, so it submits. Enter on a
                // hardware keyboard arrives as IME_NULL (0) with a key-down event and also
                // submits. Both submit only while the login button is enabled.
                if ((actionSubmit != 0 || actionId == EditorInfo.IME_NULL) && loginButton.isEnabled) {
                    loginButton.performClick()
                    return@setOnEditorActionListener true
                }
                false
            }
        }
    }

    private fun setupBackButton() {
        // The toolbar back button makes the same presenter call as the system back press.
        getBinding().toolbar.backButton.setOnClickListener { presenter.goToTerms() }
    }

    private fun applySecureFlag() {
        // Set only when the stored secure-flag setting is on; FLAG_SECURE keeps the window out of
        // screenshots and non-secure displays.
        if (TermiusStorage.getInstance().isSecureFlagEnabled) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    private fun clearSecureFlag() {
        // Cleared whatever the setting is, whenever the view goes away.
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun observeResults() {
        observeUnsyncedDataResult()
        observeTwoFactorResult()
    }

    private fun observeTwoFactorResult() {
        NavHostFragment.findNavController(this)
            .currentBackStackEntry?.apply {
                // The two-factor screen writes its result into this back stack entry's saved state
                // handle under this key.
                savedStateHandle.getLiveData<Login2faAuthResponseModel>(
                    "loginRequireTwoFactorCodeResultKey"
                )
                    .observe(viewLifecycleOwner) { result ->
                        presenter.onLogin2faResponse(result)
                        // Removing the value after handling stops LiveData from delivering the
                        // same result again when a new observer is attached.
                        savedStateHandle.remove<Login2faAuthResponseModel>(
                            "loginRequireTwoFactorCodeResultKey"
                        )
                    }
            }
    }

    private fun observeUnsyncedDataResult() {
        NavHostFragment.findNavController(this)
            .currentBackStackEntry?.apply {
                savedStateHandle.getLiveData<AuthResponseModel>(
                    "unsyncedPersonalDataResultKey"
                )
                    .observe(viewLifecycleOwner) { result ->
                        presenter.loginWithAuthResponse(result)
                        // Removed for the same reason as the two-factor result, so each response
                        // reaches the presenter only once.
                        savedStateHandle.remove<AuthResponseModel>(
                            "unsyncedPersonalDataResultKey"
                        )
                    }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so it intercepts back presses only
        // while the fragment is at least started; removed in onDetach.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.goToTerms()
        }.apply {
            isEnabled = true
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the image rule in step with rotation when the activity handles configuration
        // changes itself instead of being recreated.
        updateImageVisibility(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = UnlockYourTermiusVaultBinding.inflate(inflater, container, false)
        // Insets and the secure flag are set as soon as the binding exists, before the view is
        // returned.
        setupWindowInsets()
        applySecureFlag()
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the binding is dropped, any later view command that calls getBinding throws.
        binding = null
        if (processingDialog.isShowing) {
            processingDialog.dismiss()
        }
        clearSecureFlag()
    }

    override fun onDetach() {
        // Detaches the back callback registered in onAttach.
        onBackPressedCallback.remove()
        super.onDetach()
    }
}
