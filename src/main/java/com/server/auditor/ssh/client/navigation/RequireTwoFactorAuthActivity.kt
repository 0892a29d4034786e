/*
 * Shows one of two messages, chosen by the start-destination extra. When the activity is started
 * with the enable action, it also places the phone-number step under the message. onStart and
 * onStop keep a process-wide flag that other code reads through isShown, so the flag is true only
 * from the point the activity becomes visible until it stops.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R

/**
 * The two-factor screen. Opened with the start destination "forceTwoFactorAuthDestination" it
 * tells a team member that their team asks for two-factor authentication before sync; otherwise
 * it explains how two-factor authentication protects the account. While it is on screen
 * [isShown] is true, so repeated requests do not stack copies.
 */
class RequireTwoFactorAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.require_two_factor_auth_activity)
        // A missing extra gives null, which never equals FORCE_DESTINATION, so such a launch shows
        // the ordinary message.
        val forced = intent.getStringExtra(EXTRA_START_DESTINATION) == FORCE_DESTINATION
        findViewById<TextView>(R.id.two_factor_auth_message).setText(
            if (forced) R.string.two_factor_auth_required_by_team else R.string.two_factor_auth_message
        )
        findViewById<TextView>(R.id.two_factor_auth_close_button).setOnClickListener {
            // Closing always reports RESULT_CANCELED; setResult has to come before finish for the
            // caller to receive the result.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // Opened from the account screen to turn it on: the phone-number step follows the message.
        if (!forced && intent.action == ACTION_ENABLE && savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.two_factor_auth_setup_container, EnterPhoneNumberTwoFactorAuthScreen())
                .commitNow()
        }
    }

    override fun onStart() {
        super.onStart()
        shown = true
    }

    override fun onStop() {
        shown = false
        super.onStop()
    }

    companion object {
        const val EXTRA_START_DESTINATION = "startDestination"
        const val FORCE_DESTINATION = "forceTwoFactorAuthDestination"
        const val ACTION_ENABLE = "actionTwoFactorEnable"

        /**
         * Volatile, so a read of isShown on another thread sees the latest write made by the
         * lifecycle callbacks.
         */
        @Volatile
        private var shown = false

        @JvmStatic
        fun isShown(): Boolean = shown
    }
}
