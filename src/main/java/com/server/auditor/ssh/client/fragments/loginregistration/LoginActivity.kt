/*
 * Shows either a welcome panel or an email and password form in one layout by switching their
 * visibility, and hands the credentials to LoginInteractor, whose Callback this activity
 * implements. Those replies arrive on a background thread, so every handler that touches views
 * goes through runOnUiThread, mostly via showError, which also ends the progress state. Each
 * successful path, whether direct, after the two-factor code screen or after the unsynced personal
 * data flow, ends in finishSignIn. finishSignIn saves the account, sets up encryption keys when an
 * API key came back, and then calls onSignedIn. The sub-flows are navigation graphs shown with
 * showFlowGraph, and they hand their results back through the saved state handle of a back stack
 * entry.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import sync.encryption.Base64Encoder
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import app.auth.login.LoginInteractor
import app.auth.login.SignedInAccountStore
import app.device.DeviceInfoProvider
import com.google.gson.Gson
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.navigation.showFlowGraph
import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import app.di.RestApiClientFactory
import grpc.SignInGrpcRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import local.LocalDataCounterRepository
import remote.LoginApiRepository
import security.AppApiKeyRepository
import security.EncryptionKeyCryptoSystemRepo
import security.LocalDataClearRepository
import security.SrpSessionRepository
import sync.SyncAccountInteractor

/**
 * The welcome and sign-in screens. The welcome flow offers to sign in or to go on without an
 * account (leaving it with back closes the app); the sign-in takes email and password and signs
 * in through [LoginInteractor] (SRP, with the REST sign-in when the service asks for it).
 */
open class LoginActivity : AppCompatActivity(), LoginInteractor.Callback {

    /**
     * Built in onCreate with this activity as its callback, before any click listener is set, so a
     * click never reaches an uninitialized property.
     */
    private lateinit var loginInteractor: LoginInteractor
    private lateinit var welcomeContainer: View
    private lateinit var signInContainer: View
    private lateinit var emailInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var errorText: TextView
    private lateinit var progress: View
    private lateinit var signInButton: Button

    /**
     * Looked up from the singleton on every access, not cached in a field.
     */
    private val storage: TermiusStorage get() = TermiusStorage.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        welcomeContainer = findViewById(R.id.welcome_container)
        signInContainer = findViewById(R.id.sign_in_container)
        emailInput = findViewById(R.id.login_email)
        passwordInput = findViewById(R.id.login_password)
        errorText = findViewById(R.id.login_error)
        progress = findViewById(R.id.login_progress)
        signInButton = findViewById(R.id.login_sign_in_button)
        loginInteractor = createLoginInteractor()

        findViewById<View>(R.id.welcome_sign_in_button).setOnClickListener { showSignIn() }
        findViewById<View>(R.id.welcome_skip_button).setOnClickListener { completeWelcome() }
        signInButton.setOnClickListener { signIn() }

        // Only ACTION_WELCOME_FLOW opens the welcome panel; any other action, including null,
        // opens the sign-in form directly.
        if (intent.action == ACTION_WELCOME_FLOW) {
            showWelcome()
        } else {
            showSignIn()
        }
        // Added at once (not at start, as a lifecycle-bound one would be), so the carousel's own
        // callback, added when it starts, comes before it.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Inside the welcome flow, back on the sign-in form returns to the welcome panel.
                // Otherwise the activity leaves with RESULT_EXIT_APP in the welcome flow, or
                // RESULT_CANCELED outside it.
                if (intent.action == ACTION_WELCOME_FLOW && signInContainer.visibility == View.VISIBLE) {
                    showWelcome()
                } else {
                    setResult(if (intent.action == ACTION_WELCOME_FLOW) RESULT_EXIT_APP else Activity.RESULT_CANCELED)
                    finish()
                }
            }
        })
        // First start: the onboarding carousel (WelcomeScreen) comes first.
        if (intent.action == ACTION_WELCOME_FLOW && savedInstanceState == null) {
            // Runs only when savedInstanceState is null, so a recreated activity does not start
            // the carousel again from here.
            showFlowGraph(WELCOME_CAROUSEL_FLOW, null)
        }
    }

    private fun createLoginInteractor(): LoginInteractor {
        val resolver = contentResolver
        // The API key lambda reads storage.apiKey each time it is invoked rather than capturing it
        // now. All database adapters share this activity's content resolver.
        return LoginInteractor(
            SignInGrpcRepository(),
            LoginApiRepository(RestApiClientFactory { storage.apiKey }, Dispatchers.IO, Gson()),
            LocalDataCounterRepository(
                Dispatchers.IO,
                GroupDBAdapter(resolver),
                HostsDBAdapter(resolver),
                KnownHostsDBAdapter(resolver),
                PFRulesDBAdapter(resolver),
                SshConfigDBAdapter(resolver),
                IdentityDBAdapter(resolver),
                SshKeyDBAdapter(resolver),
                TagDBAdapter(resolver),
                TagHostDBAdapter(resolver),
                TelnetConfigDBAdapter(resolver),
                LastConnectionDBAdapter(resolver),
            ),
            SrpSessionRepository(),
            EncryptionKeyCryptoSystemRepo(),
            DeviceInfoProvider(MobileDeviceHelper(), storage.keyValueStorage),
            AppApiKeyRepository(storage.keyValueStorage, storage),
            LocalDataClearRepository(Analytics.getInstance(), Dispatchers.Main),
            this,
        )
    }

    /**
     * showWelcome and showSignIn each leave exactly one of the two containers visible.
     */
    protected fun showWelcome() {
        welcomeContainer.visibility = View.VISIBLE
        signInContainer.visibility = View.GONE
    }

    protected fun showSignIn() {
        welcomeContainer.visibility = View.GONE
        signInContainer.visibility = View.VISIBLE
    }

    /** Prefills the account and keeps it fixed, for asking the same user's password again. */
    protected fun lockEmail(email: String) {
        emailInput.setText(email)
        // The field stays disabled, but signIn and the two-factor screen still read the email from
        // its text.
        emailInput.isEnabled = false
    }

    private fun completeWelcome() {
        // Skipping without an account stores the same completion flag that a sign-in in the
        // welcome flow stores. apply() writes it asynchronously, before the activity finishes with
        // RESULT_OK.
        storage.preferences.edit()
            .putBoolean(WelcomeScreenPresenter.WELCOME_SCREEN_COMPLETED, true)
            .apply()
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun signIn() {
        // Only the email is trimmed. Spaces in the password are kept.
        val email = emailInput.text.toString().trim()
        val password = passwordInput.text.toString()
        // For example, an email of "  " trims to empty and is rejected here without contacting the
        // service.
        if (email.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.login_fill_in_email_and_password))
            return
        }
        // The old error is cleared, and the button is disabled until a callback ends the progress,
        // so a second login cannot start while one runs.
        errorText.visibility = View.GONE
        setInProgress(true)
        // The password leaves this screen only as Base64 of its characters.
        loginInteractor.login(EmailAuthentication(email), Base64Encoder.encode(password.toCharArray()))
    }

    private fun setInProgress(inProgress: Boolean) {
        progress.visibility = if (inProgress) View.VISIBLE else View.GONE
        signInButton.isEnabled = !inProgress
    }

    /**
     * Wrapped in runOnUiThread because most callers are LoginInteractor callbacks on a background
     * thread. It also re-enables the button.
     */
    private fun showError(message: String) = runOnUiThread {
        setInProgress(false)
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }

    /** Called once the account is stored; the main screen learns of it through the login status. */
    protected open fun onSignedIn() {
        // postValue hands the status to the login status observers on the main thread.
        storage.loginStatus.postValue(LOGIN_STATUS_SUCCESS)
        setResult(RESULT_SIGNED_IN)
        finish()
    }

    /** The account is stored and its encryption keys set up from the password, then signed in. */
    private fun finishSignIn(authResponse: AuthResponseModel) = runOnUiThread {
        // The account is saved before key setup, so it is stored even if setUpEncryptionKeys never
        // calls back.
        SignedInAccountStore(storage).save(authResponse)
        // A sign-in started from the welcome flow also counts as finishing the welcome screen.
        if (intent.action == ACTION_WELCOME_FLOW) {
            storage.preferences.edit()
                .putBoolean(WelcomeScreenPresenter.WELCOME_SCREEN_COMPLETED, true)
                .apply()
        }
        val apiKey = authResponse.apiKey
        // Without an API key, key setup is skipped. Otherwise onSignedIn runs only when
        // setUpEncryptionKeys calls back, with the password read again from the field, so the
        // field must still hold the typed password.
        if (apiKey == null) {
            onSignedIn()
        } else {
            SyncAccountInteractor.setUpEncryptionKeys(apiKey,
                Base64Encoder.encode(passwordInput.text.toString().toCharArray())) { onSignedIn() }
        }
    }

    // LoginInteractor.Callback: the sign-in's replies come on a background thread.

    override fun onError(message: String) = showError(message)

    /**
     * Warnings and info messages use the same error line and also stop the progress.
     */
    override fun onWarning(message: String) = showError(message)

    override fun onInfo(message: String) = showError(message)

    /**
     * A cancel ends the progress without a message.
     */
    override fun onCancelled() = runOnUiThread { setInProgress(false) }

    override fun onAuthError() = showError(getString(R.string.login_wrong_email_or_password))

    /**
     * Shows the server's text when isAuthyCode is set, and the generic invalid-code message
     * otherwise.
     */
    override fun onAuthyError(error: AuthyTokenErrorModel) = showError(
        if (error.isAuthyCode) error.authyError else getString(R.string.login_invalid_two_factor_code)
    )

    override fun onMinimalVersionError(error: MinimalVersionErrorModel) = showError(error.toString())

    /**
     * verificationType is not used; every verification request opens the code screen.
     */
    override fun onVerificationRequired(verificationType: Int?) = runOnUiThread {
        setInProgress(false)
        showTwoFactorCodeScreen()
    }

    /**
     * The account asks for a two-factor code: the code screen signs in again with the same email
     * and password plus the code, and hands the signed-in account back here.
     */
    private fun showTwoFactorCodeScreen() {
        // The form is hidden while the code flow fills the content view.
        signInContainer.visibility = View.GONE
        showFlowGraph(TWO_FACTOR_CODE_FLOW, null)
        // The flow's NavHostFragment must sit in android.R.id.content, or this cast fails.
        val host = supportFragmentManager.findFragmentById(android.R.id.content) as NavHostFragment
        val navController = host.navController
        // The result is read from the entry that is current before navigating, so the code screen
        // must set TWO_FACTOR_CODE_RESULT on that entry. A team login with personal data goes on
        // to the unsynced data flow; any other result finishes the sign-in.
        navController.currentBackStackEntry!!.savedStateHandle
            .getLiveData<Login2faAuthResponseModel>(TWO_FACTOR_CODE_RESULT)
            .observe(this) { result ->
                if (result.isLoggedInToTeamWithPersonalData) {
                    onTeamAccountLoaded(result.authResponseModel)
                } else {
                    finishSignIn(result.authResponseModel)
                }
            }
        // The code screen gets the same trimmed email and Base64 password that signIn sends, so it
        // can repeat the login with the code.
        navController.navigate(
            LoginRegistrationFragmentDirections.toLoginRequireTwoFactorCode(
                EmailAuthentication(emailInput.text.toString().trim()),
                String(Base64Encoder.encode(passwordInput.text.toString().toCharArray())),
            )
        )
        // Added after navigate, so its first call sees the code destination and changes nothing.
        // The form is shown again once navigation leaves that screen.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id != R.id.loginRequireTwoFactorCode) signInContainer.visibility = View.VISIBLE
        }
    }

    /**
     * The server's error code is formatted into the message.
     */
    override fun onServerError(errorCode: String) = showError(getString(R.string.login_server_error, errorCode))

    override fun onLoginSuccess(authResponse: AuthResponseModel) = finishSignIn(authResponse)

    /** A team account while this device holds local data: the user chooses what becomes of it. */
    override fun onTeamAccountLoaded(authResponse: AuthResponseModel) = runOnUiThread {
        setInProgress(false)
        signInContainer.visibility = View.GONE
        // The response travels to the flow as the "authResponseModel" argument.
        showFlowGraph(UNSYNCED_PERSONAL_DATA_FLOW, bundleOf("authResponseModel" to authResponse))
        val host = supportFragmentManager.findFragmentById(android.R.id.content) as NavHostFragment
        // The flow's chosen outcome comes back as an AuthResponseModel under
        // UNSYNCED_PERSONAL_DATA_RESULT and finishes the sign-in.
        host.navController.currentBackStackEntry!!.savedStateHandle
            .getLiveData<AuthResponseModel>(UNSYNCED_PERSONAL_DATA_RESULT)
            .observe(this) { finishSignIn(it) }
    }

    /**
     * onLoginFailed, onInvalidServerData and onSrpInitFailed all show the same generic message.
     */
    override fun onLoginFailed() = showError(getString(R.string.login_failed))

    override fun onInvalidServerData() = showError(getString(R.string.login_failed))

    override fun onSrpInitFailed() = showError(getString(R.string.login_failed))

    override fun onFinished() = runOnUiThread { setInProgress(false) }

    override fun onCredentialsReady(credentials: LoginInteractor.AuthenticationCredentials) {
        // lifecycleScope cancels the login flow if the activity is destroyed.
        lifecycleScope.launch { loginInteractor.startLoginFlow(credentials) }
    }

    companion object {
        /**
         * Compared with intent.action throughout, so callers must start the activity with this
         * exact action.
         */
        const val ACTION_WELCOME_FLOW = "redesignedWelcomeFlowAction"
        /**
         * Posted to storage.loginStatus on success.
         */
        const val LOGIN_STATUS_SUCCESS = "success"
        /** The main screen goes back to the hosts after a sign-in. */
        const val RESULT_SIGNED_IN = 2
        /** Leaving the welcome flow with back closes the app. */
        const val RESULT_EXIT_APP = 12
        /**
         * These flow names and result keys must match the names used by showFlowGraph and the keys
         * the flows' screens write results under.
         */
        private const val UNSYNCED_PERSONAL_DATA_FLOW = "unsynced_personal_data_flow"
        private const val WELCOME_CAROUSEL_FLOW = "welcome_flow"
        private const val UNSYNCED_PERSONAL_DATA_RESULT = "unsyncedPersonalDataResultKey"
        private const val TWO_FACTOR_CODE_FLOW = "login_require_two_factor_code_flow"
        private const val TWO_FACTOR_CODE_RESULT = "loginRequireTwoFactorCodeResultKey"
    }
}
