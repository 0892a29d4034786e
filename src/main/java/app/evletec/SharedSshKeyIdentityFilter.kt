/*
 * Predicate over identities, passing shared identities tied to one SSH key.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.IdentityDBModel

internal class SharedSshKeyIdentityFilter(
    private val sshKeyId: Long
) : Function1<IdentityDBModel, Boolean> {
    override fun invoke(identity: IdentityDBModel): Boolean = matchesSharedSshKey(identity)

    /**
     * The shared flag is tested first, so the key id comparison is skipped for unshared
     * identities.
     */
    fun matchesSharedSshKey(identity: IdentityDBModel): Boolean =
        identity.isShared && identity.sshKeyId == sshKeyId
}
