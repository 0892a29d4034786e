/*
 * Predicate over shared Telnet config identity records that needs the identity id and the shared
 * flag.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel

internal class SharedTelnetIdentityIdFilter(
    private val identityId: Long
) : Function1<SharedTelnetConfigIdentityDBModel, Boolean> {
    override fun invoke(config: SharedTelnetConfigIdentityDBModel): Boolean =
        matchesSharedTelnetIdentity(config)

    /**
     * Example: with identityId 7, a record with id 7 and isShared true passes, and one with
     * isShared false fails.
     */
    fun matchesSharedTelnetIdentity(config: SharedTelnetConfigIdentityDBModel): Boolean =
        config.identityId == identityId && config.isShared
}
