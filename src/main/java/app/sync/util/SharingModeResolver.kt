/*
 * Maps the pair of vault keys to one of four direction names, testing the both-null case first so
 * the later single-null branches stay unambiguous.
 */
package app.sync.util

/**
 * Names the direction of a move between vaults from the entity's current vault key (null for the
 * personal vault) and the target's (null for the personal vault).
 */
object SharingModeResolver {

    fun resolve(encryptedWith: Long?, targetEncryptedWith: Long?): String = when {
        encryptedWith == null && targetEncryptedWith == null -> "FromPersonalToPersonal"
        // Reached only when the target key is non-null, e.g. resolve(null, 7) gives
        // "FromPersonalToShared", and resolve(3, 3) falls through to "FromSharedToShared".
        encryptedWith == null -> "FromPersonalToShared"
        targetEncryptedWith == null -> "FromSharedToPersonal"
        else -> "FromSharedToShared"
    }
}
