/*
 * A thin pass-through that keeps callers away from SyncServiceHelper directly.
 */
package notifications

import com.server.auditor.ssh.client.synchronization.SyncServiceHelper

/**
 * Hands the logout to the sync service, whose listeners (the main screen) clear the account and
 * the local data as its "action_logout" result says.
 */
class LogoutSyncHelper(private val syncServiceHelper: SyncServiceHelper) {

    /**
     * The flag reaches the sync service unchanged. LogoutInteractor has already inverted the
     * user's choice.
     */
    fun logout(keepBiometricKeys: Boolean) {
        syncServiceHelper.logout(keepBiometricKeys)
    }
}
