/*
 * Predicate over shared SSH config identity records, usable as a plain function.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel

internal class SharedSshIdentityIdFilterAlt(
    private val identityId: Long
) : Function1<SharedSshConfigIdentityDBModel, Boolean> {
    override fun invoke(config: SharedSshConfigIdentityDBModel): Boolean =
        matchesSharedSshIdentityAlt(config)

    /**
     * Passes a record only when its identity id equals the stored one and it is flagged shared.
     */
    fun matchesSharedSshIdentityAlt(config: SharedSshConfigIdentityDBModel): Boolean =
        config.identityId == identityId && config.isShared
}
