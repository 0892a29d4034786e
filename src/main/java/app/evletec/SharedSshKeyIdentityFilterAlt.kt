/*
 * Predicate over identities that keeps shared identities using the stored SSH key id.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.IdentityDBModel

internal class SharedSshKeyIdentityFilterAlt(
    private val sshKeyId: Long
) : Function1<IdentityDBModel, Boolean> {
    override fun invoke(identity: IdentityDBModel): Boolean = matchesSharedSshKeyAlt(identity)

    /**
     * Both conditions are required; an unshared identity with the right key fails.
     */
    fun matchesSharedSshKeyAlt(identity: IdentityDBModel): Boolean =
        identity.isShared && identity.sshKeyId == sshKeyId
}
