/*
 * Hands each group, together with its class, to the injected Encryptor and returns the
 * GroupFullData it gives back.
 */
package re

import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData
import sync.encryption.Encryptor

/** Reads the encrypted fields of groups the server sent. */
class EncryptedGroupsAdapter(private val encryptor: Encryptor) {
    fun decrypt(group: GroupFullData): GroupFullData = encryptor.decrypt(group, GroupFullData::class.java)
}
