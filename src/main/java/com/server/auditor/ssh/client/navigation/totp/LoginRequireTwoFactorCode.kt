/*
 * Shows a login step that asks for a one-time two-factor code, and displays whatever its presenter
 * decides. The presenter is built from the navigation arguments: the email authentication value
 * and the encoded password string turned into UTF-8 bytes. Text edits, the continue button, the
 * toolbar back button and system back are all passed to the presenter. The presenter answers
 * through the overridden view callbacks, each wrapped in repeatOnStarted. On success the response
 * model is stored in the previous back-stack entry's saved state under a fixed key, and only then
 * does the screen navigate up.
 */
package com.server.auditor.ssh.client.navigation.totp

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.contracts.auth.TwoFactorCodeView
import com.server.auditor.ssh.client.presenters.auth.LoginRequireTwoFactorCodePresenter
import app.lifecycle.repeatOnStarted
import app.sharing.util.showKeyboardWhenWindowFocused
import app.sharing.util.SnackbarHelper
import databinding.LoginRequireTwoFactorCodeBinding
import com.server.auditor.ssh.client.navigation.totp.LoginRequireTwoFactorCodeArgs
import keyboard.KeyboardUtils
import dialogs.DialogBuilder
import dialogs.MessageDialogBuilder
import androidx.navigation.fragment.NavHostFragment
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class LoginRequireTwoFactorCode : MvpAppCompatFragment(), TwoFactorCodeView {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view binding exists only while the
     * view does.
     */
    private var binding: LoginRequireTwoFactorCodeBinding? = null

    private val navArgs: LoginRequireTwoFactorCodeArgs by navArgs()

    /**
     * Built by moxyPresenter from navArgs, so the arguments must be on the fragment before the
     * presenter is first used.
     */
    private val presenter by moxyPresenter {
        with(navArgs) {
            LoginRequireTwoFactorCodePresenter(
                emailAuthentication,
                encodedPasswordHex.toByteArray(Charsets.UTF_8),
            )
        }
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Reading this while the binding is null throws IllegalStateException, for example from a
     * callback that runs after onDestroyView.
     */
    private val getBinding: LoginRequireTwoFactorCodeBinding
        get() = binding ?: throw IllegalStateException()

    /**
     * Built lazily on first use and reused after that; because it calls requireContext, that first
     * use must happen while the fragment is attached.
     */
    private val processingDialog: AlertDialog by lazy {
        DialogBuilder(requireContext())
            .setMessage(R.string.processing_continuation_title)
            .create()
    }

    /**
     * Pads the root view by the top of the system bars and the bottom of the keyboard (IME), so
     * the content stays clear of both. For example, an 800 px keyboard gives 800 px of bottom
     * padding, and 0 once the keyboard is hidden. The insets are returned unconsumed, so child
     * views still receive them.
     */
    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(getBinding.root) { view: View, windowInsets: WindowInsetsCompat ->
            val topInset =
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            view.setPadding(view.paddingLeft, topInset, view.paddingRight, bottomInset)
            windowInsets
        }
    }

    /**
     * Despite the name, this wires the toolbar back button to the same presenter back handling
     * that onAttach uses for system back.
     */
    private fun initSubmitButton() {
        getBinding.toolbarLayout.backButton.setOnClickListener {
            presenter.onBackPressed()
        }
    }

    private fun initCodeInput() {
        getBinding.totp2faCodeInputField.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) = Unit
            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) = Unit
            // After every edit the presenter gets the whole current text, not just the changed
            // part.
            override fun afterTextChanged(p0: Editable?) {
                presenter.onCodeChanged(p0.toString())
            }
        })
        getBinding.continueButton.setOnClickListener {
            presenter.onContinueButtonClicked()
        }
    }

    private fun setHintText(text: String) {
        getBinding.hintText.text = text
    }

    override fun onLogin2faResult(login2faAuthResponseModel: Login2faAuthResponseModel) {
        repeatOnStarted {
            val navController = NavHostFragment.findNavController(this@LoginRequireTwoFactorCode)
            // Hands the result back to the previous destination before leaving.
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "loginRequireTwoFactorCodeResultKey",
                login2faAuthResponseModel,
            )
            navController.navigateUp()
        }
    }

    override fun onOtpInvalid() {
        repeatOnStarted {
            showInputError(getString(R.string.otp_invalid_error))
        }
    }

    override fun resetInputLayout() {
        repeatOnStarted {
            getBinding.totp2faCodeInputLayout.showKeyboardWhenWindowFocused()
        }
    }

    override fun closeFlow() {
        repeatOnStarted {
            NavHostFragment.findNavController(this@LoginRequireTwoFactorCode).navigateUp()
        }
    }

    override fun showRequiredFieldError() {
        repeatOnStarted {
            getBinding.totp2faCodeInputField.requestFocus()
            showInputError(getString(R.string.required_field))
        }
    }

    override fun showProgress() {
        repeatOnStarted {
            // The isShowing checks here and in hideProgress mean repeated show or hide requests do
            // nothing.
            if (!processingDialog.isShowing) {
                processingDialog.show()
            }
        }
    }

    override fun hideProgress() {
        repeatOnStarted {
            if (processingDialog.isShowing) {
                processingDialog.dismiss()
            }
        }
    }

    override fun showInputError(error: String?) {
        repeatOnStarted {
            getBinding.totp2faCodeInputLayout.error = error
        }
    }

    override fun showInternetAvailableToast() {
        repeatOnStarted {
            showMessage(getString(R.string.toast_internet_available))
        }
    }

    override fun showUnexpectedError() {
        repeatOnStarted {
            showInputError(getString(R.string.login_registration_unexpected_error))
        }
    }

    /**
     * The message is a nullable string resource id that is passed straight to the builder.
     */
    override fun showErrorDialog(message: Int?) {
        repeatOnStarted {
            MessageDialogBuilder(DialogBuilder(requireActivity()))
                .setMessage(message)
                .setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.cancel()
                    dialogInterface.dismiss()
                }
                .show()
        }
    }

    override fun showMessage(message: String) {
        repeatOnStarted {
            view?.let {
                // The view null-check skips the snackbar when there is no view; 0 is passed as the
                // helper's last argument.
                SnackbarHelper.makeSnackbarWithText(it.context, it, message, 0).show()
            }
        }
    }

    /**
     * Input listeners are attached here, not in onCreateView, so nothing reaches the presenter
     * until it asks for the code input. Each call adds another text watcher.
     */
    override fun showCodeInput() {
        repeatOnStarted {
            initSubmitButton()
            initCodeInput()

            getString(R.string.please_enter_your_otp_code)
                .also(::setHintText)
        }
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        repeatOnStarted {
            getBinding.continueButton.isEnabled = enabled
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so system back goes to the presenter
        // while the fragment is alive instead of popping the screen directly.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            this,
        ) { presenter.onBackPressed() }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LoginRequireTwoFactorCodeBinding.inflate(inflater, container, false)
        applyWindowInsets()
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // hideProgress uses only the dialog and not the binding, so it can run after the binding
        // is cleared.
        hideProgress()
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            // Hides the keyboard for whichever view currently has focus in the activity when the
            // screen pauses.
            KeyboardUtils.hideKeyboard(it, it.currentFocus)
        }
    }

    companion object
}
