/*
 * Forwards typed text and Continue taps on the sign-in e-mail step to its presenter and carries
 * out the presenter's view commands. These toggle the progress view and the Continue button, set a
 * field error or a snackbar, run the reCAPTCHA challenge, or navigate on. Views are looked up by
 * id on each access rather than held, so nothing needs clearing when the view is destroyed.
 * Listeners are attached only when the presenter calls onEmailUpdated, not in onCreateView.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import app.lifecycle.repeatOnCreated
import app.sharing.util.SnackbarHelper
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.account.EmailAuthenticationView
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.presenters.account.SignInEnterEmailPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The e-mail step of an e-mail sign-in, reached from the sign-in chooser. Typing and taps go to
 * [SignInEnterEmailPresenter]; Continue runs the reCAPTCHA challenge, whose token goes with the
 * e-mail to the service, and the answer opens the account's unlock step (or the password step of a
 * new account).
 */
class SignInEnterEmailScreen : MvpAppCompatFragment(), EmailAuthenticationView {
    /**
     * Uses the same argument keys as the sign-in chooser; missing values read as 0 or false.
     */
    private val presenter by moxyPresenter {
        val args = requireArguments()
        SignInEnterEmailPresenter(
            args.getInt("featureType"),
            args.getBoolean("needSyncKeysAndPasswords"),
            args.getBoolean("needCreateTrialAccount")
        )
    }

    /**
     * There is one watcher per fragment. Removing it before adding it keeps it attached once
     * however often onEmailUpdated runs. Null text reaches the presenter as an empty string.
     */
    private val emailWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = presenter.onEmailChanged(s?.toString().orEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sign_in_enter_email_screen, container, false)

    /**
     * These getters search the live view each time and throw through requireView when no view
     * exists.
     */
    private val emailEditText get() = requireView().findViewById<EditText>(R.id.sign_in_email_edit_text)
    private val continueButton get() = requireView().findViewById<View>(R.id.sign_in_email_continue_button)
    private val progress get() = requireView().findViewById<View>(R.id.sign_in_email_progress)

    override fun onEmailUpdated() = repeatOnCreated {
        requireView().findViewById<View>(R.id.back_button).setOnClickListener {
            // Leaves the e-mail step, or finishes the activity when there is nothing to pop.
            if (!findNavController().navigateUp()) requireActivity().finish()
        }
        continueButton.setOnClickListener { presenter.onContinueClicked() }
        emailEditText.removeTextChangedListener(emailWatcher)
        emailEditText.addTextChangedListener(emailWatcher)
    }

    override fun onEmailVerified() = repeatOnCreated {
        progress.visibility = View.GONE
        emailEditText.requestFocus()
    }

    /**
     * Shows the progress view and disables Continue, which blocks a second tap while a request is
     * out. onAuthCancelled and onAuthFailed lead here too, so the form stays disabled until
     * showEmailForm.
     */
    override fun showEmailLoading() = repeatOnCreated {
        progress.visibility = View.VISIBLE
        continueButton.isEnabled = false
    }

    override fun onAuthCancelled() = showEmailLoading()

    override fun onAuthFailed() = showEmailLoading()

    override fun showEmailForm() = repeatOnCreated {
        progress.visibility = View.GONE
        continueButton.isEnabled = true
    }

    override fun showAuthError(helpTopic: HelpTopic?) = repeatOnCreated {
        // A null topic clears the field's error; otherwise the topic's text is shown under the
        // field.
        requireView().findViewById<TextInputLayout>(R.id.sign_in_email_input_layout).error =
            helpTopic?.getText(requireContext())
    }

    override fun showNoEmailDialog() = repeatOnCreated {
        // Only the soft keyboard of the e-mail field's window is hidden here.
        val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(emailEditText.windowToken, 0)
    }

    override fun onEmailSent() = repeatOnCreated {
        // The challenge runs asynchronously. The token reaches onResponseTokenReceived later, and
        // failure messages go to onSignUpFailed.
        runRecaptchaChallenge(presenter::onResponseTokenReceived, presenter::onSignUpFailed)
    }

    override fun showSignInFailure() = repeatOnCreated {
        activity?.findViewById<View>(android.R.id.content)?.let {
            SnackbarHelper.makeSnackbarWithText(it.context, it, getString(R.string.login_registration_unexpected_error), 0).show()
        }
    }

    override fun showEmailAuthentication(emailAuthentication: EmailAuthentication) = repeatOnCreated {
        // Each navigation uses this screen's generated directions and passes the e-mail
        // authentication on as an argument.
        findNavController().navigate(SignInEnterEmailFragmentDirections.toEnterpriseSsoEmailAction(emailAuthentication))
    }

    override fun showEmailAuthenticationResult(
        resultCode: Int,
        emailAuthentication: EmailAuthentication,
        isShowProgress: Boolean,
        isClosableError: Boolean
    ) = repeatOnCreated {
        // The four values are passed on in this order, and the receiving destination reads them as
        // its own arguments.
        findNavController().navigate(
            SignInEnterEmailFragmentDirections.toSetupPasswordSignUpAction(
                resultCode, emailAuthentication, isShowProgress, isClosableError
            )
        )
    }

    override fun showEmailAuthenticationDetails(emailAuthentication: EmailAuthentication) = repeatOnCreated {
        findNavController().navigate(SignInEnterEmailFragmentDirections.toUnlockVaultAction(emailAuthentication))
    }
}
