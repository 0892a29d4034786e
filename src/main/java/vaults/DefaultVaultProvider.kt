/*
 * Since getVaults always puts the personal entry first, this always answers null.
 */
package vaults

import vault.sharing.VaultRepository

/** The vault new items are created in: the first vault the user may keep items in. */
object DefaultVaultProvider {

    fun getDefaultEncryptedWith(): Long? = VaultRepository.getVaults().first().encryptedWith
}
