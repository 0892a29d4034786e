/*
 * Runs the enterprise SSO e-mail step as a Moxy view. Edits and clicks go to the presenter, and
 * the presenter calls back into the show and hide methods here, each of which runs its work
 * through repeatOnCreated. After continue, the presenter may call openSsoLoginPage, which starts
 * the web view activity. That activity's result returns a domain token, or null, to the presenter,
 * which can then call showSsoAuthentication to navigate to the unlock step.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import app.lifecycle.repeatOnCreated
import app.sharing.util.SnackbarHelper
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.account.EnterpriseSingleSignOnView
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import com.server.auditor.ssh.client.navigation.auth.EnterpriseSsoWebViewActivity
import com.server.auditor.ssh.client.presenters.account.EnterpriseSingleSignOnPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The e-mail step of an enterprise SSO sign-in, reached from the e-mail steps when the e-mail's
 * domain signs in with SSO. Continue asks [EnterpriseSingleSignOnPresenter] for the domain's login
 * page; the page's domain token opens the account's unlock step.
 */
class EnterpriseSingleSignOnEnterEmailScreen : MvpAppCompatFragment(), EnterpriseSingleSignOnView {
    private val presenter by moxyPresenter {
        // The e-mail comes from the "authenticationModel" argument; when that argument is missing
        // the presenter gets an empty string.
        val model = requireArguments().getParcelable<EmailAuthentication>("authenticationModel")
        EnterpriseSingleSignOnPresenter(model?.email.orEmpty())
    }

    /**
     * Registered while the fragment is being constructed, as registerForActivityResult requires it
     * to be done before the fragment is created. Any result other than RESULT_OK, or an OK result
     * without the token extra, hands the presenter a null token together with the cancelled
     * message.
     */
    private val loginPageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val token = if (it.resultCode == Activity.RESULT_OK) {
            it.data?.getStringExtra(EnterpriseSsoWebViewActivity.DOMAIN_TOKEN_KEY)
        } else null
        presenter.onSsoLoginPageAnswered(token, getString(R.string.enterprise_sso_login_canceled))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.enterprise_sso_enter_email_screen, container, false)

    /**
     * These getters look the views up on every access, so they work only while the view exists;
     * otherwise requireView throws.
     */
    private val inputLayout get() = requireView().findViewById<TextInputLayout>(R.id.enterprise_sso_email_input_layout)
    private val progress get() = requireView().findViewById<View>(R.id.enterprise_sso_progress)
    private val continueButton get() = requireView().findViewById<View>(R.id.enterprise_sso_continue_button)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emailEditText = view.findViewById<EditText>(R.id.enterprise_sso_email_edit_text)
        // Filled in before the watcher is added, so the prefilled e-mail does not reach
        // onEmailChanged.
        emailEditText.setText(requireArguments().getParcelable<EmailAuthentication>("authenticationModel")?.email)
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = presenter.onEmailChanged(s?.toString().orEmpty())
        })
        view.findViewById<View>(R.id.back_button).setOnClickListener { presenter.onBackClicked() }
        continueButton.setOnClickListener { presenter.onContinueClicked() }
    }

    override fun showHelpTopic(helpTopic: HelpTopic) = repeatOnCreated {
        inputLayout.error = helpTopic.getText(requireContext())
    }

    override fun showSsoAuthentication(authentication: EnterpriseSingleSignOnAuthentication) = repeatOnCreated {
        findNavController().navigate(
            EnterpriseSingleSignOnEnterEmailScreenDirections
                .actionEnterpriseSingleSignOnEnterEmailScreenToUnlockYourTermiusVaultScreen(authentication)
        )
    }

    override fun showEmailError(errorMessage: String) = repeatOnCreated { inputLayout.error = errorMessage }

    override fun navigateBack() = repeatOnCreated {
        // navigateUp returns false when the graph has nowhere to go up to, and in that case the
        // whole activity finishes.
        if (!findNavController().navigateUp()) requireActivity().finish()
    }

    override fun showSsoUrlError(errorMessage: String) = repeatOnCreated {
        SnackbarHelper.makeSnackbarWithText(requireContext(), requireView(), errorMessage, 0).show()
    }

    override fun showProgressDialog() = repeatOnCreated {
        progress.visibility = View.VISIBLE
        continueButton.isEnabled = false
    }

    override fun hideProgressDialog() = repeatOnCreated {
        progress.visibility = View.GONE
        continueButton.isEnabled = true
    }

    override fun openSsoLoginPage() = repeatOnCreated {
        // When the presenter has no login URL, nothing is launched.
        val url = presenter.ssoLoginUrl ?: return@repeatOnCreated
        // The URL is passed to the web view activity as the intent's data.
        loginPageLauncher.launch(Intent(requireContext(), EnterpriseSsoWebViewActivity::class.java).setData(Uri.parse(url)))
    }

    /**
     * The hint and e-mail check callbacks have no effect on this screen.
     */
    override fun showSsoHint() = Unit

    /**
     * Success only ends the progress state; navigation comes through showSsoAuthentication.
     */
    override fun showSsoSuccess() = hideProgressDialog()

    override fun hideSsoHint() = Unit

    override fun showEmailCheckResult(callingScreen: String) = Unit

    override fun showLoading() = showProgressDialog()

    /**
     * Errors given as resource ids are shown in the same snackbar as URL errors.
     */
    override fun showErrorMessage(errorMessage: Int) = showSsoUrlError(getString(errorMessage))

    override fun clearErrors() = repeatOnCreated { inputLayout.error = null }
}
