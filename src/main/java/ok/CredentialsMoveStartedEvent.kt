package ok

import analytics.AnalyticsEvents.ActionSource
import analytics.AnalyticsEvents.CredentialAction
import analytics.AnalyticsEvents.DestinationVault
import analytics.AnalyticsEvents.EntityType
import analytics.AnalyticsEvents.OriginVault

/** Analytics event: a move of credentials to another vault started. */
data class CredentialsMoveStartedEvent(
    val action: CredentialAction,
    val source: ActionSource,
    val entityType: EntityType,
    val actionId: String,
    val destinationVault: DestinationVault,
    val originVault: OriginVault,
)
