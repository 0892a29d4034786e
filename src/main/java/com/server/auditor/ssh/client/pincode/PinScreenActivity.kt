package com.server.auditor.ssh.client.pincode

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R
import pincode.ui.PinScreenFragment
import pincode.ui.UnlockFragment

/**
 * The PIN screen: unlocks the app after it was in the background, confirms the PIN before a
 * secret is shown (ACTION_CONFIRM), or sets a new PIN (ACTION_SET_PIN). It finishes with
 * RESULT_OK once the PIN was right or set. When unlocking, the master password entry may take the
 * PIN entry's place.
 */
class PinScreenActivity : AppCompatActivity() {
    private val viewModel: PinScreenViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_screen_activity)
        viewModel.setMode(
            when (intent?.action) {
                ACTION_SET_PIN -> PinScreenViewModel.Mode.SetPin
                ACTION_CONFIRM -> PinScreenViewModel.Mode.Confirm
                else -> PinScreenViewModel.Mode.Unlock
            }
        )
        viewModel.screenResult.observe(this) { resultCode ->
            setResult(resultCode)
            finish()
        }
        viewModel.leaveApp.observe(this) { moveTaskToBack(true) }
        viewModel.showMasterPassword.observe(this) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.pin_screen_container, PinScreenFragment())
                .commitNow()
        }
        onBackPressedDispatcher.addCallback(this) { viewModel.onBackPressed() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.pin_screen_container, UnlockFragment())
                .commitNow()
        }
    }

    companion object {
        const val ACTION_UNLOCK = "pin_screen_action_unlock"
        const val ACTION_CONFIRM = "pin_screen_action_confirm_4"
        const val ACTION_SET_PIN = "pin_screen_action_set_4"
    }
}
