/*
 * Predicate over shared Telnet config identity records, usable as a plain function.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel

internal class SharedTelnetConfigIdentityMatch(
    private val identityId: Long
) : Function1<SharedTelnetConfigIdentityDBModel, Boolean> {
    override fun invoke(telnetConfigIdentity: SharedTelnetConfigIdentityDBModel): Boolean =
        matchesTelnetConfigIdentity(telnetConfigIdentity)

    /**
     * Only the identity id is compared; the shared flag is not checked, so unshared records with
     * that id also match.
     */
    fun matchesTelnetConfigIdentity(telnetConfigIdentity: SharedTelnetConfigIdentityDBModel): Boolean =
        telnetConfigIdentity.identityId == identityId
}
