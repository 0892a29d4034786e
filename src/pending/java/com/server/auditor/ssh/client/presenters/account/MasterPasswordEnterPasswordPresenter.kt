/*
 * Drives a sign-in screen that turns the typed master password into bytes, submits the email, runs
 * the login and shows each outcome on the view. The view calls the public entry points.
 * onRecoverPassword checks connectivity and then hands the model and the current password bytes to
 * LoginInteractor. The three interactors report back through the overridden Callback methods, each
 * of which launches on presenterScope before touching viewState. Success replies (login, team
 * account, 2FA) all pass through handleAuthResponse, which validates the reply and forwards the
 * API key, email and a password copy to CheckApiKeyInteractor. The masterPassword field is the
 * shared state: it is replaced on every edit and zeroed on destroy, on retry and on auth success.
 */
package com.server.auditor.ssh.client.presenters.account

import android.text.Editable
import ch.CheckApiKeyInteractor
import com.valmenex.termius.libtermius.wrappers.SessionManager
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.EmailAuthenticationView
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.interactors.KeyInteractor
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import app.di.AdapterLocator
import app.di.ServiceLocator
import hh.SessionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import le.SignInGrpcRepository
import app.sharing.util.ConnectivityUtils
import mh.BulkSyncInteractor
import analytics.Analytics
import moxy.MvpPresenter
import moxy.presenterScope
import oe.AppApiKeyRepository
import oe.LocalDataClearRepository
import oe.LocalDataCounterRepository
import oe.LoginApiRepository
import sync.encryption.Base64Encoder
import app.device.DeviceInfoProvider
import ti.EmailRepository
import ti.MasterPasswordStore
import ti.SrpSessionRepo
import vi.DbAdapterSet
import app.auth.login.EmailInteractor
import app.auth.login.LoginInteractor

/**
 * The when expressions over authenticationModel have no else branch, so they compile only while
 * the three listed subtypes cover every case; a new subtype of AuthenticationModel has to be added
 * to each of them.
 */
class MasterPasswordEnterPasswordPresenter(
    private val authenticationModel: AuthenticationModel
) : MvpPresenter<EmailAuthenticationView>(), EmailInteractor.Callback, CheckApiKeyInteractor.Callback, LoginInteractor.Callback {

    /**
     * Starts empty, and an empty array makes handleAuthResponse report onLoginFailed. Each edit
     * assigns a new array instead of writing into this one.
     */
    private var masterPassword: ByteArray = ByteArray(0)
    private val keyInteractor: KeyInteractor = KeyInteractor()
    private val termiusStorage = TermiusStorage.getInstance()
    private val avoAnalytics = Analytics.getInstance()
    /**
     * Bundles eleven DB adapters with the IO dispatcher for LoginInteractor; every adapter is
     * fetched from the same AdapterLocator singleton.
     */
    private val dbAdapterSet: DbAdapterSet = DbAdapterSet(
        Dispatchers.IO,
        AdapterLocator.getInstance().getGroupDBAdapter(),
        AdapterLocator.getInstance().getHostDBAdapter(),
        AdapterLocator.getInstance().getKnownHostsDBAdapter(),
        AdapterLocator.getInstance().getPFRulesDBAdapter(),
        AdapterLocator.getInstance().getSshConfigDBAdapter(),
        AdapterLocator.getInstance().getIdentityDBAdapter(),
        AdapterLocator.getInstance().getSshKeyDBAdapter(),
        AdapterLocator.getInstance().getTagDBAdapter(),
        AdapterLocator.getInstance().getTagHostDBAdapter(),
        AdapterLocator.getInstance().getTelnetConfigDBAdapter(),
        AdapterLocator.getInstance().getLastConnectionDBAdapter(),
    )
    private val credentialsInteractor: LoginInteractor
    private val emailInteractor: EmailInteractor
    private val apiKeyInteractor: CheckApiKeyInteractor
    private val bulkSyncInteractor: BulkSyncInteractor
    private val sessionHandler: SessionHandler
    private val masterPasswordStore: MasterPasswordStore

    /**
     * The property initializers above run before this block, so termiusStorage, avoAnalytics and
     * dbAdapterSet must stay declared above it to be set when they are passed in here.
     */
    init {
        // Passing this registers the presenter as the LoginInteractor.Callback, which receives the
        // results of both login and startLoginFlow.
        credentialsInteractor = LoginInteractor(
            SignInGrpcRepository(),
            SrpSessionRepo(
                ServiceLocator.INSTANCE.getApiKeyHolder(),
                ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
                ServiceLocator.INSTANCE.getGson()
            ),
            dbAdapterSet,
            LocalDataCounterRepository(),
            LocalDataClearRepository(),
            DeviceInfoProvider(MobileDeviceHelper(), termiusStorage.getKeyValueStorage()),
            AppApiKeyRepository(termiusStorage.getKeyValueStorage(), termiusStorage),
            LoginApiRepository(avoAnalytics, Dispatchers.Main),
            this
        )
        emailInteractor = EmailInteractor(
            EmailRepository(
                ServiceLocator.INSTANCE.getApiKeyHolder(),
                ServiceLocator.INSTANCE.getFixedPoolDispatcher()
            ), this
        )
        apiKeyInteractor = CheckApiKeyInteractor(termiusStorage.getKeyValueStorage(), this)
        bulkSyncInteractor = BulkSyncInteractor(termiusStorage)
        sessionHandler = SessionHandler(SessionManager.getInstance())
        masterPasswordStore = MasterPasswordStore(termiusStorage)
    }

    /**
     * Zeroes the array the field currently points to; copies taken earlier, such as the one in
     * handleAuthResponse, keep their bytes.
     */
    private fun clearPassword() {
        masterPassword.fill(0)
    }

    private suspend fun handleAuthResponse(model: AuthResponseModel) {
        val apiKey: ApiKey? = model.apiKey
        // A copy is taken so that a later clearPassword, for example in onAuthSuccess, cannot zero
        // the bytes already handed to checkApiKey.
        val masterPassword: ByteArray = this.masterPassword.copyOf()
        val account = model.bulkAccountResponse.account

        // Falls back to the email of the authentication model when the account has none
        val email = account?.email ?: when (authenticationModel) {
            is EmailAuthentication -> authenticationModel.email
            is EnterpriseSingleSignOnAuthentication -> authenticationModel.email
            is FirebaseSingleSignOnAuthentication -> authenticationModel.email
        }

        // Any missing piece ends the flow as a failed login. Because a null account fails here
        // anyway, the fallback email above only matters when the account exists but has no email.
        if (apiKey == null || masterPassword.isEmpty() || email.isBlank() || account == null) {
            onLoginFailed()
            return
        }
        // The app is marked unlocked before the key check, so that state is already set when
        // checkApiKey reports back.
        TermiusApplication.setLocked(false)
        apiKeyInteractor.checkApiKey(apiKey, email, masterPassword)
    }

    fun onEmailEntered(email: String) {
        presenterScope.launch {
            viewState.showResendTimer()
            emailInteractor.submitEmail(email)
        }
    }

    /**
     * On each keystroke the error is cleared, the password bytes are rebuilt and resend is enabled
     * only if isPasswordNotInUse holds for the new bytes.
     */
    fun onPasswordChanged(editable: Editable?) {
        presenterScope.launch {
            viewState.showEmailError(null)
            masterPassword = convertEditableToBytes(editable)
            viewState.setResendEnabled(isPasswordNotInUse())
        }
    }

    /**
     * Copies the editable into a char array, converts it to bytes, back to chars and to bytes
     * again, zeroing each intermediate array after its use. A null or blank editable gives an
     * empty array, which handleAuthResponse rejects.
     */
    private fun convertEditableToBytes(editable: Editable?): ByteArray {
        if (editable != null && !editable.isBlank()) {
            val chars = CharArray(editable.length)
            editable.getChars(0, editable.length, chars, 0)
            val bytes = Base64Encoder.toBytes(chars)
            chars.fill(0.toChar())

            val password: CharArray = Base64Encoder.toChars(bytes)
            bytes.fill(0)
            val byteArray = Base64Encoder.toBytes(password)
            password.fill(0.toChar())

            return byteArray
        }
        return ByteArray(0)
    }

    /**
     * Wipes the code input and the password bytes when the presenter is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewState.clearCodeInput()
        clearPassword()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLoading()
        viewState.showCodeInput()
    }

    override fun onMinimalVersionError(error: MinimalVersionErrorModel) {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showEmailError(error.toString())
        }
    }

    override fun onCheckApiKeyError(details: String) {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showEmailError(details)
            avoAnalytics.reportSignInError(details)
        }
    }

    override fun onUnlockPrompt() {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showEmailSent()
        }
    }

    override fun onError(error: String) {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showErrorMessage(error)
        }
    }

    override fun onAuthError() {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showRetry()
        }
    }

    override fun onServerError(message: String) {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showPhoneError(message)
        }
    }

    /**
     * Sessions are closed and the logged-out and pending-login flags reset before the profile and
     * bulk sync starts.
     */
    override fun onAuthSuccess() {
        presenterScope.launch {
            viewState.hideResendTimer()

            clearPassword()

            sessionHandler.closeAllSessions()
            termiusStorage.setLoggedOut(false)

            termiusStorage.setPendingLogin(null)
            AdapterLocator.getInstance().getSyncServiceHelper().startProfileAndBulkSync()

            viewState.clearCodeInput()
            clearPassword()
            viewState.showCancel()
        }
    }

    override fun onAuthMessage(message: String) {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showEmailError(message)
        }
    }

    /**
     * Clears the stored master password before showing the hint.
     */
    override fun onFinished() {
        presenterScope.launch {
            masterPasswordStore.clear()
            viewState.hideResendTimer()
            viewState.showPasswordHint()
        }
    }

    override fun onWarning(message: String) {
        presenterScope.launch {
            viewState.showEmailError(message)
            viewState.hideResendTimer()
            avoAnalytics.reportSignInError("Invalid username/password")
        }
    }

    /**
     * Logs in with whatever masterPassword holds at call time, so an empty field here leads to
     * onLoginFailed via handleAuthResponse.
     */
    private fun savePasswordAndContinue() {
        viewState.closeScreen()
        viewState.showResendTimer()
        credentialsInteractor.login(authenticationModel, masterPassword)
    }

    fun onRecoverPassword() {
        presenterScope.launch {
            // The connectivity result arrives in this lambda. Only an available network starts the
            // login; otherwise showSuccess is called.
            ConnectivityUtils.checkNetworkConnection { isAvailable: Boolean ->
                if (isAvailable) {
                    savePasswordAndContinue()
                } else {
                    viewState.showSuccess()
                }
            }
        }
    }

    override fun onNetworkError(e: Exception) {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showRetry()
        }
    }


    /**
     * Team account replies skip saveBulkAccount and go straight to validation.
     */
    override fun onTeamAccountLoaded(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            handleAuthResponse(authResponseModel)
        }
    }

    override fun onInvalidServerData() {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showRetry()
        }
    }

    /**
     * Overloads onError(String); Kotlin picks the override by the argument type.
     */
    override fun onError(e: Exception) {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showSuccess()
        }
    }

    fun onRetryUnlock() {
        presenterScope.launch {
            viewState.hideLoading()
            viewState.clearCodeInput()
            clearPassword()
        }
    }

    /**
     * Displays the model's email through showPasswordError, using the same three-way branch as
     * handleAuthResponse.
     */
    fun showEmailHint() {
        presenterScope.launch {
            viewState.showPasswordError(when (authenticationModel) {
                is EmailAuthentication -> authenticationModel.email
                is EnterpriseSingleSignOnAuthentication -> authenticationModel.email
                is FirebaseSingleSignOnAuthentication -> authenticationModel.email
            })
        }
    }

    override fun onAuthyError(error: AuthyTokenErrorModel) {
        presenterScope.launch {
            viewState.hideResendTimer()
            when (authenticationModel) {
                is EmailAuthentication -> {
                    // Decodes the stored bytes as UTF-8 for the view. Other authentication models
                    // get a retry prompt instead.
                    viewState.showAuthentication(authenticationModel, String(masterPassword, Charsets.UTF_8))
                }

                else -> {
                    viewState.showRetry()
                }
            }
        }
    }

    override fun onSrpInitFailed() {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showRetry()
        }
    }

    /**
     * The bulk account is saved before validation, so it is stored even if handleAuthResponse then
     * reports onLoginFailed.
     */
    override fun onLoginSuccess(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            bulkSyncInteractor.saveBulkAccount(authResponseModel.bulkAccountResponse)
            handleAuthResponse(authResponseModel)
        }
    }

    /**
     * Not a callback override; the view calls this after a 2FA step, and it goes through the same
     * validation as a plain login.
     */
    fun onLogin2faSuccess(login2faAuthResponseModel: Login2faAuthResponseModel) {
        presenterScope.launch {
            viewState.showResendTimer()
            handleAuthResponse(login2faAuthResponseModel.authResponseModel)
        }
    }

    override fun onVerificationRequired(codeLength: Int?) {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showCodeLength(codeLength)
        }
    }

    /**
     * all returns true on an empty list, so a password for which validatePassword returns nothing
     * counts as not in use and enables resend.
     */
    private fun isPasswordNotInUse(): Boolean {
        val hostsInGroup = keyInteractor.validatePassword(masterPassword)
        val isNotInUse = hostsInGroup.all { it.isValid() }
        return isNotInUse
    }

    override fun onInfo(message: String) {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showEmailError(message)
        }
    }

    override fun onCancelled() {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showSuccess()
        }
    }

    /**
     * Starts the login flow with the credentials prepared by LoginInteractor.
     */
    override fun onCredentialsReady(credentials: LoginInteractor.AuthenticationCredentials) {
        presenterScope.launch {
            credentialsInteractor.startLoginFlow(credentials)
        }
    }

    /**
     * Also reached directly from handleAuthResponse when the reply fails validation.
     */
    override fun onLoginFailed() {
        presenterScope.launch {
            viewState.hideResendTimer()
            viewState.showRetry()
        }
    }
}
