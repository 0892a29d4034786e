/*
 * Runs a password screen that can sign an account up and then log it in. Typed text becomes an
 * encoded byte array in `password`. Each change runs an email-aware strength check that updates
 * `attempts` and the view's controls. Submission goes through `signUpInteractor`, and
 * `onAccountCreated` then starts `credentialsInteractor.login`. Its callbacks lead through
 * `onCredentialsReady` and `onLoginSuccess` to `completeLogin`, which hands the key, email, id and
 * a password copy to `authInteractor`. Every callback updates the view from `presenterScope`, and
 * `password` is zero-filled when the screen is reset, closed or destroyed.
 */
package com.server.auditor.ssh.client.presenters.account

import android.text.Editable
import sync.SyncAccountInteractor
import com.valmenex.termius.libtermius.wrappers.SessionManager
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.account.AccountAuthView
import com.server.auditor.ssh.client.interactors.AccountInteractor
import com.server.auditor.ssh.client.interactors.DataSharedInteractor
import com.server.auditor.ssh.client.interactors.PasswordRules
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.SecurityToken
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.UserPlanModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import app.di.ServiceLocator
import app.di.AdapterLocator
import password.EmailPasswordChecker
import password.PasswordHashInteractor
import remote.HashRepository
import app.notifications.PlayIntegrityRepository
import remote.LoginApiRepository
import grpc.SignInGrpcRepository
import auth.SignUpRepository
import security.SrpSessionRepository
import security.EncryptionKeyCryptoSystemRepo
import security.AppApiKeyRepository
import security.LocalDataClearRepository
import app.device.DeviceInfoProvider
import app.auth.login.LoginInteractor
import login.SignUpInteractor
import login.SignUpInteractor.Callback as SignUpCallback
import app.auth.login.LoginInteractor.Callback as LoginCallback
import analytics.Analytics
import moxy.MvpPresenter
import moxy.presenterScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sync.encryption.Base64Encoder
import local.LocalDataCounterRepository
import service.SyncServiceHelperWrapper
import session.SessionManagerWrapper
import oe.InsensitiveKeyValueStore

/**
 * `source` equal to 109 marks the welcome flag, and together with `isSignUp == false` it takes the
 * single sign-on branch in `prepareLoginState`. `isSignUp` also sets sync, the retry count,
 * analytics logging and the sign-up call. `isExistingUser` is shown in the account state and saved
 * after the account is created.
 */
class SetupPasswordToSignUpPresenter(
    private val source: Int,
    private val authenticationModel: AuthenticationModel,
    private val isSignUp: Boolean,
    private val isExistingUser: Boolean
) : MvpPresenter<AccountAuthView>(), SignUpCallback, LoginCallback, SyncAccountInteractor.Callback {

    private val termiusStorage: TermiusStorage = TermiusStorage.getInstance()
    /**
     * Set from the checker's result on every password change and reset to 0 when hashing fails;
     * `hasEnoughAttempts` needs at least 3.
     */
    private var attempts: Int = 0
    /**
     * Holds the encoded form returned by `toPassword`, and is empty when the field is null or
     * blank. Interactors get `copyOf` copies, so `clearPassword` wipes only this array.
     */
    private var password: ByteArray = ByteArray(0)

    private val avoAnalytics = Analytics.getInstance()
    private val passwordRules = PasswordRules()
    private val emailPasswordChecker = EmailPasswordChecker()
    private val passwordHashInteractor = PasswordHashInteractor(
        HashRepository(ServiceLocator.INSTANCE.fixedPoolDispatcher),
        avoAnalytics
    )
    private val accountInteractor = AccountInteractor(
        PlayIntegrityRepository(
            ServiceLocator.INSTANCE.apiKeyHolder,
            ServiceLocator.INSTANCE.fixedPoolDispatcher
        )
    )
    /**
     * Passes this presenter as the callback, so sign-up results come back through overrides such
     * as `onAccountCreated` and `onSignUpError`.
     */
    private val signUpInteractor = SignUpInteractor(
        SignUpRepository(),
        SrpSessionRepository(),
        avoAnalytics,
        this
    )
    /**
     * Counters over the local database adapters, all read on `Dispatchers.IO`; they are passed to
     * the login interactor below.
     */
    private val databaseAdapters = LocalDataCounterRepository(
        Dispatchers.IO,
        AdapterLocator.getInstance().getGroupDb(),
        AdapterLocator.getInstance().getHostsDb(),
        AdapterLocator.getInstance().getKnownHostsDb(),
        AdapterLocator.getInstance().getPfRulesDb(),
        AdapterLocator.getInstance().getSshConfigDb(),
        AdapterLocator.getInstance().getIdentityDb(),
        AdapterLocator.getInstance().getSshKeyDb(),
        AdapterLocator.getInstance().getTagDb(),
        AdapterLocator.getInstance().getTagHostDb(),
        AdapterLocator.getInstance().getTelnetConfigDb(),
        AdapterLocator.getInstance().getLastConnectionDb()
    )
    /**
     * Also calls back into this presenter, through `onCredentialsReady`, `onLoginSuccess` and the
     * login error overrides.
     */
    private val credentialsInteractor = LoginInteractor(
        SignInGrpcRepository(),
        LoginApiRepository(
            ServiceLocator.INSTANCE.apiKeyHolder,
            ServiceLocator.INSTANCE.fixedPoolDispatcher,
            ServiceLocator.INSTANCE.gson
        ),
        databaseAdapters,
        SrpSessionRepository(),
        EncryptionKeyCryptoSystemRepo(),
        DeviceInfoProvider(
            MobileDeviceHelper(),
            termiusStorage.keyValueStorage
        ),
        AppApiKeyRepository(
            termiusStorage.keyValueStorage,
            termiusStorage
        ),
        LocalDataClearRepository(avoAnalytics, Dispatchers.Main),
        this
    )
    /**
     * Receives the final `authenticate` call from `completeLogin` and reports back through this
     * presenter's `SyncAccountInteractor.Callback` methods.
     */
    private val authInteractor = SyncAccountInteractor(termiusStorage.keyValueStorage, this)
    private val syncServiceHelper = SyncServiceHelperWrapper(AdapterLocator.getInstance().getSyncServiceHelper())
    private val sessionManagerWrapper = SessionManagerWrapper(SessionManager.getInstance())
    private val keyValueStore = InsensitiveKeyValueStore(termiusStorage.insensitiveKeyValueRepository)
    private val surveyInteractor = ServiceLocator.INSTANCE.getSurveyInteractor()
    private val storageInteractor = DataSharedInteractor(termiusStorage)

    /**
     * Each job is cancelled before it is replaced, so only the newest validation or hint run can
     * change the view.
     */
    private var validationJob: Job? = null
    private var hintsJob: Job? = null

    fun showAccountState() {
        presenterScope.launch {
            viewState.showAccountState(source, isExistingUser, isSignUp)
            viewState.clearInputFields()
            clearPassword()
        }
    }

    fun startValidation() {
        presenterScope.launch {
            startValidationDelayedIfNecessary()
        }
    }

    fun onPasswordChanged(password: Editable?) {
        presenterScope.launch {
            viewState.showErrorMessage(null)
            // The new array replaces the field's reference. Earlier copies already handed to
            // interactors are not affected.
            this@SetupPasswordToSignUpPresenter.password = password.toPassword()
            startPasswordHintsDelayed()
        }
    }

    /**
     * Disables remember-me, save and login and shows loading, then hashes the current password and
     * branches on the result. For example, an `Error` sets `attempts` to 0, so `hasEnoughAttempts`
     * stays false until the next hint run. Results not listed fall into the empty `else`.
     */
    private fun startValidationDelayedIfNecessary() {
        validationJob?.cancel()
        validationJob = presenterScope.launch {
            viewState.setRememberMeChecked(false)
            viewState.setSaveButtonEnabled(false)
            viewState.setLoginEnabled(false)
            viewState.setLoadingVisible(true)
            when (passwordHashInteractor.hash(password)) {
                is PasswordHashInteractor.Result.Error -> {
                    attempts = 0
                    viewState.showErrorCode(attempts)
                    viewState.setPasswordVisible(false)
                    viewState.showSocialLoginButtons()
                }
                PasswordHashInteractor.Result.Rejected, PasswordHashInteractor.Result.Invalid -> {
                    viewState.showSignUpScreen()
                }

                PasswordHashInteractor.Result.Unsupported -> {
                    viewState.showProgress()
                }
                else -> {}
            }

            // Runs after every branch, so loading is hidden whatever the hash result was.
            viewState.setLoginEnabled(false)
            viewState.setLoadingVisible(false)
        }
    }

    private fun startPasswordHintsDelayed() {
        // Cancels any running hash as well, so a result for older text cannot overwrite the hints
        // for the new text.
        validationJob?.cancel()
        hintsJob?.cancel()
        hintsJob = presenterScope.launch {
            viewState.setLoadingVisible(false)
            // This `when` is an expression without `else`, so these three types must cover every
            // `AuthenticationModel`.
            val email = when (authenticationModel) {
                is EmailAuthentication -> authenticationModel.email
                is EnterpriseSingleSignOnAuthentication -> authenticationModel.email
                is FirebaseSingleSignOnAuthentication -> authenticationModel.email
            }
            // A blank email is dropped, so the checker then gets an empty list instead of `[""]`.
            val result = emailPasswordChecker.check(password, listOf(email).filter(String::isNotBlank))
            attempts = result.attempts
            viewState.showErrorCode(attempts)
            viewState.setPasswordVisible(isPasswordAcceptable())
            showPasswordHint(result.messages.firstOrNull(), result.warnings.firstOrNull())
        }
    }

    /**
     * True only when the password rules pass and `attempts >= 3`. For example, valid text with
     * `attempts` of 2 is rejected.
     */
    private fun isPasswordAcceptable(): Boolean =
        listOf(passwordRules.validate(password)).all { it.isValid } && hasEnoughAttempts()

    /**
     * `showMessage` and `showWarning` run for any non-null text, even blank, but the flags below
     * count only non-blank text. Examples: a null hint with the warning "weak" enables save,
     * disables login and unchecks remember-me. A hint of "x" with no warning disables save and
     * login and checks remember-me. Neither hint nor warning, with `attempts` of 3, enables login.
     */
    private fun showPasswordHint(hint: String?, warning: String?) {
        if (hint != null) {
            viewState.showMessage(hint)
        }
        if (warning != null) {
            viewState.showWarning(warning)
        }
        val hasHint = !hint.isNullOrBlank()
        val hasWarning = !warning.isNullOrBlank()
        viewState.setSaveButtonEnabled(!hasHint && hasWarning)
        viewState.setLoginEnabled(!hasHint && !hasWarning && hasEnoughAttempts())
        viewState.setRememberMeChecked(hasHint)
    }

    fun closeScreen() {
        presenterScope.launch {
            viewState.closeScreen()
            viewState.clearInputFields()
            clearPassword()
        }
    }

    fun finishLoading() {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showSsoPrompt()
        }
    }

    /**
     * Does nothing if the password is not acceptable. Both SSO model types go straight to sign-up
     * with no token. For an email model this method sends nothing itself: it runs the account
     * check and either shows the error message or restores the form. Email sign-up is sent by the
     * token methods below.
     */
    fun checkSsoAndSubmit() {
        presenterScope.launch {
            if (!isPasswordAcceptable()) {
                return@launch
            }
            if (authenticationModel is FirebaseSingleSignOnAuthentication ||
                authenticationModel is EnterpriseSingleSignOnAuthentication) {
                submitWithSecurityToken(null)
                return@launch
            }
            viewState.showLoginForm()
            when (val result = accountInteractor.check()) {
                is AccountInteractor.Result.Error -> viewState.showInfoMessage(result.message)
                else -> {
                    viewState.showSignUpForm()
                    viewState.clearErrorState()
                }
            }
        }
    }

    /**
     * Called from `onAccountCreated` only; the login interactor receives a copy, so later clearing
     * of `password` does not change what it sent.
     */
    private fun submitPassword() {
        viewState.showLoginForm()
        val pass = password.copyOf()
        credentialsInteractor.login(authenticationModel, pass)
    }

    fun submitRecaptchaToken(responseToken: String) {
        presenterScope.launch {
            submitWithSecurityToken(SecurityToken.ReCaptchaToken(responseToken))
        }
    }

    fun submitIntegrityToken(integrityToken: String) {
        presenterScope.launch {
            submitWithSecurityToken(SecurityToken.PlayIntegrityToken(integrityToken))
        }
    }

    /**
     * Only `EmailAuthentication` gets the token, through `copy`. SSO models are sent unchanged, so
     * a token passed with them is not used.
     */
    private fun submitWithSecurityToken(token: SecurityToken?) {
        viewState.showLoginForm()
        val pass = password.copyOf()
        val authModel = when (authenticationModel) {
            is EmailAuthentication -> authenticationModel.copy(securityToken = token)
            is EnterpriseSingleSignOnAuthentication,
            is FirebaseSingleSignOnAuthentication -> authenticationModel
        }
        signUpInteractor.signUp(authModel, pass, isSignUp)
    }

    private fun clearPassword() {
        // Zero-fills in place and keeps the length, so a filled array is not made empty.
        password.fill(0)
    }

    fun showVerifiedState() {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.clearErrorState()
        }
    }

    override fun onInitialize() {
        presenterScope.launch {
            prepareLoginState()
        }
    }

    /**
     * Logs first, then stores the existing-user flag, then starts login with the same password.
     */
    override fun onAccountCreated() {
        presenterScope.launch {
            logSignUpWasCompleted()
            keyValueStore.saveExistingUserFlag(isExistingUser)
            submitPassword()
        }
    }

    /**
     * Returns at once when not signing up. Otherwise it logs the sign-up with the email picked the
     * same way as in the hints code.
     */
    private fun logSignUpWasCompleted() {
        if (!isSignUp) {
            return
        }
        val email = when (authenticationModel) {
            is EmailAuthentication -> authenticationModel.email
            is EnterpriseSingleSignOnAuthentication -> authenticationModel.email
            is FirebaseSingleSignOnAuthentication -> authenticationModel.email
        }
        avoAnalytics.logSignUpStarted(
            email,
            avoAnalytics.sourceName(source),
            avoAnalytics.authType(authenticationModel),
            false,
            "14"
        )
    }

    override fun onMinimalVersionError(error: MinimalVersionErrorModel) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showErrorMessage(error.toString())
        }
    }

    override fun onNetworkError() {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showNetworkError()
        }
    }

    override fun onUnexpectedError() {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.hideLoginForm()
        }
    }

    override fun onFormReset(message: String) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showSsoPrompt()
        }
    }

    override fun onSignUpError(details: String) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showErrorMessage(details)
        }
    }

    override fun onNetworkFailure() {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showNetworkError()
        }
    }

    override fun onAccountError(message: String) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.clearErrorState()
        }
    }

    override fun onFailure(message: String) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showErrorMessage(message)
        }
    }

    override fun onError(message: String) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showErrorMessage(message)
        }
    }

    override fun onServerError(message: String) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showErrorMessage(message)
        }
    }

    override fun onSyncError(message: String) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showErrorMessage(message)
        }
    }

    /**
     * Worked cases: `source` 109 with `isSignUp` false writes the welcome flag, shows retry count
     * 1, enables storage and hides progress. `source` 109 with `isSignUp` true writes the flag and
     * shows count 2 only. Any other source skips both the flag and the storage step.
     */
    private fun prepareLoginState() {
        syncServiceHelper.setSyncEnabled(isSignUp)
        sessionManagerWrapper.reset()
        surveyInteractor.reset()

        if (source == 109) {
            markWelcomeShown()
        }

        val isSingleSignOn = source == 109 && !isSignUp

        viewState.showSignUpForm()
        viewState.clearInputFields()
        clearPassword()

        if (isSignUp) {
            viewState.showRetryCount(2)
        } else {
            viewState.showRetryCount(1)
        }

        if (isSingleSignOn) {
            storageInteractor.setStorageEnabled(true)
            viewState.hideProgress()
        }
    }

    /**
     * Stores `true` under `WelcomeScreenPresenter.flowName` in the insensitive key-value
     * repository.
     */
    private fun markWelcomeShown() {
        termiusStorage.insensitiveKeyValueRepository
            .edit()
            .putBoolean(WelcomeScreenPresenter.flowName, true)
            .apply()
    }

    /**
     * The email comes from the server account when present, and otherwise from the model. Login
     * fails through `onLoginFailed` when the API key, account or user id is null, the password
     * copy is empty, or the email is blank.
     */
    private suspend fun completeLogin(authResponse: AuthResponseModel) {
        val apiKey = authResponse.apiKey
        val pass = password.copyOf()
        val account = authResponse.bulkAccountResponse.account

        val email = account?.email ?: when (authenticationModel) {
            is EmailAuthentication -> authenticationModel.email
            is EnterpriseSingleSignOnAuthentication -> authenticationModel.email
            is FirebaseSingleSignOnAuthentication -> authenticationModel.email
        }

        val userId = account?.id

        // `pass.isEmpty()` is true when the field was null or blank at its last change, because
        // `toPassword` then returns an empty array.
        if (apiKey == null || pass.isEmpty() || email.isBlank() || account == null || userId == null) {
            onLoginFailed()
            return
        }

        val userPlanModel = UserPlanModel(account.paymentStatus, userId)
        avoAnalytics.setUserProfile(email, userPlanModel, avoAnalytics.authType(authenticationModel))
        TermiusApplication.setSyncEnabled(false)
        // A missing `authorizedFeatures` or `ssoEnabled` value counts as disabled.
        termiusStorage.setSsoEnabled(account.authorizedFeatures?.ssoEnabled == true)
        // Gets its own copy of `password`, made at the start of this method.
        authInteractor.authenticate(apiKey, email, userId, pass)
    }

    override fun onLoginSuccess(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            completeLogin(authResponseModel)
        }
    }

    override fun onCredentialsReady(credentials: LoginInteractor.AuthenticationCredentials) {
        presenterScope.launch {
            // Hands the credentials back to the same interactor to continue its flow, which ends
            // in `onLoginSuccess` or one of the failure callbacks.
            credentialsInteractor.startLoginFlow(credentials)
        }
    }

    override fun onInvalidServerData() {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.hideLoginForm()
        }
    }

    override fun onSrpInitFailed() {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.hideLoginForm()
        }
    }

    override fun onAuthError() {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.hideLoginForm()
        }
    }

    override fun onVerificationRequired(deviceId: Int?) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.setSelectedItem(deviceId)
        }
    }

    override fun onSelectionCleared() {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.setSelectedItem(null)
        }
    }

    override fun onAuthyError(error: AuthyTokenErrorModel) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.hideLoginForm()
        }
    }

    override fun onLoginFailed() {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.hideLoginForm()
        }
    }

    override fun onTeamAccountLoaded(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            viewState.showSignUpForm()
        }
    }

    override fun onWarning(message: String) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showErrorMessage(message)
        }
    }

    /**
     * Intentionally a no-op: finishing triggers no view change here.
     */
    override fun onFinished() {

    }

    override fun onInfo(message: String) {
        presenterScope.launch {
            viewState.showSignUpForm()
            viewState.showToast(message)
        }
    }

    override fun onCancelled() {
        presenterScope.launch {
            // `onUnexpectedError` launches its own coroutine, so this shows the sign-up form and
            // hides the login form one dispatch later.
            onUnexpectedError()
        }
    }

    companion object {}

    override fun attachView(view: AccountAuthView) {
        super.attachView(view)
        // Runs on every attach, including re-attaches, while `onFirstViewAttach` runs only for the
        // first one.
        viewState.showValidationError()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the input fields and wipes `password` after the superclass has finished
        // destroying.
        viewState.clearInputFields()
        clearPassword()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showEmptyState()
        avoAnalytics.screenOpened(avoAnalytics.authType(authenticationModel))
    }

    /**
     * `attempts` comes from the last checker result, or 0 after a hash error, so login stays
     * locked until the checker reports at least 3.
     */
    private fun hasEnoughAttempts(): Boolean {
        return attempts >= 3
    }

    // Round-trips the text through the encoder, wiping every intermediate buffer.
    private fun Editable?.toPassword(): ByteArray {
        // Whitespace-only text counts as blank and gives an empty array, just like null.
        return if (this != null && isNotBlank()) {
            val chars = CharArray(length)
            getChars(0, length, chars, 0)
            val encoded = Base64Encoder.encode(chars)
            // The characters are wiped as soon as their encoding exists, and the encoding is wiped
            // once it has been decoded back to characters.
            chars.fill(0.toChar())
            val decoded = Base64Encoder.decode(encoded)
            encoded.fill(0)

            // The returned array is the second encoding. `also` wipes the decoded characters only
            // after that encoding has been made.
            Base64Encoder.encode(decoded).also {
                decoded.fill(0.toChar())
            }
        } else {
            ByteArray(0)
        }
    }
}
