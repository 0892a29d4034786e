/*
 * Pure mappings from a copy or move of port-forwarding rules, its target vault, its selection size
 * and its credentials mode to the analytics enum values.
 */
package tracking

import analytics.AnalyticsTypes
import com.server.auditor.ssh.client.database.models.SyncableModel

/** Turns a copy or move of port-forwarding rules to another vault into the analytics values. */
class SharingUtils {
    /**
     * Companion functions are called as SharingUtils.getX(...) with no instance.
     */
    companion object {
        /** "Copy" or "Move"; null for any other action, which is then not tracked. */
        fun getSourceInfo(action: String?): AnalyticsTypes.SourceInfo? = when (action) {
            "Copy" -> AnalyticsTypes.SourceInfo.COPY
            "Move" -> AnalyticsTypes.SourceInfo.MOVE
            else -> null
        }

        /** Going to the personal vault (no encryption id) unshares the rules. */
        fun getShareMode(toPersonal: Boolean): AnalyticsTypes.ShareMode =
            if (toPersonal) AnalyticsTypes.ShareMode.NOT_MINUSSHARED else AnalyticsTypes.ShareMode.SHARED

        /**
         * A null encryption id means the personal vault. Any id, including 0, counts as not
         * personal.
         */
        fun getEncryptionMode(encryptedWith: Long?): AnalyticsTypes.EncryptionMode =
            if (encryptedWith == null) AnalyticsTypes.EncryptionMode.PERSONAL else AnalyticsTypes.EncryptionMode.NOT_MINUSPERSONAL

        /**
         * Only more than one model counts as multiple, so an empty list reports SINGLE.
         */
        fun getEntitySelection(models: List<SyncableModel>): AnalyticsTypes.EntitySelection =
            if (models.size > 1) AnalyticsTypes.EntitySelection.MULTIPLE else AnalyticsTypes.EntitySelection.SINGLE

        /** The credentials mode of the move: without credentials sharing the items stay personal. */
        fun getSourceItem(credentialsMode: String?): AnalyticsTypes.SourceItem =
            if (credentialsMode == null || credentialsMode == "no_credentials_sharing") AnalyticsTypes.SourceItem.PERSONAL
            else AnalyticsTypes.SourceItem.NOT_MINUSPERSONAL
    }
}
