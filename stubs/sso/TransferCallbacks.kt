// Stand-in for the app's Google sign-in and Firebase authentication: it builds the Google Play
// services sign-in client (whose sign-in screen the app launches) and reads that screen's answer,
// but there is no Firebase service here, so the Google ID token itself is handed on as the Firebase
// token. A missing or failed answer (no Google account on the device) is reported as an error.
package sso

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

class TransferCallbacks(private val activity: Activity, private val listener: Listener) {

    /** What the sign-in with a Google account comes to. */
    interface Listener {
        fun onAccountLinkRequired()
        fun onSignInError(message: String)
        fun onSignInMessage(error: String)
        fun onNavigateToAccounts()
        fun onGoogleToken(token: String, email: String)
    }

    private var googleSignInClient: GoogleSignInClient? = null

    fun setup() {
        if (googleSignInClient == null) {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
            googleSignInClient = GoogleSignIn.getClient(activity, options)
        }
    }

    fun getGoogleSignInClient(): GoogleSignInClient? = googleSignInClient

    fun handleIntent(intent: Intent?) {
        val account = try {
            GoogleSignIn.getSignedInAccountFromIntent(intent).takeIf { it.isSuccessful }?.result
        } catch (e: Exception) {
            null
        }
        val token = account?.idToken
        val email = account?.email
        if (token.isNullOrEmpty() || email.isNullOrEmpty()) {
            listener.onSignInError("Google sign-in failed")
        } else {
            listener.onGoogleToken(token, email)
        }
    }
}
