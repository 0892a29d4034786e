package analyticsevents

import analytics.AnalyticsValues

/** The "vault wizard finished" analytics event, tied to its start by the wizard id. */
data class VaultWizardFinished(
    val action: AnalyticsValues.VaultAction,
    val wizardId: String,
    val entityType: AnalyticsValues.EntityType,
    val location: AnalyticsValues.WizardLocation,
)
