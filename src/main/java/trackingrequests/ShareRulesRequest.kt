package trackingrequests

import analytics.AnalyticsTypes

/** The analytics event of port-forwarding rules sent to another vault from the list's context menu. */
data class ShareRulesRequest(
    val sourceInfo: AnalyticsTypes.SourceInfo,
    val entryPoint: AnalyticsTypes.EntryPoint,
    val entitySelection: AnalyticsTypes.EntitySelection,
    val wizardId: String,
    val shareMode: AnalyticsTypes.ShareMode,
    val encryptionMode: AnalyticsTypes.EncryptionMode,
)
