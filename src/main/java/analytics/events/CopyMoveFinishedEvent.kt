package analytics.events

import analytics.AnalyticsEvents

/** The "Copy Move Finished" event, tied to its start by the wizard id. */
data class CopyMoveFinishedEvent(
    val interactionType: AnalyticsEvents.InteractionType,
    val wizardId: String,
    val entitiesKind: AnalyticsEvents.EntitiesKind,
    val place: AnalyticsEvents.InteractionPlace,
)
