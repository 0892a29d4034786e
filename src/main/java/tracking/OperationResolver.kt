/*
 * Pure mappings from an editor's action name and vault facts to the enum values its analytics
 * events carry.
 */
package tracking

import analytics.AnalyticsEvents

/** Maps an editor's vault action and vaults to the values of its analytics events. */
object OperationResolver {

    /** Only a move is reported; other actions map to null and send nothing. */
    fun operationFor(actionName: String): AnalyticsEvents.Operation? =
        if (actionName == "Move") AnalyticsEvents.Operation.MOVE else null

    /**
     * The origin depends only on whether the source vault is personal.
     */
    fun originFor(isPersonal: Boolean): AnalyticsEvents.Origin =
        if (isPersonal) AnalyticsEvents.Origin.PERSONAL else AnalyticsEvents.Origin.NOT_MINUSPERSONAL

    /** No encryption id means the personal vault. */
    fun ownershipFor(encryptedWith: Long?): AnalyticsEvents.Ownership =
        if (encryptedWith == null) AnalyticsEvents.Ownership.PERSONAL else AnalyticsEvents.Ownership.NOT_MINUSPERSONAL
}
