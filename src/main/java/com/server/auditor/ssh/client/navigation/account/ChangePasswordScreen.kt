/*
 * A Moxy view for ChangePasswordPresenter: the presenter drives the screen through the
 * ChangePasswordView methods, and the fragment only forwards typing, the confirm tap and Back to
 * it. Every error the presenter reports goes into one text view. The progress indicator and the
 * confirm button's enabled state change only on the presenter's calls. The flow ends by setting a
 * result on the host activity and finishing it.
 */
package com.server.auditor.ssh.client.navigation.account

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.widget.doAfterTextChanged
import app.sharing.util.showKeyboardWhenWindowFocused
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.ChangePasswordView
import com.server.auditor.ssh.client.presenters.account.ChangePasswordPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The start screen of the change-password flow opened from the account screen: the current and
 * the new password, and a button that changes it. The flow ends with RESULT_OK once it is changed.
 */
class ChangePasswordScreen : MvpAppCompatFragment(), ChangePasswordView {

    private val presenter by moxyPresenter { ChangePasswordPresenter() }

    /**
     * Assigned in onViewCreated; if any view method ran before that, reading these would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentPassword: EditText
    private lateinit var newPassword: EditText
    private lateinit var error: TextView
    private lateinit var confirm: View
    private lateinit var progress: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.change_password_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        currentPassword = view.findViewById(R.id.current_password_edit_text)
        newPassword = view.findViewById(R.id.new_password_edit_text)
        error = view.findViewById(R.id.change_password_error)
        confirm = view.findViewById(R.id.change_password_button)
        progress = view.findViewById(R.id.change_password_progress)
        // The views are looked up before the super call, so they are already set when it runs.
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so the callback goes away with the view; while it is
        // registered, Back goes to the presenter instead of the default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { presenter.onBackPressed() }
    }

    override fun initView() {
        // Both watchers send both fields, so the presenter always gets the current pair, whichever
        // field changed.
        currentPassword.doAfterTextChanged { presenter.onPasswordsChanged(currentPassword.text.toString(), newPassword.text.toString()) }
        newPassword.doAfterTextChanged { presenter.onPasswordsChanged(currentPassword.text.toString(), newPassword.text.toString()) }
        confirm.setOnClickListener {
            presenter.onConfirmClicked(
                currentPassword.text.toString(),
                newPassword.text.toString(),
                getString(R.string.change_password_same_as_current),
            )
        }
    }

    override fun navigateUp() = finishFlow(Activity.RESULT_CANCELED)

    override fun finishWithSuccess() = finishFlow(Activity.RESULT_OK)

    private fun finishFlow(resultCode: Int) {
        // setResult comes before finish so the result code reaches the caller.
        requireActivity().setResult(resultCode)
        requireActivity().finish()
    }

    override fun showBadRequestError() = showError(getString(R.string.change_password_wrong_current))

    override fun showChangePasswordError() = showError(getString(R.string.change_password_error))

    override fun showEmptyTokenError() = showError(getString(R.string.otp_invalid_error))

    override fun showNetworkError() = showError(getString(R.string.login_registration_network_error))

    override fun showUnexpectedError() = showError(getString(R.string.login_registration_unexpected_error))

    override fun showErrorSnackBar(message: String) = showError(message)

    override fun showThrottlingError(remainedAttemptCount: Int) =
        showError(getString(R.string.change_password_throttled, remainedAttemptCount))

    override fun showChangePasswordBlocked() = showError(getString(R.string.change_password_blocked))

    override fun updateInputFieldError(errorMessage: String) = showError(errorMessage)

    private fun showError(message: String) {
        error.text = message
        // An empty message hides the error view, so updateInputFieldError("") clears an error that
        // is showing.
        error.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun showProgressDialog() {
        progress.visibility = View.VISIBLE
        confirm.isEnabled = false
    }

    override fun hideProgressDialog() {
        progress.visibility = View.GONE
        // Re-enables confirm without checking the fields; updateConfirmButtonState writes the same
        // property, so whichever of the two runs last decides.
        confirm.isEnabled = true
    }

    override fun showKeyboard() {
        currentPassword.showKeyboardWhenWindowFocused()
    }

    override fun updateConfirmButtonState(isEnabled: Boolean) {
        confirm.isEnabled = isEnabled
    }
}
