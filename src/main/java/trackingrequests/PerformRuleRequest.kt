package trackingrequests

import analytics.AnalyticsTypes

/** The analytics event of a finished copy or move of port-forwarding rules, tied to its share event by the wizard id. */
data class PerformRuleRequest(
    val sourceInfo: AnalyticsTypes.SourceInfo,
    val wizardId: String,
    val entitySelection: AnalyticsTypes.EntitySelection,
    val entryPoint: AnalyticsTypes.EntryPoint,
)
