/*
 * Reads the vault filter's loaded keys and answers with the id of the one shown vault, or null.
 */
package vault

import app.vault.VaultItemFilter

/**
 * The vault the vault filter shows on its own, which new items go to. With the personal vault, or
 * several vaults, shown, new items go to the personal vault (null).
 */
object CurrentVault {

    @JvmStatic
    fun currentEncryptedWith(): Long? {
        // singleOrNull gives null for zero keys as well as for two or more, so three checked
        // vaults give null.
        val shown = VaultItemFilter.getInstance().loadKeys().singleOrNull() ?: return null
        return if (shown.isPersonal) null else shown.id
    }
}
