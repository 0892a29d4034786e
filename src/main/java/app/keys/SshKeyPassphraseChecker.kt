/*
 * Reads and updates stored SSH keys through the repository: it decides whether a key needs a
 * passphrase prompt, loads one key or all keys, and saves a passphrase. The bulk load is passed to
 * the callback instead of being returned.
 */
package app.keys

import app.notifications.SshKeySyncEngine
import com.valmenex.termius.libtermius.Keygen
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import sshkeys.SshKeyModel

class SshKeyPassphraseChecker(
    private val sshKeyDBRepository: SshKeySyncEngine,
    private val callback: KeyListCallback,
) {

    fun interface KeyListCallback {
        fun onKeysLoaded(keys: List<SshKeyDBModel>, fromCache: Boolean)
    }

    suspend fun isPassphraseRequired(sshKey: SshKeyModel): Boolean {
        return sshKeyDBRepository.getSshKey(sshKey.id.toLong())?.let {
            // True only when Keygen reports the private key as encrypted and no passphrase is
            // stored; a missing key gives false.
            Keygen.checkPrivateKeyEncrypted(it.privateKey) && it.passphrase.isNullOrEmpty()
        } ?: false
    }

    suspend fun loadSshKey(id: Long): SshKeyDBModel? {
        return sshKeyDBRepository.getSshKey(id)
    }

    suspend fun loadKeysAndNotify(fromCache: Boolean) {
        sshKeyDBRepository.getSshKeys().let {
            callback.onKeysLoaded(it, fromCache)
        }
    }

    suspend fun savePassphrase(id: Long, passphrase: String?) {
        // An id with no stored key is ignored.
        sshKeyDBRepository.getSshKey(id)?.let {
            it.passphrase = passphrase
            sshKeyDBRepository.updateSshKey(it)
        }
    }
}
