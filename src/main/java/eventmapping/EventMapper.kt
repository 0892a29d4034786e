/*
 * Stateless mappers from UI-side values (action strings, flags, vault ids, selections, move modes)
 * to the analytics enums. All of them live on the companion, so callers use them without an
 * instance.
 */
package eventmapping

import analytics.AnalyticsEvents
import com.server.auditor.ssh.client.database.models.SyncableModel

/** Turns what a list's vault actions work with into the values their analytics events carry. */
class EventMapper {
    /**
     * String matches are exact and case-sensitive: "Share" also maps to SHARE, while "copy" gives
     * null. A null move mode counts as shared credentials.
     */
    companion object {
        /** "Copy" and "Move" (the vault picker's actions); null for anything else. */
        fun toVaultAction(action: String?): AnalyticsEvents.VaultAction? = when (action) {
            "Copy" -> AnalyticsEvents.VaultAction.COPY
            "Move" -> AnalyticsEvents.VaultAction.MOVE
            "Share" -> AnalyticsEvents.VaultAction.SHARE
            else -> null
        }

        fun toSharingMode(isShared: Boolean): AnalyticsEvents.SharingMode =
            if (isShared) AnalyticsEvents.SharingMode.SHARED else AnalyticsEvents.SharingMode.NOT_MINUSSHARED

        /** A null vault id is the personal vault. */
        fun toVaultType(encryptedWith: Long?): AnalyticsEvents.VaultType =
            if (encryptedWith == null) AnalyticsEvents.VaultType.PERSONAL else AnalyticsEvents.VaultType.NOT_MINUSPERSONAL

        /**
         * Only two or more models count as MULTIPLE; a single model, or an empty list, gives
         * SINGLE.
         */
        fun toEntitySelection(models: List<SyncableModel>): AnalyticsEvents.EntitySelection =
            if (models.size > 1) AnalyticsEvents.EntitySelection.MULTIPLE else AnalyticsEvents.EntitySelection.SINGLE

        /** "no_credentials_sharing" keeps credentials personal; any other move mode shares them. */
        fun toCredentialsMode(moveMode: String?): AnalyticsEvents.CredentialsMode =
            if (moveMode == "no_credentials_sharing") AnalyticsEvents.CredentialsMode.PERSONAL else AnalyticsEvents.CredentialsMode.SHARED
    }
}
