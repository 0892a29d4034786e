/*
 * Hands each host, together with its class, to the injected Encryptor and returns the HostFullData
 * it gives back.
 */
package re

import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData
import sync.encryption.Encryptor

/** Reads the encrypted fields of hosts the server sent. */
class EncryptedHostsAdapter(private val encryptor: Encryptor) {
    fun decrypt(host: HostFullData): HostFullData = encryptor.decrypt(host, HostFullData::class.java)
}
