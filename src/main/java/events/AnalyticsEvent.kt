package events

import analytics.AnalyticsEvents

/** An edit-form action on an item (moving it to another vault): what, where, and between which vaults. */
data class AnalyticsEvent(
    val operation: AnalyticsEvents.Operation,
    val mode: AnalyticsEvents.Mode,
    val target: AnalyticsEvents.Target,
    val wizardId: String,
    val origin: AnalyticsEvents.Origin,
    val ownership: AnalyticsEvents.Ownership,
)
