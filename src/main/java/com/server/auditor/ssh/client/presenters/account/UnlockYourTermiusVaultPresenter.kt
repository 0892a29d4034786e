/*
 * Drives the vault-unlock screen: it turns typed password text into bytes, validates them, and on
 * request checks connectivity before handing the authentication model and password to
 * LoginInteractor. The login, API-key and password-reset interactors report back through the
 * overridden callbacks. Each callback launches in presenterScope and updates the AuthView, mostly
 * by calling showSignUpScreen first and then a retry, finish or help-dialog state. A successful
 * response flows through loginWithApiKey, which records analytics and SSO flags and passes the API
 * key, email, user id and a copy of the password to the authorizer. The password byte array is the
 * state shared across these steps; it is zeroed when the terms screen is shown, on reset and on
 * destroy.
 */
package com.server.auditor.ssh.client.presenters.account

import android.text.Editable
import sync.SyncAccountInteractor as ApiKeyAuthorizer
import com.valmenex.termius.libtermius.wrappers.SessionManager
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.account.AuthView
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.interactors.PasswordValidator
import com.server.auditor.ssh.client.interactors.survey.SurveyInteractor
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.UserPlanModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import app.auth.login.LoginInteractor
import app.auth.login.PasswordResetInteractor
import app.device.DeviceInfoProvider
import app.di.AdapterLocator
import app.di.ServiceLocator
import kotlinx.coroutines.Dispatchers
import app.sharing.util.ConnectivityUtils
import analytics.Analytics
import moxy.MvpPresenter
import moxy.presenterScope
import kotlinx.coroutines.launch
import grpc.SignInGrpcRepository
import security.AppApiKeyRepository
import security.EncryptionKeyCryptoSystemRepo as EncryptionKeyRepository
import security.LocalDataClearRepository
import security.SrpSessionRepository
import remote.LoginApiRepository
import ti.PasswordResetRepository
import local.LocalDataCounterRepository
import sync.encryption.Base64Encoder
import session.SessionManagerWrapper as SessionHelper
import service.SyncServiceHelperWrapper as SyncStateController

class UnlockYourTermiusVaultPresenter(
    private val authenticationModel: AuthenticationModel
) : MvpPresenter<AuthView>(), LoginInteractor.Callback, ApiKeyAuthorizer.Callback,
    PasswordResetInteractor.Callback {

    /**
     * Holds the current password bytes. It is empty until the first text change and replaced on
     * each edit; clearPassword zeroes it in place, so any holder of the same array sees zeros
     * afterwards.
     */
    private var password: ByteArray = ByteArray(0)
    private val passwordValidator = PasswordValidator()
    private val termiusStorage: TermiusStorage = TermiusStorage.getInstance()
    private val analytics = Analytics.getInstance()
    private val loginInteractor: LoginInteractor
    private val apiKeyAuthorizer: ApiKeyAuthorizer
    private val sessionHelper: SessionHelper
    private val syncStateController: SyncStateController
    private val passwordResetInteractor: PasswordResetInteractor
    private val surveyInteractor: SurveyInteractor
    private val localDataCounterRepository: LocalDataCounterRepository

    /**
     * Every collaborator is built here from singletons. localDataCounterRepository must be
     * assigned before loginInteractor because it is one of its constructor arguments, and this
     * presenter is passed as the callback to the login, authorizer and reset interactors.
     */
    init {
        val dispatcher = Dispatchers.IO
        localDataCounterRepository = LocalDataCounterRepository(
            dispatcher,
            AdapterLocator.getInstance().groupDb,
            AdapterLocator.getInstance().hostsDb,
            AdapterLocator.getInstance().knownHostsDb,
            AdapterLocator.getInstance().pfRulesDb,
            AdapterLocator.getInstance().sshConfigDb,
            AdapterLocator.getInstance().identityDb,
            AdapterLocator.getInstance().sshKeyDb,
            AdapterLocator.getInstance().tagDb,
            AdapterLocator.getInstance().tagHostDb,
            AdapterLocator.getInstance().telnetConfigDb,
            AdapterLocator.getInstance().lastConnectionDb
        )

        loginInteractor = LoginInteractor(
            SignInGrpcRepository(),
            LoginApiRepository(
                ServiceLocator.INSTANCE.apiKeyHolder,
                ServiceLocator.INSTANCE.fixedPoolDispatcher,
                ServiceLocator.INSTANCE.gson
            ),
            localDataCounterRepository,
            SrpSessionRepository(),
            EncryptionKeyRepository(),
            DeviceInfoProvider(MobileDeviceHelper(), termiusStorage.keyValueStorage),
            AppApiKeyRepository(termiusStorage.keyValueStorage, termiusStorage),
            LocalDataClearRepository(analytics, Dispatchers.Main),
            this
        )

        apiKeyAuthorizer = ApiKeyAuthorizer(
            TermiusStorage.getInstance().keyValueStorage,
            this
        )

        sessionHelper = SessionHelper(SessionManager.getInstance())


        syncStateController = SyncStateController(AdapterLocator.getInstance().syncServiceHelper)

        passwordResetInteractor = PasswordResetInteractor(
            PasswordResetRepository(
                ServiceLocator.INSTANCE.apiKeyHolder,
                ServiceLocator.INSTANCE.fixedPoolDispatcher
            ),
            this
        )

        surveyInteractor = ServiceLocator.INSTANCE.getSurveyInteractor()
    }

    /**
     * Zeroes the existing array rather than replacing it, so the bytes handed to LoginInteractor
     * by loginWithPassword are wiped as well.
     */
    private fun clearPassword() {
        password.fill(0)
    }

    /**
     * Finishes a login once an AuthResponseModel is available, whether it comes from a password
     * login, a 2FA response or loginWithAuthResponse.
     */
    private suspend fun loginWithApiKey(authResponseModel: AuthResponseModel) {
        val apiKey = authResponseModel.apiKey
        // The copy keeps the authorizer's bytes intact even if clearPassword zeroes the field
        // before authentication completes.
        val savedPassword = password.copyOf()
        val accountResponseModel = authResponseModel.bulkAccountResponse.account
        // Falls back to the model's email when the account or its email is null; a null account
        // still fails the check below.
        val email = accountResponseModel?.email ?: authenticationModel.emailOf()
        val userId = accountResponseModel?.id
        // All five conditions must hold. For example, an empty password (nothing typed, or already
        // cleared) or a missing user id routes to onLoginFailed instead of authenticating.
        if (apiKey != null && savedPassword.isNotEmpty() && email.isNotBlank() && accountResponseModel != null && userId != null) {
            val userInfo = UserPlanModel(accountResponseModel.paymentStatus, userId)
            analytics.setUser(email, userInfo, analytics.getUserProperties(authenticationModel))
            // Sync is switched off and both SSO flags are stored before authenticate is called, so
            // they are already set when the authorizer runs. ssoEnabled is true only when
            // authorizedFeatures is present and its flag is true.
            TermiusApplication.setSyncEnabled(false)
            termiusStorage.setSsoEnabled(accountResponseModel.authorizedFeatures?.ssoEnabled == true)
            termiusStorage.setEnterpriseSso(authenticationModel is EnterpriseSingleSignOnAuthentication)
            apiKeyAuthorizer.authenticate(apiKey, email, userId, savedPassword)
        } else {
            onLoginFailed()
        }
    }

    // Converts the entered text to bytes, wiping every intermediate buffer.
    private fun toPasswordBytes(passwordEditableText: Editable?) =
        if (passwordEditableText.isNullOrBlank()) byteArrayOf()
        else {
            // getChars copies the Editable's characters into a fresh array, which unlike a String
            // can be wiped after encoding.
            val passwordCharArray = CharArray(passwordEditableText.length)
                .also { passwordEditableText.getChars(0, passwordEditableText.length, it, 0) }

            // Each stage's input buffer is filled with zeros once the next stage has produced its
            // output. The returned value is the result of the last encode call.
            Base64Encoder.encode(passwordCharArray)
                .also { passwordCharArray.fill('\u0000') }
                .let { encoded -> Base64Encoder.decode(encoded).also { encoded.fill(0) } }
                .let { decoded -> Base64Encoder.encode(decoded).also { decoded.fill('\u0000') } }
        }

    /**
     * The when has no else branch, so it has to cover every AuthenticationModel subtype. Each
     * branch reads that subtype's email.
     */
    private fun AuthenticationModel.emailOf() = when (this) {
        is EmailAuthentication -> email
        is EnterpriseSingleSignOnAuthentication -> email
        is FirebaseSingleSignOnAuthentication -> email
    }

    /**
     * Runs the validator on the current bytes. With showError true, the view's help dialog is set
     * to the result's helpTopic whether or not the password is valid. The return value is just
     * result.isValid.
     */
    private fun isPasswordValid(showError: Boolean): Boolean {
        val result = passwordValidator.validate(password)
        if (showError)
            viewState.showHelpDialog(result.helpTopic)
        return listOf(result).all { it.isValid }
    }

    /**
     * Puts the view back to its start state and wipes the password before closing the screen. It
     * is called last in onInitialize.
     */
    private fun resetVaultScreen() {
        viewState.apply {
            showSignUpScreen()
            showNextStep()
            showTerms()
        }
        clearPassword()
        viewState.closeScreen()
    }

    /**
     * Stores true under WelcomeScreenPresenter.flowName in the insensitive key-value store.
     */
    private fun saveWelcomeFlag() {
        termiusStorage.insensitiveKeyValueRepository.edit().apply {
            putBoolean(WelcomeScreenPresenter.flowName, true)
            apply()
        }
    }

    /**
     * Passes the live password array, not a copy, so a later clearPassword also wipes what the
     * interactor holds.
     */
    private fun loginWithPassword() {
        viewState.showEmailConfirmation()
        loginInteractor.login(
            authenticationModel = authenticationModel,
            encodedPassword = password
        )
    }

    /**
     * While storage reports that a sync is still required, the connection error is shown instead
     * of moving on to the terms screen.
     */
    fun checkSyncState() {
        presenterScope.launch {
            if (termiusStorage.isSyncRequired)
                viewState.showConnectionError()
            else
                goToTerms()
        }
    }

    /**
     * A 2FA response either takes the team-account path, which hands the response to the view, or
     * goes through the same API-key login used after a normal password login.
     */
    fun onLogin2faResponse(
        response: Login2faAuthResponseModel
    ) {
        presenterScope.launch {
            viewState.showEmailConfirmation()
            if (response.isLoggedInToTeamWithPersonalData)
                onTeamAccountLoaded(response.authResponseModel)
            else
                loginWithApiKey(response.authResponseModel)
        }
    }

    fun showEmailMessage() {
        presenterScope.launch {
            val email = authenticationModel.emailOf()
            viewState.showSuccessMessage(email)
        }
    }

    /**
     * Every edit clears any help dialog, rebuilds the password bytes and re-checks validity
     * without showing errors, so the login button follows the current text. Blank text gives an
     * empty array, which the validator judges.
     */
    fun onPasswordTextChanged(editable: Editable?) {
        presenterScope.launch {
            viewState.showHelpDialog(null)
            password = toPasswordBytes(editable)
            viewState.setLoginButtonEnabled(isPasswordValid(false))
        }
    }

    /**
     * Here validation shows the help topic. Login starts only if the password is valid and the
     * network check reports a connection; otherwise the finish state is shown.
     */
    fun checkAndUnlock() {
        presenterScope.launch {
            if (isPasswordValid(true))
                ConnectivityUtils.checkNetworkConnection { connected ->
                    if (connected) loginWithPassword()
                    else viewState.showFinish()
                }
        }
    }

    fun resetPasswordForEmail(email: String) {
        presenterScope.launch {
            viewState.showEmailConfirmation()
            passwordResetInteractor.sendPasswordReset(email)
        }
    }

    /**
     * Entry point for an auth response obtained elsewhere; it goes through the same checks as
     * onLoginSuccess.
     */
    fun loginWithAuthResponse(authResponse: AuthResponseModel) {
        presenterScope.launch {
            viewState.showEmailConfirmation()
            loginWithApiKey(authResponse)
        }
    }

    /**
     * Hides loading and shows the terms, then wipes the password.
     */
    fun goToTerms() {
        presenterScope.launch {
            viewState.apply {
                hideLoading()
                showTerms()
            }
            clearPassword()
        }
    }

    override fun onFinished() {}

    /**
     * Minimal-version errors are shown as a help message built from the error's toString().
     */
    override fun onMinimalVersionError(error: MinimalVersionErrorModel) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showHelpDialog(HelpTopic.TextMessage(error.toString()))
            }
        }
    }

    /**
     * Besides showing the details, it logs them to analytics.
     */
    override fun onError(details: String) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showHelpDialog(HelpTopic.TextMessage(details))
            }
            analytics.logError(details)
        }
    }

    override fun onLoginSuccess(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            loginWithApiKey(authResponseModel)
        }
    }

    /**
     * Most failure callbacks below share this pattern: return to the sign-up screen, then show
     * retry, finish or a help message.
     */
    override fun onAuthError() {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showRetry()
            }
        }
    }

    override fun onResetError(error: String) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showError(error)
            }
        }
    }

    /**
     * sessionId may be null and is passed to showTitleRes unchanged.
     */
    override fun onVerificationRequired(sessionId: Int?) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showTitleRes(sessionId)
            }
        }
    }

    /**
     * Credentials prepared by the interactor are fed straight back into it to continue the login
     * flow.
     */
    override fun onCredentialsReady(credentials: LoginInteractor.AuthenticationCredentials) {
        presenterScope.launch {
            loginInteractor.startLoginFlow(credentials)
        }
    }

    /**
     * Treated exactly like a failed login.
     */
    override fun onSelectionCleared() = onLoginFailed()

    override fun onLoginFailed() {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showRetry()
            }
        }
    }

    override fun onRetryException(exception: Exception) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showRetry()
            }
        }
    }

    /**
     * Finish exceptions and cancellation lead to the finish state. Retry exceptions, auth errors,
     * invalid server data and SRP init failures lead to retry.
     */
    override fun onFinishException(exception: Exception) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showFinish()
            }
        }
    }

    override fun onCancelled() {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showFinish()
            }
        }
    }

    /**
     * The view receives the response through onAuthSuccess; loginWithApiKey is not called on this
     * path.
     */
    override fun onTeamAccountLoaded(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                onAuthSuccess(authResponseModel)
            }
        }
    }

    override fun onInvalidServerData() {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showRetry()
            }
        }
    }

    override fun onPasswordRequired() {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showPasswordScreen()
            }
        }
    }

    /**
     * For email logins the view gets the email model and the password bytes decoded as a String
     * using the platform default charset. Other models get retry.
     */
    override fun onAuthyError(error: AuthyTokenErrorModel) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                if (authenticationModel is EmailAuthentication)
                    onEmailAuthenticated(
                        authenticationModel,
                        String(password)
                    )
                else showRetry()
            }
        }
    }

    override fun onSrpInitFailed() {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showRetry()
            }
        }
    }

    /**
     * The SSO storage is cleared only for the two single-sign-on models. Then sync is disabled,
     * the session reset, the welcome flag saved and the survey reset. resetVaultScreen runs last,
     * so the password is wiped and the screen closed after all other state.
     */
    override fun onInitialize() {
        presenterScope.launch {
            if (authenticationModel is FirebaseSingleSignOnAuthentication || authenticationModel is EnterpriseSingleSignOnAuthentication) {
                termiusStorage.getSsoStorage(false).clear(null)
            }
            syncStateController.setSyncEnabled(false)
            sessionHelper.reset()
            saveWelcomeFlag()
            surveyInteractor.reset()
            resetVaultScreen()
        }
    }

    /**
     * The analytics entry is a fixed text, not the received message.
     */
    override fun onWarning(message: String) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showHelpDialog(HelpTopic.TextMessage(message))
            }
            analytics.logError("Invalid username/password")
        }
    }

    override fun onServerError(message: String) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showHelpDialog(HelpTopic.TextMessage(message))
            }
        }
    }

    override fun onInfo(message: String) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showHelpDialog(HelpTopic.TextMessage(message))
            }
        }
    }

    override fun onSyncError(message: String) {
        presenterScope.launch {
            viewState.apply {
                showSignUpScreen()
                showHelpDialog(HelpTopic.TextMessage(message))
            }
        }
    }

    /**
     * The password is wiped after the superclass teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewState.showTerms()
        clearPassword()
    }

    /**
     * The initial state depends on the model: progress is visible and submit disabled only for
     * email authentication, and the reverse holds for the SSO models. The email is passed to
     * showUsernameError.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.apply {
            showLoading()
            setProgressVisible(authenticationModel is EmailAuthentication)
            setSubmitEnabled(authenticationModel !is EmailAuthentication)
            showUsernameError(authenticationModel.emailOf())
        }
        analytics.trackLoginScreen(analytics.getUserProperties(authenticationModel))
    }

    /**
     * Every attach, not just the first, sends showWelcome.
     */
    override fun attachView(view: AuthView) {
        super.attachView(view)
        viewState.showWelcome()
    }

    companion object
}
