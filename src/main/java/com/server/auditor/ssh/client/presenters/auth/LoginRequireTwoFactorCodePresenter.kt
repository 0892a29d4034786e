/*
 * Drives the step of an email and password sign-in where the user enters a two-factor code. The
 * init block builds a LoginInteractor from database adapters, network repositories and key
 * storage, and registers this presenter as its callback. When the user continues with a non-empty
 * code and the network check passes, the stored authentication is copied with the code as otpToken
 * and sent with the encoded password to the interactor. Interactor callbacks are forwarded to the
 * view inside presenterScope, and most of them hide the progress indicator before showing a
 * result, an inline error or a generic error.
 */
package com.server.auditor.ssh.client.presenters.auth

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.contracts.auth.TwoFactorCodeView
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import security.AppApiKeyRepository
import security.EncryptionKeyCryptoSystemRepo
import security.LocalDataClearRepository
import security.SrpSessionRepository
import analytics.Analytics
import remote.LoginApiRepository
import app.device.DeviceInfoProvider
import app.di.AdapterLocator
import app.di.ServiceLocator
import grpc.SignInGrpcRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import local.LocalDataCounterRepository
import app.auth.login.LoginInteractor
import moxy.MvpPresenter
import moxy.presenterScope
import app.sharing.util.ConnectivityUtils

/**
 * Both constructor values are reused on every attempt: emailAuthentication is copied, not changed,
 * so each retry starts from the same base, and encodedPassword is passed along unchanged.
 */
class LoginRequireTwoFactorCodePresenter(
    private val emailAuthentication: EmailAuthentication,
    private val encodedPassword: ByteArray,
) : MvpPresenter<TwoFactorCodeView>(),
    LoginInteractor.Callback {

    private val loginInteractor: LoginInteractor
    /**
     * Latest text from the code input; it starts empty, so continuing before any input shows the
     * required-field error.
     */
    private var code: String = ""

    /**
     * Gathers every dependency the interactor needs and passes this presenter last, so the
     * interactor reports back through the Callback overrides below.
     */
    init {
        val dbDispatcher = Dispatchers.IO
        val groupDbAdapter = AdapterLocator.getInstance().getGroupDb()
        val hostsDbAdapter = AdapterLocator.getInstance().getHostsDb()
        val knownHostsDbAdapter = AdapterLocator.getInstance().getKnownHostsDb()
        val pfRulesDbAdapter = AdapterLocator.getInstance().getPfRulesDb()
        val sshConfigDbAdapter = AdapterLocator.getInstance().getSshConfigDb()
        val identityDbAdapter = AdapterLocator.getInstance().getIdentityDb()
        val sshKeyDbAdapter = AdapterLocator.getInstance().getSshKeyDb()
        val tagDbAdapter = AdapterLocator.getInstance().getTagDb()
        val tagHostDbAdapter = AdapterLocator.getInstance().getTagHostDb()
        val telnetConfigDbAdapter = AdapterLocator.getInstance().getTelnetConfigDb()
        val lastConnectionDbAdapter = AdapterLocator.getInstance().getLastConnectionDb()
        // Receives the eleven table adapters fetched above together with the IO dispatcher.
        val localDataCounterRepository = LocalDataCounterRepository(
            dbDispatcher,
            groupDbAdapter,
            hostsDbAdapter,
            knownHostsDbAdapter,
            pfRulesDbAdapter,
            sshConfigDbAdapter,
            identityDbAdapter,
            sshKeyDbAdapter,
            tagDbAdapter,
            tagHostDbAdapter,
            telnetConfigDbAdapter,
            lastConnectionDbAdapter
        )
        val signInGrpcRepository = SignInGrpcRepository()
        val apiKeyHolder = ServiceLocator.INSTANCE.getApiKeyHolder()
        val fixedPoolDispatcher = ServiceLocator.INSTANCE.getFixedPoolDispatcher()
        val gson = ServiceLocator.INSTANCE.getGson()
        val loginApiRepository = LoginApiRepository(apiKeyHolder, fixedPoolDispatcher, gson)
        val srpSessionRepository = SrpSessionRepository()
        val encryptionKeyRepository = EncryptionKeyCryptoSystemRepo()
        // This provider and the repository below share the same key-value storage from
        // TermiusStorage.
        val deviceInfoRepository = DeviceInfoProvider(
            MobileDeviceHelper(),
            TermiusStorage.getInstance().getKeyValueStorage()
        )
        val appApiKeyRepository = AppApiKeyRepository(
            TermiusStorage.getInstance().getKeyValueStorage(),
            TermiusStorage.getInstance()
        )
        val localDataClearRepository = LocalDataClearRepository(
            Analytics.getInstance(),
            Dispatchers.Main
        )
        loginInteractor = LoginInteractor(
            signInGrpcRepository,
            loginApiRepository,
            localDataCounterRepository,
            srpSessionRepository,
            encryptionKeyRepository,
            deviceInfoRepository,
            appApiKeyRepository,
            localDataClearRepository,
            this
        )
    }

    /**
     * A code made only of whitespace, such as "  ", counts as invalid, so submit stays disabled
     * for it.
     */
    private fun isCodeValid(): Boolean {
        return !code.isEmpty() && !code.isBlank()
    }

    /**
     * Progress is shown before the call and hidden later by whichever callback the interactor
     * reports; for a code "123456" only otpToken changes in the copy.
     */
    private fun login() {
        viewState.showProgress()
        val authentication = emailAuthentication.copy(otpToken = code)
        loginInteractor.login(authentication, encodedPassword)
    }

    /**
     * A further verification request at this step is treated as a rejected code, whatever
     * verificationType is.
     */
    override fun onVerificationRequired(verificationType: Int?) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.onOtpInvalid()
        }
    }

    override fun onWarning(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showInputError(message)
        }
    }

    /**
     * The true flag marks a team account result; onLoginSuccess sends the same model with false.
     */
    override fun onTeamAccountLoaded(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.onLogin2faResult(Login2faAuthResponseModel(authResponseModel, true))
        }
    }

    override fun onLoginSuccess(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.onLogin2faResult(Login2faAuthResponseModel(authResponseModel, false))
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showCodeInput()
    }

    override fun onAuthError() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
        }
    }

    override fun onInvalidServerData() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
        }
    }

    /**
     * Authy errors that carry a code show their own text under the input; any other Authy error
     * marks the OTP as invalid.
     */
    override fun onAuthyError(error: AuthyTokenErrorModel) {
        presenterScope.launch {
            viewState.hideProgress()
            if (error.isAuthyCode) {
                viewState.showInputError(error.authyError)
            } else {
                viewState.onOtpInvalid()
            }
        }
    }

    override fun onError(details: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showInputError(details)
        }
    }

    /**
     * The error's toString() text is shown as the input message.
     */
    override fun onMinimalVersionError(error: MinimalVersionErrorModel) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showInputError(error.toString())
        }
    }

    override fun onServerError(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showInputError(message)
        }
    }

    override fun onSrpInitFailed() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
        }
    }

    /**
     * Continues the flow by handing the credentials back to the interactor; progress is
     * deliberately left visible because login is still running.
     */
    override fun onCredentialsReady(credentials: LoginInteractor.AuthenticationCredentials) {
        presenterScope.launch {
            loginInteractor.startLoginFlow(credentials)
        }
    }

    override fun onLoginFailed() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
        }
    }

    /**
     * A cancelled login is reported to the user as missing internet connection.
     */
    override fun onCancelled() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showErrorDialog(R.string.no_internet_connection)
        }
    }

    /**
     * Leaves the view unchanged; the outcome is shown by the more specific callbacks.
     */
    override fun onFinished() {
    }

    override fun onInfo(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showInputError(message)
        }
    }

    /**
     * Runs on every attach, including re-attaching after recreation, so the input layout is reset
     * each time, while showCodeInput runs only on the first attach.
     */
    override fun attachView(view: TwoFactorCodeView?) {
        super.attachView(view)
        viewState.resetInputLayout()
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.closeFlow()
        }
    }

    /**
     * An empty code shows the required-field error; otherwise connectivity is checked
     * asynchronously and login starts only if the device is connected.
     */
    fun onContinueButtonClicked() {
        presenterScope.launch {
            if (code.isEmpty()) {
                viewState.showRequiredFieldError()
            } else {
                ConnectivityUtils.checkNetworkConnection { isNetworkConnected ->
                    if (!isNetworkConnected) {
                        viewState.showErrorDialog(R.string.no_internet_connection)
                        // Leaves the lambda so login is not attempted without a network.
                        return@checkNetworkConnection
                    }
                    login()
                }
            }
        }
    }

    /**
     * Stores the new text, clears any earlier error by passing null, and recomputes the submit
     * state; for example "" disables submit and "12" enables it.
     */
    fun onCodeChanged(code: String) {
        presenterScope.launch {
            this@LoginRequireTwoFactorCodePresenter.code = code
            viewState.showInputError(null)
            viewState.setSubmitEnabled(isCodeValid())
        }
    }
}
