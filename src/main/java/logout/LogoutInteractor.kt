/*
 * Turns the caller's "delete biometric keys" choice into LogoutSyncHelper's "keep" flag and makes
 * that call on the main dispatcher.
 */
package logout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import notifications.LogoutSyncHelper

/** Logs the user out; deleteBiometricKeys also removes the keys kept in the device keystore. */
class LogoutInteractor(private val logoutSyncHelper: LogoutSyncHelper) {

    suspend fun logout(deleteBiometricKeys: Boolean) = withContext(Dispatchers.Main) {
        // Inverted: deleteBiometricKeys true gives keepBiometricKeys false, and the reverse.
        logoutSyncHelper.logout(keepBiometricKeys = !deleteBiometricKeys)
    }
}
