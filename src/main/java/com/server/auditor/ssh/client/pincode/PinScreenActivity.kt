/*
 * Hosts whichever entry fragment fits and leaves the logic to PinScreenViewModel. The intent
 * action picks the mode. The activity then only reacts to the view model's LiveData: it finishes
 * with a result, moves the task to the background, or swaps in the master password fragment.
 * Because the view model outlives a rotation, the mode is set again on every creation.
 */
package com.server.auditor.ssh.client.pincode

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.pincode.ui.PatternUnlockFragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import pin.PinCodeSettings
import pincode.ui.PinScreenFragment
import pincode.ui.UnlockFragment

/**
 * The PIN screen: unlocks the app after it was in the background, confirms the PIN before a
 * secret is shown (ACTION_CONFIRM), or sets a new PIN (ACTION_SET_PIN). It finishes with
 * RESULT_OK once the PIN was right or set. When unlocking, the master password entry may take the
 * PIN entry's place. With a lock pattern set, the pattern screen unlocks and confirms instead;
 * ACTION_SET_PATTERN draws a new pattern.
 */
class PinScreenActivity : AppCompatActivity() {
    private val viewModel: PinScreenViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_screen_activity)
        // Any other action, ACTION_UNLOCK or none at all, falls to Unlock.
        viewModel.setMode(
            when (intent?.action) {
                ACTION_SET_PIN -> PinScreenViewModel.Mode.SetPin
                ACTION_SET_PATTERN -> PinScreenViewModel.Mode.SetPattern
                ACTION_CONFIRM -> PinScreenViewModel.Mode.Confirm
                else -> PinScreenViewModel.Mode.Unlock
            }
        )
        viewModel.screenResult.observe(this) { resultCode ->
            setResult(resultCode)
            finish()
        }
        // moveTaskToBack keeps this activity on top without finishing it, so coming back to the
        // app shows the lock again.
        viewModel.leaveApp.observe(this) { moveTaskToBack(true) }
        // commitNow swaps the fragment before the observer returns.
        viewModel.showMasterPassword.observe(this) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.pin_screen_container, PinScreenFragment())
                .commitNow()
        }
        onBackPressedDispatcher.addCallback(this) { viewModel.onBackPressed() }
        // Only the first creation adds a fragment; after recreation the fragment manager brings
        // back the one already shown.
        if (savedInstanceState == null) {
            // Reads as SET_PATTERN or (not SET_PIN and a pattern is enabled): CONFIRM with a
            // pattern set gives the pattern screen, and SET_PIN never does.
            val pattern = intent?.action == ACTION_SET_PATTERN || intent?.action != ACTION_SET_PIN &&
                PinCodeSettings().isLockPatternEnabled(TermiusStorage.getInstance().keyValueStorage)
            supportFragmentManager.beginTransaction()
                .replace(R.id.pin_screen_container, if (pattern) PatternUnlockFragment() else UnlockFragment())
                .commitNow()
        }
    }

    companion object {
        const val ACTION_UNLOCK = "pin_screen_action_unlock"
        const val ACTION_CONFIRM = "pin_screen_action_confirm_4"
        const val ACTION_SET_PIN = "pin_screen_action_set_4"
        const val ACTION_SET_PATTERN = "pin_screen_action_set_pattern"
    }
}
