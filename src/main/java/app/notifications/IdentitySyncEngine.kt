/*
 * Turns identity rows into Identity objects and attaches the key each row points to.
 */
package app.notifications

import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.models.Identity

/**
 * Reads the keychain's identities from the database, each with its SSH key (or its biometric key
 * when it has no plain one), for the keychain lists, the identity picker and the identity editor.
 */
class IdentitySyncEngine(
    private val identityDb: IdentityDBAdapter,
    private val sshKeyDb: SshKeyDBAdapter,
) {

    /** The identities the keychain lists: not deleted and visible (not a host's own credentials). */
    fun getItemsForView(): List<Identity> =
        identityDb.getItemListWhichNotDeleted().filter { it.isVisible }.map { toIdentity(it) }

    /**
     * Same list as getItemsForView.
     */
    fun getIdentities(): List<Identity> = getItemsForView()

    /** The identity stored under the local id, or null when there is none. */
    fun getIdentity(id: Long): Identity? = identityDb.getItemByLocalId(id)?.let { toIdentity(it) }

    /**
     * Same as getIdentity; unlike the list, it does not filter by visibility.
     */
    fun getIdentityById(id: Long): Identity? = getIdentity(id)

    private fun toIdentity(model: IdentityDBModel): Identity {
        // The SSH key id wins when both are set; with neither, the identity gets no key.
        val keyId = model.sshKeyId ?: model.biometricKeyId
        // A key id with no stored key also leaves the key null.
        val key = keyId?.let { sshKeyDb.getItemByLocalId(it) }
        val identity = Identity(model.username, model.password, key, model.isVisible)
        // The identity takes the row's local id, so later lookups by id find this row.
        identity.id = model.idInDatabase
        identity.title = model.title
        identity.isShared = model.isShared
        identity.encryptedWith = model.encryptedWith
        return identity
    }
}
