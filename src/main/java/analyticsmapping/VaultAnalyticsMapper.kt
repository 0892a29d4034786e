/*
 * Maps an editor's move to another vault to the VaultAction, TargetVaultType and SourceVaultType
 * values of its wizard events. The functions keep no state. The target vault is told by a flag,
 * and the source vault by whether the item has an encryption id.
 */
package analyticsmapping

import analytics.AnalyticsValues

/** Turns an editor's vault move into the values of its vault wizard analytics events. */
object VaultAnalyticsMapper {

    /** "Move" is the only wizard action reported; null for any other flow. */
    fun toVaultAction(flowType: String?): AnalyticsValues.VaultAction? =
        if (flowType == "Move") AnalyticsValues.VaultAction.MOVE else null

    fun toTargetVaultType(isPersonalTarget: Boolean): AnalyticsValues.TargetVaultType =
        if (isPersonalTarget) AnalyticsValues.TargetVaultType.PERSONAL else AnalyticsValues.TargetVaultType.NOT_MINUSPERSONAL

    /** A null vault id is the personal vault. */
    fun toSourceVaultType(encryptedWith: Long?): AnalyticsValues.SourceVaultType =
        if (encryptedWith == null) AnalyticsValues.SourceVaultType.PERSONAL else AnalyticsValues.SourceVaultType.NOT_MINUSPERSONAL
}
