/*
 * Drives the sign-up e-mail step and holds the reCAPTCHA helper that the sign-in e-mail step also
 * calls. The screen forwards typing, Continue and the sign-in link to its presenter. It carries
 * out the presenter's view commands: progress, field errors, keyboard hiding, the challenge,
 * navigation and finishing the activity. Views are found by id on each access, and listeners are
 * attached only when the presenter calls setupView. runRecaptchaChallenge verifies with the
 * configured key and calls back one of its two callbacks for each result.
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
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.lifecycle.repeatOnCreated
import app.sharing.util.SnackbarHelper
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.account.SignUpEnterEmailView
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.presenters.account.SignUpEnterEmailPresenter
import logging.ErrorLogger
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import recaptcha.RecaptchaClientFactory

/**
 * The e-mail step of an e-mail sign-up, reached from the sign-up chooser. Typing and taps go to
 * [SignUpEnterEmailPresenter]; Continue runs the reCAPTCHA challenge, whose token goes with the
 * e-mail to the service, and the answer opens the password step (or the existing account).
 */
class SignUpEnterEmailScreen : MvpAppCompatFragment(), SignUpEnterEmailView {
    /**
     * Here needCreateTrialAccount is read second and needSyncKeysAndPasswords third. Swapping
     * these two reads would swap the two flags the presenter receives.
     */
    private val presenter by moxyPresenter {
        val args = requireArguments()
        SignUpEnterEmailPresenter(
            args.getInt("featureType"),
            args.getBoolean("needCreateTrialAccount"),
            args.getBoolean("needSyncKeysAndPasswords")
        )
    }

    /**
     * Kept attached once by the remove-then-add in setupView; null text becomes an empty string.
     */
    private val emailWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = presenter.setEmailInput(s?.toString().orEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sign_up_enter_email_screen, container, false)

    private val emailEditText get() = requireView().findViewById<EditText>(R.id.sign_up_email_edit_text)
    private val emailInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.sign_up_email_input_layout)
    private val continueButton get() = requireView().findViewById<View>(R.id.sign_up_email_continue_button)
    private val progress get() = requireView().findViewById<View>(R.id.sign_up_email_progress)

    override fun setupView() = repeatOnCreated {
        requireView().findViewById<View>(R.id.back_button).setOnClickListener {
            if (!findNavController().navigateUp()) requireActivity().finish()
        }
        // The sign-in link calls openNextStep, and the presenter decides where that leads, for
        // example openNextScreen to the sign-in chooser.
        requireView().findViewById<View>(R.id.sign_up_email_sign_in_button).setOnClickListener { presenter.openNextStep() }
        continueButton.setOnClickListener { presenter.onContinueClicked() }
        emailEditText.removeTextChangedListener(emailWatcher)
        emailEditText.addTextChangedListener(emailWatcher)
    }

    override fun showInitialState() = repeatOnCreated {
        progress.visibility = View.GONE
        emailEditText.requestFocus()
    }

    /**
     * showLoading and showCaptcha have the same effect: progress is shown and Continue stays
     * disabled until hideProgress.
     */
    override fun showLoading() = showCaptcha()

    override fun showCaptcha() = repeatOnCreated {
        progress.visibility = View.VISIBLE
        continueButton.isEnabled = false
    }

    override fun hideProgress() = repeatOnCreated {
        progress.visibility = View.GONE
        continueButton.isEnabled = true
    }

    override fun showError(error: HelpTopic?) = repeatOnCreated {
        // A null topic clears the field's error.
        emailInputLayout.error = error?.getText(requireContext())
    }

    override fun hideCaptcha() = repeatOnCreated {
        // Hides the soft keyboard of the e-mail field's window; nothing else on screen changes.
        val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(emailEditText.windowToken, 0)
    }

    override fun showCaptchaChallenge() = repeatOnCreated {
        // The token reaches onCaptchaVerified, and failure messages reach onSignUpFailed.
        runRecaptchaChallenge(presenter::onCaptchaVerified, presenter::onSignUpFailed)
    }

    override fun showSignUpFailure() = repeatOnCreated {
        activity?.findViewById<View>(android.R.id.content)?.let {
            SnackbarHelper.makeSnackbarWithText(it.context, it, getString(R.string.login_registration_unexpected_error), 0).show()
        }
    }

    override fun navigateToPassword(authentication: EmailAuthentication) = repeatOnCreated {
        // Opens the enterprise single-sign-on e-mail destination with the authentication as its
        // argument.
        findNavController().navigate(SignUpEnterEmailScreenDirections.toEnterpriseSingleSignOnEnterEmailScreen(authentication))
    }

    override fun openExistingAccountFlow(
        authentication: AuthenticationModel,
        source: Int,
        fromOnboarding: Boolean,
        hasSubscription: Boolean
    ) = repeatOnCreated {
        // The directions take the values in a different order from this method's parameters:
        // source, authentication, fromOnboarding, hasSubscription.
        findNavController().navigate(
            SignUpEnterEmailScreenDirections.toSetupPasswordToSignUpScreen(source, authentication, fromOnboarding, hasSubscription)
        )
    }

    override fun openNewAccountFlow(authentication: AuthenticationModel) = repeatOnCreated {
        findNavController().navigate(SignUpEnterEmailScreenDirections.toUnlockYourTermiusVaultScreen(authentication))
    }

    override fun openNextScreen(source: Int, hasSubscription: Boolean, fromOnboarding: Boolean) = repeatOnCreated {
        // Here the order follows the parameters: source, hasSubscription, fromOnboarding.
        findNavController().navigate(SignUpEnterEmailScreenDirections.toSignInChooserScreen(source, hasSubscription, fromOnboarding))
    }

    /**
     * Closes the whole activity, not just this step.
     */
    override fun finishSignUp() = repeatOnCreated { requireActivity().finish() }
}

/**
 * Runs the reCAPTCHA challenge of the e-mail steps: the token goes to [onToken]; a blank token or a
 * failure is logged and its message goes to [onFailure].
 */
internal fun Fragment.runRecaptchaChallenge(onToken: (String) -> Unit, onFailure: (String) -> Unit) {
    // A client is obtained on each call for the current activity. requireActivity throws if the
    // fragment is detached when the challenge starts.
    RecaptchaClientFactory.getClient(requireActivity())
        .verifyWithRecaptcha(getString(R.string.recaptcha_key))
        .addOnSuccessListener {
            val token = it.token
            // A success with a null or blank token is treated as a failure. It is logged and
            // onFailure gets the empty-token message, so onToken never receives a blank string.
            if (token.isNullOrBlank()) {
                ErrorLogger.log(getString(R.string.recaptcha_empty_token_error))
                onFailure(getString(R.string.recaptcha_empty_token_error))
            } else {
                onToken(token)
            }
        }
        .addOnFailureListener {
            // An exception without a message falls back to the generic reCAPTCHA text, both in the
            // log and for onFailure.
            ErrorLogger.log(it.message ?: getString(R.string.recaptcha_error))
            onFailure(it.message ?: getString(R.string.recaptcha_error))
        }
}
