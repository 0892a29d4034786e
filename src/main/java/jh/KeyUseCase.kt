/*
 * saveKey writes the key through the API adapter first and only then syncs its certificate,
 * because certificate rows are looked up by the database id that the first step settles. deleteKey
 * hands the removal to the key deleter and then starts a full sync.
 */
package jh

import analytics.Analytics
import analytics.AnalyticsEvents.KeySource
import app.keychain.SelectionListener
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.adapters.SshCertificateApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyApiAdapter
import keys.SshKeyDeleter

/**
 * Saves the key editor's key with its certificate, and deletes keys. A key id of 0 creates a new
 * row; another id writes over that row.
 */
class KeyUseCase(
    private val sshKeyDb: SshKeyDBAdapter,
    private val sshKeyApi: SshKeyApiAdapter,
    private val certificateDb: SshCertificateDBAdapter,
    private val certificateApi: SshCertificateApiAdapter,
    private val identityDb: IdentityDBAdapter,
    private val certificateLookup: SshCertificateDBAdapter,
    private val keyDeleter: SshKeyDeleter,
    private val syncServiceHelper: SyncServiceHelper,
    private val analytics: Analytics,
) {

    suspend fun saveKey(
        id: Long,
        label: String,
        privateKey: String,
        keyType: String,
        publicKey: String,
        passphrase: String,
        certificate: String,
        keySource: KeySource,
        certificateSource: KeySource,
        vaultId: Long?,
    ): SshKeyDBModel {
        val model = SshKeyDBModel(label, passphrase, privateKey, publicKey)
        model.keyType = keyType
        model.encryptedWith = vaultId
        // An id of 0, or an id with no stored row, posts a new key and takes the id the post
        // returns. A stored row is overwritten in place and keeps its server id.
        val stored = if (id == 0L) null else sshKeyDb.getItemByLocalId(id)
        if (stored == null) {
            model.idInDatabase = sshKeyApi.postItem(model)
        } else {
            model.idInDatabase = id
            model.idOnServer = stored.idOnServer
            sshKeyApi.putItem(model)
        }
        val certificates = certificateLookup.getCertificatesBySshKeyId(model.idInDatabase)
        // An empty string removes every stored certificate, and with none stored the text is
        // added. Otherwise only the first stored certificate is compared, and it is replaced when
        // its text differs, keeping its database and server ids. Equal text writes nothing.
        if (certificate.isEmpty()) {
            certificates.forEach { certificateApi.deleteItem(it) }
        } else if (certificates.isEmpty()) {
            certificateApi.postItem(SshCertificateDBModel(model.idInDatabase, certificate))
        } else if (certificates[0].material != certificate) {
            val edited = SshCertificateDBModel(model.idInDatabase, certificate)
            edited.idInDatabase = certificates[0].idInDatabase
            edited.idOnServer = certificates[0].idOnServer
            certificateApi.putItem(edited)
        }
        return model
    }

    suspend fun deleteKey(id: Long) {
        // The listener ignores every removal it is told about.
        keyDeleter.deleteSshKey(id, false, SelectionListener { _, _ -> })
        syncServiceHelper.startFullSync()
    }
}
