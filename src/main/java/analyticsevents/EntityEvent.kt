package analyticsevents

import analytics.AnalyticsTypes

/** An analytics event about one entity: what was done to it, where, and from which vault. */
data class EntityEvent(
    val actionType: AnalyticsTypes.ActionType,
    val screenType: AnalyticsTypes.ScreenType,
    val objectType: AnalyticsTypes.ObjectType,
    val entityId: String,
    val fromFlow: AnalyticsTypes.FromFlow,
    val sessionOwner: AnalyticsTypes.SessionOwner,
)
