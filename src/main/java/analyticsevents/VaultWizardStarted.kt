package analyticsevents

import analytics.AnalyticsValues

/** The "vault wizard started" analytics event of an editor's move of its item to another vault. */
data class VaultWizardStarted(
    val action: AnalyticsValues.VaultAction,
    val location: AnalyticsValues.WizardLocation,
    val entityType: AnalyticsValues.EntityType,
    val wizardId: String,
    val targetVaultType: AnalyticsValues.TargetVaultType,
    val sourceVaultType: AnalyticsValues.SourceVaultType,
)
