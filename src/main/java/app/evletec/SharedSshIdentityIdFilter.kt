/*
 * Predicate over shared SSH config identity records that needs both the stored identity id and the
 * shared flag.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel

internal class SharedSshIdentityIdFilter(
    private val identityId: Long
) : Function1<SharedSshConfigIdentityDBModel, Boolean> {
    override fun invoke(config: SharedSshConfigIdentityDBModel): Boolean =
        matchesSharedSshIdentity(config)

    /**
     * Example: with identityId 5, a record with id 5 and isShared false is rejected.
     */
    fun matchesSharedSshIdentity(config: SharedSshConfigIdentityDBModel): Boolean =
        config.identityId == identityId && config.isShared
}
