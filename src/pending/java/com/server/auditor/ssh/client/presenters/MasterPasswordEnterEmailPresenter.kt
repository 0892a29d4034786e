/*
 * Sign-in presenter for the email step: it validates the typed email, then either hands the view
 * an email-based authentication or, when a master password is stored and the network is up, starts
 * enterprise SSO through SsoInteractor. The presenter registers itself as the interactor's
 * listener, so SSO progress, errors and the received token come back through the overridden
 * callbacks, each of which posts its view updates on presenterScope. The email field is shared
 * state: updateEmail replaces it, and validation, SSO start and token authentication all read
 * whatever value it holds at that moment.
 */
package com.server.auditor.ssh.client.presenters

import analytics.Analytics
import auth.ActionBarBinding
import auth.EditBiometricKeyScreenDirections
import auth.EntityKey
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.AuthenticationView
import com.server.auditor.ssh.client.interactors.EmailValidationInteractor
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import app.di.ServiceLocator
import kotlinx.coroutines.launch
import logging.ErrorLogger
import moxy.MvpPresenter
import moxy.presenterScope
import app.sharing.util.ConnectivityUtils
import sso.SsoInteractor

class MasterPasswordEnterEmailPresenter(email: String) : MvpPresenter<AuthenticationView>(),
    SsoInteractor.Listener {
    /**
     * Mutable because updateEmail overwrites it; later calls see the newest value, not the
     * constructor argument.
     */
    private var email: String = email
    private val emailChecker: EmailValidationInteractor = EmailValidationInteractor()
    private val storage: TermiusStorage = TermiusStorage.getInstance()
    private val passwordManager: Analytics = Analytics.getInstance()
    /**
     * Wraps the same storage instance; its hasMasterPassword result picks the branch in
     * loadAccountInfo.
     */
    private val masterPasswordStorage: ActionBarBinding = ActionBarBinding(storage)
    /**
     * Both collaborators get the same key holder, dispatcher and Gson from the service locator,
     * and passing this registers the presenter as listener for the callbacks below.
     */
    private val ssoInteractor = SsoInteractor(
        EntityKey(
            apiKeyHolder = ServiceLocator.INSTANCE.getApiKeyHolder(),
            dispatcher = ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
            gson = ServiceLocator.INSTANCE.getGson()
        ), EditBiometricKeyScreenDirections(
            apiKeyHolder = ServiceLocator.INSTANCE.getApiKeyHolder(),
            dispatcher = ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
            gson = ServiceLocator.INSTANCE.getGson()
        ), this
    )

    // Starts enterprise SSO for the current email only when a network connection is available
    private fun checkEmailAndProceed() {
        passwordManager.trackEmailCheck()
        // The callback receives the connectivity result; when offline no SSO is started and the
        // view only gets its save button back.
        ConnectivityUtils.checkNetworkConnection({ connected: Boolean ->
            if (connected) {
                viewState.hideLoading()
                // Launching in presenterScope ties the SSO start to the presenter's lifetime, so
                // it is cancelled when the presenter is destroyed.
                presenterScope.launch {
                    ssoInteractor.startEnterpriseSso(email)
                }
            } else {
                viewState.showSaveButton()
            }
        })
    }

    fun reset(){

    }

    private fun chooseStartFlow() {
        // Only the analytics call differs between an existing account and none.
        if (storage.hasAccount()) {
            passwordManager.showLogin()
        } else {
            passwordManager.showSignUp()
        }
    }

    override fun onAuthError(error: String) {
        presenterScope.launch {
            passwordManager.saveAuthError(error)
            viewState.showFingerprint()
            viewState.showError(error)
        }
    }

    override fun onSsoStarted() {
        presenterScope.launch {
            viewState.showFingerprint()
            viewState.showSaveButton()
        }
    }

    override fun showOtherLogin() {
        presenterScope.launch {
            viewState.showFingerprint()
            viewState.showSuccess()
        }
    }

    override fun showLoginError() {
        presenterScope.launch {
            viewState.showFingerprint()
            viewState.showKeyPrompt()
        }
    }

    override fun showEmailInput() {
        presenterScope.launch {
            viewState.showFingerprint()
            viewState.showSaveButton()
        }
    }

    /**
     * The token is paired with the email held now, so an updateEmail after SSO started changes the
     * pair.
     */
    override fun onTokenReceived(token: String) {
        presenterScope.launch {
            viewState.showFingerprint()
            val authentication = EnterpriseSingleSignOnAuthentication(email, token)
            viewState.showAuthentication(authentication)
        }
    }

    override fun showRetryDialog() {
        presenterScope.launch {
            viewState.showFingerprint()
            viewState.hideSaveButton()
        }
    }

    override fun showUrl(url: String) {
        presenterScope.launch {
            viewState.showUsername(url)
        }
    }

    /**
     * Runs once per presenter, so the pending flag and the login or sign-up choice are not
     * repeated on reattach.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLoading()
        storage.setEmailCheckPending(true)
        chooseStartFlow()
    }

    /**
     * Runs on every attach, so a recreated view gets the current email as its hint again.
     */
    override fun attachView(view: AuthenticationView) {
        super.attachView(view)
        viewState.showHint(email)
        viewState.showContent()
    }

    /**
     * Help data is shown whatever the result; an invalid email ends here with no further view
     * change.
     */
    fun loadAccountInfo() {
        presenterScope.launch {
            val result = emailChecker.validate(email)
            viewState.showHelpDialog(result.helpData)
            if (result.isValid) {
                viewState.showEmptyState()
                // A stored master password routes to the SSO path; otherwise plain email
                // authentication is handed straight to the view.
                if (masterPasswordStorage.hasMasterPassword()) {
                    checkEmailAndProceed()
                } else {
                    viewState.showAuthentication(
                        EmailAuthentication(
                            email
                        )
                    )
                }
            }
        }
    }

    fun updateEmail(newEmail: String) {
        presenterScope.launch {
            // The assignment happens when the coroutine runs, not synchronously with the call.
            email = newEmail
        }
    }

    fun submitOneTimeToken(oneToken: String) {
        presenterScope.launch {
            ssoInteractor.submitToken(oneToken)
        }
    }

    fun onEmailVerified(verified: Boolean) {
        presenterScope.launch {
            // A false value leaves the view unchanged.
            if (verified) {
                viewState.showPasswordPrompt()
            }
        }
    }

    fun onSsoFailed(code: Int?) {
        presenterScope.launch {
            viewState.showFingerprint()
            // A null code skips logging but the view is still updated.
            if (code != null) {
                ErrorLogger.log("Enterprise SSO failed with $code")
            }
            viewState.hideSaveButton()
        }
    }

    fun showSsoLoading() {
        presenterScope.launch {
            viewState.clearFields()
        }
    }

    override fun showErrorCode(code: Int) {
        presenterScope.launch {
            viewState.showFingerprint()
            // The error code is passed to the view unchanged.
            viewState.showProgress(code)
        }
    }

    override fun onEnterpriseError(error: String) {
        presenterScope.launch {
            viewState.showFingerprint()
            viewState.showError(error)
        }
    }

    override fun showSsoRetry() {
        presenterScope.launch {
            viewState.showFingerprint()
            viewState.hideSaveButton()
        }
    }

    override fun showLoginMessage(error: String) {
        presenterScope.launch {
            viewState.showFingerprint()
            viewState.showError(error)
        }
    }
}
