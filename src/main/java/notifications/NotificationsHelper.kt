/*
 * Answers, off the main thread, whether the logout flow needs to offer keeping biometric keys.
 */
package notifications

import app.di.AdapterLocator
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What the logout flow asks about this device's data: whether any SSH key lives in the device
 * keystore (biometric keys are not synced, so the user chooses whether to keep them).
 */
class NotificationsHelper {

    /**
     * Runs on IO. It matches exactly the rows that LogoutHelper's "IS NULL" filter keeps, so true
     * means some keys would survive a logout that keeps them.
     */
    suspend fun hasBiometricKeys(): Boolean = withContext(Dispatchers.IO) {
        AdapterLocator.getInstance().sshKeyDb
            .getItemList(SshKeyDBModel.BIOMETRIC_ALIAS + " IS NOT NULL")
            .isNotEmpty()
    }
}
