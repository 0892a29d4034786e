package vaultevents

import analytics.AnalyticsEvents

/** The "vault action started" analytics event of a copy, move or share from a list's context menu. */
data class VaultActionStartedEvent(
    val action: AnalyticsEvents.VaultAction,
    val origin: AnalyticsEvents.ActionOrigin,
    val selection: AnalyticsEvents.EntitySelection,
    val operationId: String,
    val sharingMode: AnalyticsEvents.SharingMode,
    val vaultType: AnalyticsEvents.VaultType,
)
