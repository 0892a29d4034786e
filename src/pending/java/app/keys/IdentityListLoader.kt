/*
 * Builds the identity selector list and passes it to the callback. If a multi-key is stored, its
 * item comes first, followed by one item for each stored identity. The list is then filtered by
 * whether each identity is encrypted.
 */
package app.keys

import app.keychain.SelectorAdapter
import app.notifications.IdentitySyncEngine
import app.notifications.MultiKeyDBRepository
import com.server.auditor.ssh.client.app.TermiusStorage
import sshkeys.MultikeyItem

class IdentityListLoader(
    private val identityDBRepository: IdentitySyncEngine,
    private val multiKeyDBRepository: MultiKeyDBRepository,
    private val termiusStorage: TermiusStorage,
    private val callback: IdentityListCallback,
) {

    interface IdentityListCallback {
        fun onIdentitiesFiltered(identities: List<SelectorAdapter.SelectorItem>)
    }

    suspend fun loadIdentities(filter: String) {
        val identities = identityDBRepository.getIdentities()
        val selectorItems = mutableListOf<SelectorAdapter.SelectorItem>()

        multiKeyDBRepository.getMultiKey()?.let { multiKey ->
            val encryptionSecret = String(termiusStorage.getEncryptionKey() ?: ByteArray(0))
            selectorItems.add(SelectorAdapter.SelectorItem(MultikeyItem.Companion.create(multiKey, encryptionSecret)))
        }

        for (identity in identities) {
            selectorItems.add(SelectorAdapter.SelectorItem(identity))
        }

        // Keep only identities whose sharing state matches the filter
        val filteredItems = selectorItems.filter { it.identity?.let { identity ->
            (filter == "no_credentials_sharing" && identity.encryptedWith == null) ||
            (filter != "no_credentials_sharing" && identity.encryptedWith != null)
        } == true }.toList()

        // Only items with a non-null identity arrive here, because a null identity makes the
        // filter's == true check fail.
        callback.onIdentitiesFiltered(filteredItems)
    }
}
