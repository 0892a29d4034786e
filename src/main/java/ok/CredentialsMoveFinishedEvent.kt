package ok

import analytics.AnalyticsEvents.ActionSource
import analytics.AnalyticsEvents.CredentialAction
import analytics.AnalyticsEvents.EntityType

/** Analytics event: a move of credentials to another vault finished. */
data class CredentialsMoveFinishedEvent(
    val action: CredentialAction,
    val actionId: String,
    val entityType: EntityType,
    val source: ActionSource,
)
