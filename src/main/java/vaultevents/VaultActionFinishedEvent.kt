package vaultevents

import analytics.AnalyticsEvents

/** The "vault action finished" analytics event, tied to its start by the operation id. */
data class VaultActionFinishedEvent(
    val action: AnalyticsEvents.VaultAction,
    val operationId: String,
    val selection: AnalyticsEvents.EntitySelection,
    val origin: AnalyticsEvents.ActionOrigin,
)
