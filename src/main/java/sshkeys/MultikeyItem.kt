package sshkeys

/**
 * A multi-key as the keychain lists it: its database id, how many keys it offers, the line shown
 * under its title and the vault key it is encrypted with (null outside a vault).
 */
data class MultikeyItem(
    val id: Long,
    val keyCount: Int,
    val subtitle: String?,
    val encryptedWith: Long?,
)
