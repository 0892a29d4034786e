/*
 * Reads SSH key rows and saves edits through the keys' sync API adapter.
 */
package app.notifications

import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyApiAdapter

/**
 * Reads the keychain's SSH keys from the database and writes edits through the sync API adapter,
 * which marks them for the next sync. The certificate table is handed in with the key tables.
 */
class SshKeySyncEngine(
    private val sshKeyDb: SshKeyDBAdapter,
    private val sshKeyApi: SshKeyApiAdapter,
    @Suppress("unused") private val certificateDb: SshCertificateDBAdapter,
) {

    /** The key stored under the local id, or null when there is none. */
    fun getSshKey(id: Long): SshKeyDBModel? = sshKeyDb.getItemByLocalId(id)

    /** The keys that are not deleted. */
    fun getSshKeys(): List<SshKeyDBModel> = sshKeyDb.getItemListWhichNotDeleted()

    fun updateSshKey(sshKey: SshKeyDBModel) {
        // The table adapter is used only for reads; every write here goes through putItem.
        sshKeyApi.putItem(sshKey)
    }
}
