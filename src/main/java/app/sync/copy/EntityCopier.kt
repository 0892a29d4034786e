/*
 * Copies selected keys, identities, snippets and port forwarding rules into one target vault. Keys
 * run first and fill copiedKeyIds, which identities then read. Rules share copiedHostIds, so one
 * host copy serves every rule on that host. Each copy ends in moveToVault, which writes it through
 * EntityIdProvider.
 */
package app.sync.copy

import app.di.AdapterLocator
import app.sync.graph.EntityGraphHelper
import app.sync.util.EntityIdProvider
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel

/**
 * Copies entities into another vault as new local rows, marked changed so the next sync sends
 * them. The originals stay where they are. SSH keys go first (with their certificates), so the
 * copied identities point at the copied keys; an identity whose key is not among the entities
 * takes a copy of its key along.
 */
class EntityCopier(private val entityGraphHelper: EntityGraphHelper = EntityGraphHelper()) {

    /** Original key id to the id of its copy in the target vault. */
    private val copiedKeyIds = HashMap<Long, Long>()

    /** Original host id to the id of its copy in the target vault. */
    private val copiedHostIds = HashMap<Long, Long>()

    fun copyAll(entities: List<SyncableModel>, encryptedWith: Long?) {
        for (key in entities.filterIsInstance<SshKeyDBModel>()) {
            copyKey(key, encryptedWith)
        }
        for (entity in entities) {
            when (entity) {
                is IdentityDBModel -> copyIdentity(entity, encryptedWith)
                is SnippetDBModel -> moveToVault(copySnippet(entity, encryptedWith), encryptedWith)
                is RuleDBModel -> moveToVault(copyRule(entity, encryptedWith), encryptedWith)
                // Keys are copied above; certificates go with their key.
                else -> Unit
            }
        }
    }

    private fun copyKey(key: SshKeyDBModel, encryptedWith: Long?): SshKeyDBModel? {
        // When the copier answers null, nothing is moved or recorded and the caller gets null.
        val copiedKey = KeyCopier(entityGraphHelper).copyEntity(key, encryptedWith) ?: return null
        moveToVault(copiedKey, encryptedWith)
        // Certificates are read by the copy's id, so only those already linked to the copied key
        // are moved into the vault.
        for (certificate in entityGraphHelper.getCertificatesBySshKeyId(copiedKey.idInDatabase)) {
            moveToVault(certificate, encryptedWith)
        }
        copiedKeyIds[key.idInDatabase] = copiedKey.idInDatabase
        return copiedKey
    }

    private fun copyIdentity(identity: IdentityDBModel, encryptedWith: Long?) {
        val copied = IdentityCopier(entityGraphHelper, null, false).copyEntity(identity, encryptedWith) ?: return
        val keyId = identity.sshKeyId
        if (keyId != null) {
            // A key already copied in this call is reused. Otherwise the key is loaded and copied
            // once, and copyKey records it so later identities on the same key reuse that copy. A
            // key id with no row leaves the copy with no key.
            val copiedKeyId = copiedKeyIds[keyId]
                ?: entityGraphHelper.getSshKeyById(keyId)?.let { copyKey(it, encryptedWith)?.idInDatabase }
            copied.sshKeyId = copiedKeyId
        }
        moveToVault(copied, encryptedWith)
    }

    /** The copy keeps its package only when that package is in the target vault. */
    private fun copySnippet(snippet: SnippetDBModel, encryptedWith: Long?): SnippetDBModel {
        val copy = SnippetDBModel(snippet.title, snippet.expression, snippet.isCloseAfterRun)
        copy.scriptStructure = snippet.scriptStructure
        val packageId = snippet.packageId
        if (packageId != null) {
            // Example: package 12 stored with encryptedWith 5 and target 5 gives packageId 12;
            // with target 3 or null, the copy's package stays as the constructor left it.
            val snippetPackage = AdapterLocator.getInstance().snippetPackageDb.getItemByLocalId(packageId)
            if (snippetPackage != null && snippetPackage.encryptedWith == encryptedWith) {
                copy.packageId = packageId
            }
        }
        return copy
    }

    private fun copyRule(rule: RuleDBModel, encryptedWith: Long?): RuleDBModel =
        RuleDBModel(copyHost(rule.hostId, encryptedWith), rule.type, rule.boundAddress, rule.localPort, rule.host,
            rule.remotePort, rule.label)

    /**
     * A rule's host outside the target vault is copied there once, with its SSH and Telnet
     * configs, and outside any group; the copied rules point at that copy.
     */
    private fun copyHost(hostId: Long, encryptedWith: Long?): Long {
        copiedHostIds[hostId]?.let { return it }
        val locator = AdapterLocator.getInstance()
        // A host with no row leaves the rule pointing at the given id, and a host already in the
        // target vault is used as is.
        val host = locator.hostsDb.getItemByLocalId(hostId) ?: return hostId
        if (host.encryptedWith == encryptedWith) return hostId
        // The loaded host object is changed in place: each config is stored as a new row and the
        // host takes its id, while a config id with no row becomes null.
        host.sshConfigId?.let { id -> host.sshConfigId = locator.sshConfigDb.getItemByLocalId(id)?.let { asNewRow(it, encryptedWith) } }
        host.telnetConfigId?.let { id -> host.telnetConfigId = locator.telnetConfigDb.getItemByLocalId(id)?.let { asNewRow(it, encryptedWith) } }
        host.resetGroupId()
        val copyId = asNewRow(host, encryptedWith)
        copiedHostIds[hostId] = copyId
        return copyId
    }

    private fun asNewRow(model: SyncableModel, encryptedWith: Long?): Long {
        // Clearing both ids makes provideId insert a new row rather than overwrite the original,
        // and the copy keeps no server id of the original.
        model.idInDatabase = -1
        model.idOnServer = -1
        moveToVault(model, encryptedWith)
        return model.idInDatabase
    }

    /** Stores the model (new or already stored) as a row of the target vault. */
    private fun moveToVault(model: SyncableModel, encryptedWith: Long?) {
        // Set before provideId, so the written row already carries the vault key and shared flag;
        // a null vault key gives an unshared row.
        model.encryptedWith = encryptedWith
        model.isShared = encryptedWith != null
        model.idInDatabase = EntityIdProvider.provideId(model)
    }

    companion object {
        /**
         * The credentials mode matters only for the identity links of hosts' configs, which this
         * copier does not follow; keys, identities, snippets and rules copy alike in every mode.
         */
        @Suppress("UNUSED_PARAMETER")
        fun copy(entities: List<SyncableModel>, encryptedWith: Long?, credentialsMode: String) {
            // A fresh copier per call, so key and host copies are never reused across calls.
            EntityCopier().copyAll(entities, encryptedWith)
        }
    }
}
