/*
 * A LoginActivity subclass reused to ask for the password again. It resizes the window on large
 * screens and passes the username from MasterPasswordFlowArgs to lockEmail. Once sign-in succeeds,
 * it returns RESULT_PASSWORD_CONFIRMED to its caller.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import android.view.ViewGroup
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity

/**
 * The master password flow: the signed-in user's password is asked for again (after the server
 * refused the stored key), as a centred pop-up on large screens. The account is fixed.
 */
class NavigationPopUpWhenLargeProtectedActivity : LoginActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (resources.configuration.smallestScreenWidthDp >= LARGE_SCREEN_WIDTH_DP) {
            val metrics = resources.displayMetrics
            // Only the width is scaled, to 80 percent, and the height wraps its content. On
            // smaller screens the window keeps whatever size the base activity gives it.
            window.setLayout((metrics.widthPixels * POP_UP_SHARE).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        intent.extras?.let { lockEmail(MasterPasswordFlowArgs.fromBundle(it).username) }
    }

    override fun onSignedIn() {
        setResult(RESULT_PASSWORD_CONFIRMED)
        finish()
    }

    companion object {
        /** The main screen shows the unauthorized notice again on a later refusal. */
        const val RESULT_PASSWORD_CONFIRMED = 191
        private const val LARGE_SCREEN_WIDTH_DP = 600
        private const val POP_UP_SHARE = 0.8f
    }
}
