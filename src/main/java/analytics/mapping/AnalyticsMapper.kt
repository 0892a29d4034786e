/*
 * Maps a copy or move in a list to the enum values of its Copy Move analytics events: the action
 * name, the kind of models moved, and the source and target vaults. All functions sit in the
 * companion, keep no state and depend only on their arguments, so they can be called in any order.
 */
package analytics.mapping

import analytics.AnalyticsEvents
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel

/** Turns a copy or move in a list into the values its analytics events carry. */
class AnalyticsMapper {
    companion object {
        /** "Copy" and "Move" are the actions the vault picker offers; any other name maps to null. */
        fun toInteractionType(action: String?): AnalyticsEvents.InteractionType? = when (action) {
            "Copy" -> AnalyticsEvents.InteractionType.COPY
            "Move" -> AnalyticsEvents.InteractionType.MOVE
            else -> null
        }

        /**
         * IDENTITY or SSH_KEY only when every model is of that one class. An empty list gives
         * MULTIPLE, and so does a mix, such as one identity and one key.
         */
        fun toEntitiesKind(models: List<*>): AnalyticsEvents.EntitiesKind = when {
            models.isNotEmpty() && models.all { it is IdentityDBModel } -> AnalyticsEvents.EntitiesKind.IDENTITY
            models.isNotEmpty() && models.all { it is SshKeyDBModel } -> AnalyticsEvents.EntitiesKind.SSH_KEY
            else -> AnalyticsEvents.EntitiesKind.MULTIPLE
        }

        /**
         * The source is told by a flag, while the target is told by whether an encryption id is
         * present.
         */
        fun toSourceVault(isPersonal: Boolean): AnalyticsEvents.SourceVault =
            if (isPersonal) AnalyticsEvents.SourceVault.PERSONAL else AnalyticsEvents.SourceVault.NOT_MINUSPERSONAL

        /** No encryption id means the personal vault. */
        fun toTargetVault(encryptedWith: Long?): AnalyticsEvents.TargetVault =
            if (encryptedWith == null) AnalyticsEvents.TargetVault.PERSONAL else AnalyticsEvents.TargetVault.NOT_MINUSPERSONAL
    }
}
