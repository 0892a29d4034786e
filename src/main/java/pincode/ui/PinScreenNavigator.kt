/*
 * onStopAllActivities sets a resume flag when a lock is configured, and navigateIfNeed later marks
 * the app locked and opens the unlock screen if that flag or first launch is set. While the app is
 * locked, navigateToUserInputPinCodeAndPop opens it again for other screens.
 */
package pincode.ui

import android.app.Activity
import android.content.Intent
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.pincode.PinScreenActivity
import pin.PinCodeSettings

/**
 * Opens the PIN screen when the app comes back to the foreground (or starts) with a PIN or a lock
 * pattern set, and again for any screen started while the app is still locked.
 */
class PinScreenNavigator {

    fun navigateIfNeed(activity: Activity) {
        val storage = TermiusStorage.getInstance()
        // The first-launch flag is read and cleared before any early return, so only the first
        // call after start sees true, even when that call is for the PIN screen itself.
        val firstLaunch = TermiusApplication.firstLaunch
        TermiusApplication.firstLaunch = false
        if (activity is PinScreenActivity) {
            return
        }
        // With no PIN or pattern stored, the app is marked unlocked, so
        // navigateToUserInputPinCodeAndPop opens nothing.
        if (!PinCodeSettings().isAnyLockEnabled(storage.keyValueStorage)) {
            TermiusApplication.setLocked(false)
            return
        }
        if (storage.isFlagPinResume() || firstLaunch) {
            TermiusApplication.setLocked(true)
            openUnlock(activity)
        }
    }

    fun navigateToUserInputPinCodeAndPop(activity: Activity) {
        if (TermiusApplication.isLocked() && activity !is PinScreenActivity) {
            openUnlock(activity)
        }
    }

    /** The last screen of the app stopped: with a PIN set, it is asked for on the way back. */
    fun onStopAllActivities(activity: Activity) {
        TermiusApplication.setAppInBackground(true)
        val storage = TermiusStorage.getInstance()
        if (PinCodeSettings().isAnyLockEnabled(storage.keyValueStorage)) {
            storage.setFlagPinResume()
        }
    }

    private fun openUnlock(activity: Activity) {
        val intent = Intent(activity, PinScreenActivity::class.java)
        intent.action = PinScreenActivity.ACTION_UNLOCK
        activity.startActivity(intent)
    }
}
