/*
 * Both actions do their database and API writes on the background dispatcher and call the callback
 * only after withContext returns, so the callback runs on the caller's context. A save first
 * writes the label on the stored key, then reconciles the certificate text against the key's
 * stored certificates. A delete reports each removed entity to analytics.
 */
package keyactions

import analytics.Analytics
import analytics.AnalyticsEvents
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel
import com.server.auditor.ssh.client.synchronization.api.adapters.SshCertificateApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyApiAdapter
import keys.SshKeyDeleter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Saves and deletes a stored key from its editor: a save writes the new label and the key's
 * certificate (added, replaced, or removed when empty), a delete removes the key with its
 * certificates and identity links. Both run on the background dispatcher and then tell the
 * callback.
 */
class SignInActionBarBinding(
    private val sshKeyDb: SshKeyDBAdapter,
    private val sshKeyApi: SshKeyApiAdapter,
    private val sshCertificateDb: SshCertificateDBAdapter,
    private val sshCertificateApi: SshCertificateApiAdapter,
    private val identityDb: IdentityDBAdapter,
    private val keyDeleter: SshKeyDeleter,
    private val background: CoroutineDispatcher,
    private val analytics: Analytics,
    private val callback: Callback,
) {

    interface Callback {
        fun onKeySaved()
        fun onCertificateCleared()
    }

    suspend fun saveKey(label: String, certificate: String, keyId: Long, keySource: AnalyticsEvents.KeySource) {
        withContext(background) {
            // An unknown key id leaves the block at once and writes nothing, but onKeySaved is
            // still called below.
            val key = sshKeyDb.getItemByLocalId(keyId) ?: return@withContext
            key.label = label
            sshKeyApi.putItem(key)

            val stored = sshCertificateDb.getCertificatesBySshKeyId(keyId)
            // Only the first stored certificate is ever compared or updated, and unchanged text
            // writes nothing. Analytics are tracked only when a certificate is added: IMPORTED
            // counts as an import and any other source as a paste.
            when {
                certificate.isEmpty() -> stored.forEach { sshCertificateApi.deleteItem(it) }
                stored.isEmpty() -> {
                    sshCertificateApi.postItem(SshCertificateDBModel(keyId, certificate))
                    analytics.trackKeyAddMethodSelected(
                        if (keySource == AnalyticsEvents.KeySource.IMPORTED) AnalyticsEvents.AddMethod.IMPORT else AnalyticsEvents.AddMethod.PASTE,
                        AnalyticsEvents.Screen.EDIT_KEY_SCREEN,
                        AnalyticsEvents.CredentialType.SSH_CERTIFICATE
                    )
                }
                stored[0].material != certificate -> {
                    stored[0].material = certificate
                    sshCertificateApi.putItem(stored[0])
                }
            }
        }
        callback.onKeySaved()
    }

    suspend fun deleteKey(keyId: Long) {
        withContext(background) {
            // The deleter reports each removed entity. Certificates are logged as certificate
            // removals and every other type as a key removal.
            keyDeleter.deleteSshKey(keyId, false) { _, type ->
                val target = if (type == AnalyticsEvents.EntityType.SSH_CERTIFICATE) {
                    AnalyticsEvents.Target.SSH_CERTIFICATE
                } else {
                    AnalyticsEvents.Target.SSH_KEY
                }
                analytics.logRemove(target, AnalyticsEvents.Screen.EDIT_KEY_SCREEN)
            }
        }
        // Called once the delete has finished, whatever was removed.
        callback.onCertificateCleared()
    }
}
