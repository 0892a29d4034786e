/*
 * Three pure mappings from move details to analytics enums. actionFromName compares exactly, so
 * "move" in lower case gives null and nothing is reported.
 */
package nk

import analytics.AnalyticsEvents.CredentialAction
import analytics.AnalyticsEvents.DestinationVault
import analytics.AnalyticsEvents.OriginVault

/** Maps a move of credentials between vaults onto the analytics values. */
object MoveAnalyticsMapper {
    /** "Move" is a move; any other action name (such as "Create") is not reported. */
    fun actionFromName(name: String): CredentialAction? = if (name == "Move") CredentialAction.MOVE else null

    /**
     * true gives PERSONAL. Any other destination, meaning false, gives NOT_MINUSPERSONAL.
     */
    fun destinationVault(toPersonal: Boolean): DestinationVault =
        if (toPersonal) DestinationVault.PERSONAL else DestinationVault.NOT_MINUSPERSONAL

    /** A key with no vault is in the personal one. */
    fun originVault(encryptedWith: Long?): OriginVault =
        if (encryptedWith == null) OriginVault.PERSONAL else OriginVault.NOT_MINUSPERSONAL
}
