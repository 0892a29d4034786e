package com.server.auditor.ssh.client.pincode

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import pin.PinCodeSettings
import pincode.ui.UnlockView

/**
 * The PIN screen's logic. Unlock and Confirm check the entered PIN against the stored one; SetPin
 * asks for a new PIN twice and stores it when both entries match. A correct unlock clears the
 * app's locked state.
 */
class PinScreenViewModel : ViewModel() {

    enum class Mode { Unlock, Confirm, SetPin }

    private var mode = Mode.Unlock
    private var view: UnlockView? = null
    private var firstPin: String? = null
    private var pendingResult: Int? = null

    private val _screenResult = MutableLiveData<Int>()

    /** The activity result the screen finishes with. */
    val screenResult: LiveData<Int> = _screenResult

    private val _leaveApp = MutableLiveData<Boolean>()

    /** Back on the unlock screen: the app goes to the background, it is never left unlocked. */
    val leaveApp: LiveData<Boolean> = _leaveApp

    fun setMode(mode: Mode) {
        this.mode = mode
    }

    fun updateFragmentView(view: UnlockView) {
        this.view = view
        view.setPinCount(PIN_LENGTH)
        view.setMasterPasswordButtonVisible(false)
        view.setDescriptionVisible(false)
        view.setTitleVisible(true)
        view.setPinContainerVisible(true)
        view.setPinEntryVisible(true)
        view.resetLockImageScale()
        when {
            mode != Mode.SetPin -> view.showUnlockTitle()
            firstPin == null -> view.showSetPinPrompt()
            else -> view.showRepeatPinPrompt()
        }
        view.showKeyboard()
    }

    fun onPinCodeEntered(pinCode: String) {
        val view = view ?: return
        if (pinCode.length < PIN_LENGTH) {
            return
        }
        val storage = TermiusStorage.getInstance()
        val pinCodeSettings = PinCodeSettings()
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
            view.clearPinEntry()
            view.showErrorMessage(string(R.string.incorrect_pin_code))
        }
    }

    fun onBackPressed() {
        if (mode == Mode.Unlock) {
            _leaveApp.value = true
        } else {
            _screenResult.value = Activity.RESULT_CANCELED
        }
    }

    /** No master password is kept on this device, so its button stays hidden and does nothing. */
    fun onUnlockWithMasterPasswordClick() = Unit

    /** The unlock animation ended with the lock in the center: the screen is done. */
    fun onLockImageMovedToCenter() {
        pendingResult?.let { _screenResult.value = it }
        pendingResult = null
    }

    /** The lock reached its place above the PIN entry: the PIN can be typed. */
    fun onLockImageMovedToTop() {
        view?.showKeyboard()
    }

    private fun finish(view: UnlockView) {
        view.hideKeyboard()
        view.showErrorMessage(null)
        pendingResult = Activity.RESULT_OK
        onLockImageMovedToCenter()
    }

    private fun string(id: Int): String = TermiusApplication.getInstance().getString(id)

    companion object {
        const val PIN_LENGTH = 4
    }
}
