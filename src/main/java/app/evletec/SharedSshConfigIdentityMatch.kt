/*
 * Predicate over shared SSH config identity records, usable as a plain function.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel

internal class SharedSshConfigIdentityMatch(
    private val identityId: Long
) : Function1<SharedSshConfigIdentityDBModel, Boolean> {
    override fun invoke(sshConfigIdentity: SharedSshConfigIdentityDBModel): Boolean =
        matchesSshConfigIdentity(sshConfigIdentity)

    /**
     * Compares only the identity id; unlike the filters below, the shared flag is ignored, so
     * unshared records also match.
     */
    fun matchesSshConfigIdentity(sshConfigIdentity: SharedSshConfigIdentityDBModel): Boolean =
        sshConfigIdentity.identityId == identityId
}
