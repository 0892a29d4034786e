/*
 * Collects a phone number for two-factor set-up and reports the outcome as the host activity's
 * result. It implements the SSH-key editor's view contract, so several of the presenter's
 * callbacks take on meanings of their own here, noted at each one. The send button clears any
 * shown error and passes the trimmed number to the presenter. The presenter is built with the
 * stored API key.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.SshKeyEditView
import com.server.auditor.ssh.client.presenters.EnterPhoneNumberTwoFactorAuthPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The phone-number step of the two-factor set-up: the number the codes go to. Once the server has
 * turned two-factor authentication on, the two-factor screen closes with RESULT_OK.
 */
class EnterPhoneNumberTwoFactorAuthScreen : MvpAppCompatFragment(), SshKeyEditView {

    private val presenter by moxyPresenter {
        // With no stored API key, the presenter gets an empty string rather than null.
        EnterPhoneNumberTwoFactorAuthPresenter(TermiusStorage.getInstance().apiKey?.key.orEmpty())
    }

    private lateinit var phone: EditText
    private lateinit var error: TextView
    private lateinit var send: View
    private lateinit var progress: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.enter_phone_number_two_factor_auth_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        phone = view.findViewById(R.id.phone_number_edit_text)
        error = view.findViewById(R.id.phone_number_error)
        send = view.findViewById(R.id.phone_number_send_button)
        progress = view.findViewById(R.id.phone_number_progress)
        // The lateinit view fields must be assigned before the presenter calls initView or any
        // other view method. Reading one earlier throws UninitializedPropertyAccessException.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        send.setOnClickListener {
            // Hidden first so that an old error does not stay on screen while the new request
            // runs.
            error.visibility = View.GONE
            presenter.sendPhoneNumber(phone.text.toString().trim())
        }
    }

    override fun navigateUp() {
        // RESULT_CANCELED tells the caller that the set-up ended without two-factor being turned
        // on.
        requireActivity().setResult(Activity.RESULT_CANCELED)
        requireActivity().finish()
    }

    override fun showKeyProgress() {
        progress.visibility = View.VISIBLE
        // Disabled while a request runs, so the number cannot be sent twice at once.
        send.isEnabled = false
    }

    override fun hideKeyProgress() {
        progress.visibility = View.GONE
        send.isEnabled = true
    }

    /**
     * Shows the invalid-number text; showKeySaved reuses it for a refused number.
     */
    override fun showKeyNameError() = showKeyError(getString(R.string.two_factor_auth_invalid_phone_number))

    override fun showKeyError(error: String?) {
        // this.error is the TextView field. The parameter of the same name is the text to show.
        this.error.text = error
        this.error.visibility = View.VISIBLE
    }

    /** The network failed. */
    override fun clearKeyFields() = showKeyError(getString(R.string.login_registration_network_error))

    /** The server refused the number. */
    override fun showKeySaved() = showKeyNameError()

    /** Two-factor authentication is on. */
    override fun dismissKeyDialog() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }
}
