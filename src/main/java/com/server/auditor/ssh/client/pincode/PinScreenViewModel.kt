/*
 * Holds the lock screen's state across its entry fragments and configuration changes. The activity
 * sets the mode, each fragment binds itself through its updateFragmentView overload, and its
 * events call the handlers here. Every finished path ends in screenResult, which the activity
 * turns into setResult and finish. A success is first parked in pendingResult and is emitted only
 * once. Bound views are kept as nullable fields, and handlers return early while none is bound.
 */
package com.server.auditor.ssh.client.pincode

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.auth.login.LoginInteractor
import app.device.DeviceInfoProvider
import com.google.gson.Gson
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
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
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import app.di.RestApiClientFactory
import grpc.SignInGrpcRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import local.LocalDataCounterRepository
import com.server.auditor.ssh.client.pincode.pattern.widget.LockPatternView
import com.server.auditor.ssh.client.pincode.pattern.widget.PatternUtils
import pin.PinCodeSettings
import pincode.ui.PatternUnlockView
import pincode.ui.PinScreenView
import pincode.ui.UnlockView
import remote.LoginApiRepository
import security.AppApiKeyRepository
import security.EncryptionKeyCryptoSystemRepo
import security.LocalDataClearRepository
import security.SrpSessionRepository

/**
 * The PIN screen's logic. Unlock and Confirm check the entered PIN against the stored one; SetPin
 * asks for a new PIN twice and stores it when both entries match. A correct unlock clears the
 * app's locked state. A signed-in user may unlock with the master password instead (the account
 * password): it is checked by signing in to the account again. With a lock pattern, the pattern
 * screen unlocks and confirms; SetPattern has a new pattern drawn, then drawn again to confirm.
 */
class PinScreenViewModel : ViewModel() {

    enum class Mode { Unlock, Confirm, SetPin, SetPattern }

    /**
     * Stays Unlock until setMode is called; the activity calls it on every onCreate.
     */
    private var mode = Mode.Unlock
    private var view: UnlockView? = null
    /**
     * The first entry while setting a PIN; null means the next entry is a first one.
     */
    private var firstPin: String? = null
    /**
     * A result waiting to be emitted; it is cleared once sent, so it goes out only once.
     */
    private var pendingResult: Int? = null

    private val _screenResult = MutableLiveData<Int>()

    /** The activity result the screen finishes with. */
    val screenResult: LiveData<Int> = _screenResult

    private var passwordView: PinScreenView? = null
    /**
     * The master password typed so far, as bytes; it starts empty, so unlock starts disabled.
     */
    private var password = ByteArray(0)

    private val _showMasterPassword = MutableLiveData<Boolean>()

    /** The master password entry replaces the PIN entry. */
    val showMasterPassword: LiveData<Boolean> = _showMasterPassword

    private var patternView: PatternUnlockView? = null

    /** The pattern drawn first when setting one; the second drawing must match it. */
    private var firstPattern: String? = null

    /** The pattern just drawn, taken by the continue button. */
    private var drawnPattern: String? = null

    private val _leaveApp = MutableLiveData<Boolean>()

    /** Back on the unlock screen: the app goes to the background, it is never left unlocked. */
    val leaveApp: LiveData<Boolean> = _leaveApp

    fun setMode(mode: Mode) {
        this.mode = mode
    }

    /**
     * Runs each time the PIN fragment binds its view and rebuilds the whole screen from the state
     * here, so a recreated view shows the same step.
     */
    fun updateFragmentView(view: UnlockView) {
        this.view = view
        view.setPinCount(PIN_LENGTH)
        // The master password option appears only when unlocking with a user signed in; Confirm
        // always needs the PIN.
        view.setMasterPasswordButtonVisible(mode == Mode.Unlock && TermiusStorage.getInstance().isLoggedIn)
        view.setDescriptionVisible(false)
        view.setTitleVisible(true)
        view.setPinContainerVisible(true)
        view.setPinEntryVisible(true)
        view.resetLockImageScale()
        // In SetPin, firstPin picks the prompt: null asks for a new PIN, and anything else asks
        // for the repeat.
        when {
            mode != Mode.SetPin -> view.showUnlockTitle()
            firstPin == null -> view.showSetPinPrompt()
            else -> view.showRepeatPinPrompt()
        }
        view.showKeyboard()
    }

    fun onPinCodeEntered(pinCode: String) {
        val view = view ?: return
        // Entries shorter than PIN_LENGTH are ignored without feedback, e.g. "123" when PIN_LENGTH
        // is 4.
        if (pinCode.length < PIN_LENGTH) {
            return
        }
        val storage = TermiusStorage.getInstance()
        val pinCodeSettings = PinCodeSettings()
        // SetPin takes two entries: "1234" then "1234" stores the PIN and finishes, while "1234"
        // then "1243" shows the mismatch error and starts over from the first entry.
        if (mode == Mode.SetPin) {
            val first = firstPin
            when {
                first == null -> {
                    firstPin = pinCode
                    view.clearPinEntry()
                    view.showErrorMessage(null)
                    view.showRepeatPinPrompt()
                }
                first == pinCode -> {
                    pinCodeSettings.setPinCode(storage.keyValueStorage, pinCode)
                    finish(view)
                }
                else -> {
                    firstPin = null
                    view.clearPinEntry()
                    view.showSetPinPrompt()
                    view.showErrorMessage(string(R.string.pin_codes_do_not_match))
                }
            }
        } else if (pinCodeSettings.isPinCodeCorrect(storage.keyValueStorage, pinCode)) {
            if (mode == Mode.Unlock) {
                TermiusApplication.setLocked(false)
                storage.clearFlagPinResume()
            }
            finish(view)
        } else {
            // A wrong PIN clears the entry for another try.
            view.clearPinEntry()
            view.showErrorMessage(string(R.string.incorrect_pin_code))
        }
    }

    fun onBackPressed() {
        // Other modes finish with RESULT_CANCELED; Unlock only asks the activity to go to the
        // background.
        if (mode == Mode.Unlock) {
            _leaveApp.value = true
        } else {
            _screenResult.value = Activity.RESULT_CANCELED
        }
    }

    fun onUnlockWithMasterPasswordClick() {
        _showMasterPassword.value = true
    }

    fun updateFragmentView(view: PinScreenView) {
        passwordView = view
        view.bindEvents()
        view.setUnlockEnabled(password.isNotEmpty())
    }

    fun onPasswordFieldTextChanged(bytes: ByteArray) {
        // The old array is overwritten with zeros before the reference is replaced, so the dropped
        // array no longer holds the typed bytes.
        password.fill(0)
        password = bytes
        passwordView?.setUnlockEnabled(bytes.isNotEmpty())
    }

    fun onUnlockButtonClick() {
        val view = passwordView ?: return
        // The account email is the stored API key's username; without one there is nothing to sign
        // in with, so an error shows and no request is sent.
        val email = TermiusStorage.getInstance().apiKey?.username
        if (email.isNullOrEmpty()) {
            view.showUnexpectedError()
            return
        }
        // Input and the unlock button stay off until onMasterPasswordChecked answers.
        view.showProgress()
        view.setInputEnabled(false)
        view.setUnlockEnabled(false)
        // The interactor gets a copy, so zeroing password on the next text change leaves the array
        // it signs in with as it was.
        createLoginInteractor().login(EmailAuthentication(email), password.copyOf())
    }

    /** The account's sign-in answered: a right master password unlocks the app. */
    private fun onMasterPasswordChecked(isCorrect: Boolean, error: String?) = viewModelScope.launch(Dispatchers.Main) {
        // Launched on Dispatchers.Main so the LiveData value and view calls run on the main thread
        // whatever thread the callback came on; with no password view bound, the answer is
        // dropped.
        val view = passwordView ?: return@launch
        view.hideProgress()
        when {
            isCorrect -> {
                TermiusApplication.setLocked(false)
                TermiusStorage.getInstance().clearFlagPinResume()
                _screenResult.value = Activity.RESULT_OK
            }
            else -> {
                // On failure the form is usable again, and the unlock button follows whether
                // password still holds bytes.
                view.setInputEnabled(true)
                view.setUnlockEnabled(password.isNotEmpty())
                // A null error means the password itself was wrong; any other text is shown as
                // given.
                if (error == null) view.showIncorrectPassword() else view.showError(error)
            }
        }
    }

    private fun createLoginInteractor(): LoginInteractor {
        val storage = TermiusStorage.getInstance()
        val resolver = TermiusApplication.getInstance().contentResolver
        // lateinit lets the callback object below refer to the interactor it is passed into; the
        // callback reads it when onCredentialsReady fires.
        lateinit var interactor: LoginInteractor
        interactor = LoginInteractor(
            SignInGrpcRepository(),
            LoginApiRepository(RestApiClientFactory { storage.apiKey }, Dispatchers.IO, Gson()),
            LocalDataCounterRepository(
                Dispatchers.IO, GroupDBAdapter(resolver), HostsDBAdapter(resolver), KnownHostsDBAdapter(resolver),
                PFRulesDBAdapter(resolver), SshConfigDBAdapter(resolver), IdentityDBAdapter(resolver),
                SshKeyDBAdapter(resolver), TagDBAdapter(resolver), TagHostDBAdapter(resolver),
                TelnetConfigDBAdapter(resolver), LastConnectionDBAdapter(resolver),
            ),
            SrpSessionRepository(),
            EncryptionKeyCryptoSystemRepo(),
            DeviceInfoProvider(MobileDeviceHelper(), storage.keyValueStorage),
            AppApiKeyRepository(storage.keyValueStorage, storage),
            LocalDataClearRepository(Analytics.getInstance(), Dispatchers.Main),
            object : LoginInteractor.Callback {
                // Every outcome other than success reports a failed check, carrying either its own
                // message or a generic one.
                override fun onError(message: String) { onMasterPasswordChecked(false, message) }
                override fun onWarning(message: String) { onMasterPasswordChecked(false, message) }
                override fun onInfo(message: String) { onMasterPasswordChecked(false, message) }
                override fun onCancelled() { onMasterPasswordChecked(false, string(R.string.login_registration_unexpected_error)) }
                // An auth error is the wrong-password case and is sent with no message.
                override fun onAuthError() { onMasterPasswordChecked(false, null) }
                override fun onAuthyError(error: AuthyTokenErrorModel) {
                    // An Authy error shows its own text when it is an Authy code, and the invalid
                    // two-factor message otherwise.
                    onMasterPasswordChecked(false, if (error.isAuthyCode) error.authyError else string(R.string.login_invalid_two_factor_code))
                }
                override fun onMinimalVersionError(error: MinimalVersionErrorModel) { onMasterPasswordChecked(false, error.toString()) }
                override fun onVerificationRequired(verificationType: Int?) { onMasterPasswordChecked(false, string(R.string.login_two_factor_required)) }
                override fun onServerError(errorCode: String) { onMasterPasswordChecked(false, errorCode) }
                // Both a normal sign-in and a team account count as a correct master password.
                override fun onLoginSuccess(authResponse: AuthResponseModel) { onMasterPasswordChecked(true, null) }
                override fun onTeamAccountLoaded(authResponse: AuthResponseModel) { onMasterPasswordChecked(true, null) }
                override fun onLoginFailed() { onMasterPasswordChecked(false, string(R.string.login_registration_unexpected_error)) }
                override fun onInvalidServerData() { onMasterPasswordChecked(false, string(R.string.login_registration_unexpected_error)) }
                override fun onSrpInitFailed() { onMasterPasswordChecked(false, string(R.string.login_registration_unexpected_error)) }
                // onFinished does nothing; the answer comes only from the calls above.
                override fun onFinished() = Unit
                override fun onCredentialsReady(credentials: LoginInteractor.AuthenticationCredentials) {
                    // Credentials arrive first, and the sign-in itself is started here in
                    // viewModelScope, so it is cancelled if the view model is cleared.
                    viewModelScope.launch { interactor.startLoginFlow(credentials) }
                }
            },
        )
        return interactor
    }

    /**
     * Rebuilds the pattern screen from firstPattern and drawnPattern each time the fragment binds,
     * so a recreated view resumes the same step.
     */
    fun updateFragmentView(view: PatternUnlockView) {
        patternView = view
        val setting = mode == Mode.SetPattern
        view.resetPatternScreen()
        view.showCenteredLockImage()
        view.setHeaderVisible(setting)
        view.setTitleVisible(true)
        view.setDescriptionVisible(false)
        view.setPatternViewVisible(true)
        view.setErrorMessage(null)
        view.setContinueButtonVisible(setting)
        // Continue is enabled only while a drawing is waiting to be taken.
        view.setContinueButtonEnabled(drawnPattern != null)
        view.setUnlockWithMasterPasswordVisible(mode == Mode.Unlock && TermiusStorage.getInstance().isLoggedIn)
        when {
            !setting -> view.showUnlockVaultTitle()
            firstPattern == null -> view.showDrawPatternPrompt()
            else -> view.showRedrawPatternPrompt()
        }
        // The button reads continue before the first drawing is taken and confirm after it.
        view.setContinueButtonText(if (firstPattern == null) R.string.alp_42447968_cmd_continue else R.string.alp_42447968_cmd_confirm)
    }

    fun onPatternStart() {
        val view = patternView ?: return
        view.setErrorMessage(null)
        // Setting a pattern shows a hint; unlocking and confirming show a description instead,
        // which onPatternDetected hides again.
        if (mode == Mode.SetPattern) {
            view.showReleaseFingerHint()
        } else {
            view.setDescriptionVisible(true)
            view.showReleaseFingerDescription()
        }
    }

    /** Each dot is taken as drawn; the pattern is checked once the finger is lifted. */
    fun onPatternCellAdded(pattern: List<LockPatternView.Cell>) = Unit

    fun onPatternCleared() {
        // The view reports an empty or cancelled drag, so any drawing waiting for the button is
        // dropped.
        drawnPattern = null
        patternView?.setContinueButtonEnabled(false)
    }

    fun onPatternDetected(pattern: List<LockPatternView.Cell>) {
        val view = patternView ?: return
        val storage = TermiusStorage.getInstance()
        // Only the pattern's hash is compared or stored.
        val hash = PatternUtils.hashPattern(pattern)
        view.setDescriptionVisible(false)
        // Unlock and Confirm accept a drawing of any length; only a match with the stored hash
        // counts.
        if (mode != Mode.SetPattern) {
            if (PinCodeSettings().isLockPatternCorrect(storage.keyValueStorage, hash)) {
                view.disablePatternView()
                if (mode == Mode.Unlock) {
                    TermiusApplication.setLocked(false)
                    storage.clearFlagPinResume()
                }
                // As with the PIN, only Unlock clears the locked state; both modes finish with
                // RESULT_OK.
                pendingResult = Activity.RESULT_OK
                onLockImageMovedToCenter()
            } else {
                view.setPatternDisplayMode(LockPatternView.DisplayMode.Wrong)
                view.setErrorMessage(string(R.string.incorrect_pattern))
            }
            return
        }
        val first = firstPattern
        when {
            // Length is checked first, so a three-dot drawing (below MIN_PATTERN_CELLS of 4) never
            // becomes the first pattern.
            pattern.size < MIN_PATTERN_CELLS -> {
                view.setPatternDisplayMode(LockPatternView.DisplayMode.Wrong)
                view.setErrorMessage(string(R.string.alp_42447968_msg_connect_4dots))
                view.showDrawPatternPrompt()
            }
            first == null -> {
                // The first drawing is held here until the continue press moves it to
                // firstPattern.
                drawnPattern = hash
                view.disablePatternView()
                view.showPatternRecordedPrompt()
                view.setContinueButtonEnabled(true)
            }
            first == hash -> {
                // A second drawing that matches the first waits for the confirm press to store it.
                drawnPattern = hash
                view.disablePatternView()
                view.showNewPatternPrompt()
                view.setContinueButtonEnabled(true)
            }
            else -> {
                // A mismatch keeps firstPattern, so only the second drawing is asked for again.
                view.setPatternDisplayMode(LockPatternView.DisplayMode.Wrong)
                view.setErrorMessage(string(R.string.patterns_do_not_match))
                view.showRedrawPatternPrompt()
            }
        }
    }

    /** Continue takes the first drawing and asks for it again; Confirm stores the pattern. */
    fun onPatternConfirmButtonClick() {
        val view = patternView ?: return
        val drawn = drawnPattern ?: return
        // Cleared before acting, so a quick second tap finds null and does nothing.
        drawnPattern = null
        if (firstPattern == null) {
            // On the first press the drawing becomes firstPattern, and the button stays disabled
            // until a matching drawing arrives.
            firstPattern = drawn
            view.resetPatternView()
            view.showRedrawPatternPrompt()
            view.setContinueButtonText(R.string.alp_42447968_cmd_confirm)
            view.setContinueButtonEnabled(false)
        } else {
            // On the second press the confirmed hash is stored and the screen finishes with
            // RESULT_OK.
            PinCodeSettings().setLockPattern(TermiusStorage.getInstance().keyValueStorage, drawn)
            pendingResult = Activity.RESULT_OK
            onLockImageMovedToCenter()
        }
    }

    fun onPatternCancelButtonClick() {
        _screenResult.value = Activity.RESULT_CANCELED
    }

    /** The unlock animation ended with the lock in the center: the screen is done. */
    fun onLockImageMovedToCenter() {
        // Sends the pending result and clears it, so a later call finds nothing and no result goes
        // out twice.
        pendingResult?.let { _screenResult.value = it }
        pendingResult = null
    }

    /** The lock reached its place above the PIN entry: the PIN can be typed. */
    fun onLockImageMovedToTop() {
        view?.showKeyboard()
    }

    private fun finish(view: UnlockView) {
        // Runs after a right or newly set PIN: it hides the keyboard and the error, then emits
        // RESULT_OK at once through onLockImageMovedToCenter.
        view.hideKeyboard()
        view.showErrorMessage(null)
        pendingResult = Activity.RESULT_OK
        onLockImageMovedToCenter()
    }

    private fun string(id: Int): String = TermiusApplication.getInstance().getString(id)

    companion object {
        // A PIN entry is checked once it reaches this length, and the unlock view gets the same
        // count through setPinCount.
        const val PIN_LENGTH = 4
        // The fewest dots a new pattern may have; the stored pattern is checked against drawings
        // of any length.
        const val MIN_PATTERN_CELLS = 4
    }
}
