package analytics.events

import analytics.AnalyticsEvents

/** The "Copy Move Started" event: a copy or move of list items to another vault began. */
data class CopyMoveStartedEvent(
    val interactionType: AnalyticsEvents.InteractionType,
    val place: AnalyticsEvents.InteractionPlace,
    val entitiesKind: AnalyticsEvents.EntitiesKind,
    val wizardId: String,
    val sourceVault: AnalyticsEvents.SourceVault,
    val targetVault: AnalyticsEvents.TargetVault,
)
