/*
 * Predicate over SSH certificates, passing those whose key id refers to the stored key.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.SshCertificateDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel

internal class SshCertificateKeyMatch(private val key: SshKeyDBModel) :
    (SshCertificateDBModel) -> Boolean {
    override fun invoke(certificate: SshCertificateDBModel): Boolean =
        matchesCertificateKey(certificate)

    /**
     * The key's database id is read on each call rather than captured at construction, so it
     * reflects the key's current id.
     */
    fun matchesCertificateKey(certificate: SshCertificateDBModel): Boolean =
        certificate.keyId == key.idInDatabase
}
