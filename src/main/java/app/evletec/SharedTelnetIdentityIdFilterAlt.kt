/*
 * Predicate over shared Telnet config identity records, usable as a plain function.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel

internal class SharedTelnetIdentityIdFilterAlt(
    private val identityId: Long
) : Function1<SharedTelnetConfigIdentityDBModel, Boolean> {
    override fun invoke(config: SharedTelnetConfigIdentityDBModel): Boolean =
        matchesSharedTelnetIdentityAlt(config)

    /**
     * A record passes only if its identity id equals the stored one and it is flagged shared.
     */
    fun matchesSharedTelnetIdentityAlt(config: SharedTelnetConfigIdentityDBModel): Boolean =
        config.identityId == identityId && config.isShared
}
