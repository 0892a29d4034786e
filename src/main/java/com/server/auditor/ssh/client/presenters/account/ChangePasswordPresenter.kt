/*
 * Checks the two password fields and encodes both passwords. It records the new one as pending in
 * storage, then hands both to a ChangePasswordHandler whose callbacks this presenter implements.
 * Every callback goes through finish, which hides the progress dialog before showing the outcome.
 * The handler is detached in onDestroy.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.ChangePasswordView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import sync.changepassword.ChangePasswordHandler
import sync.encryption.Base64Encoder

/**
 * The change-password screen: the current and the new password go to [ChangePasswordHandler],
 * which re-encrypts the personal items with the keys of the new password and sends them with the
 * change. Passwords travel as the app encodes them for the server (Base64 of the UTF-8 text).
 */
class ChangePasswordPresenter : MvpPresenter<ChangePasswordView>(), ChangePasswordHandler.ChangePasswordCallbacks {

    private val storage = TermiusStorage.getInstance()
    /**
     * Created with this presenter as its callback target. The detach call in onDestroy is the only
     * release shown.
     */
    private val handler = ChangePasswordHandler(this)

    override fun onFirstViewAttach() {
        viewState.initView()
        // Confirm starts disabled until onPasswordsChanged sees both fields filled.
        viewState.updateConfirmButtonState(false)
        viewState.showKeyboard()
    }

    override fun onDestroy() {
        handler.detach()
        super.onDestroy()
    }

    fun onPasswordsChanged(currentPassword: String, newPassword: String) {
        viewState.updateInputFieldError("")
        // Both fields must be non-empty, so "old" and "" leave Confirm disabled.
        viewState.updateConfirmButtonState(currentPassword.isNotEmpty() && newPassword.isNotEmpty())
    }

    fun onConfirmClicked(currentPassword: String, newPassword: String, sameAsCurrentError: String) {
        // These guards repeat the button rule. An unchanged password is then rejected with the
        // caller-supplied message, without touching storage or the handler.
        if (currentPassword.isEmpty() || newPassword.isEmpty()) return
        if (currentPassword == newPassword) {
            viewState.updateInputFieldError(sameAsCurrentError)
            return
        }
        // With no stored API key the click does nothing: no progress dialog and no error.
        val username = storage.apiKey?.username ?: return
        val encodedNewPassword = encode(newPassword)
        // The encoded new password is stored before the handler starts, so it is already pending
        // when any callback runs.
        storage.setPendingPassword(encodedNewPassword)
        viewState.showProgressDialog()
        // Both passwords go as UTF-8 bytes of their encoded text, the new password first, then the
        // current one, then the username.
        handler.start(
            encodedNewPassword.toByteArray(Charsets.UTF_8),
            encode(currentPassword).toByteArray(Charsets.UTF_8),
            username,
        )
    }

    fun onBackPressed() {
        viewState.navigateUp()
    }

    private fun encode(password: String): String =
        String(Base64Encoder.encode(password.toCharArray()))

    /**
     * Runs in presenterScope, so the view calls do not run once that scope is cancelled. The
     * dialog is always hidden before the outcome call.
     */
    private fun finish(show: ChangePasswordView.() -> Unit) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.show()
        }
    }

    override fun onSuccess() = finish { finishWithSuccess() }

    override fun onCancel() = finish { navigateUp() }

    override fun onBadRequest() = finish { showBadRequestError() }

    override fun onAuthBlocked() = finish { showChangePasswordBlocked() }

    /**
     * The stack trace is not passed on to the view.
     */
    override fun onError(stackTrace: String) = finish { showChangePasswordError() }

    override fun onUnknownError() = finish { showUnexpectedError() }

    override fun onNetworkError() = finish { showNetworkError() }

    override fun onOtpError(errorMessage: String) = finish { showErrorSnackBar(errorMessage) }

    override fun onThrottled(throttlingSeconds: Int) = finish { showThrottlingError(throttlingSeconds) }
}
