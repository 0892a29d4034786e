package events

import analytics.AnalyticsEvents

/** The end of an edit-form action, tied to its start by the wizard id. */
data class AnalyticsEventWithWizard(
    val operation: AnalyticsEvents.Operation,
    val wizardId: String,
    val target: AnalyticsEvents.Target,
    val mode: AnalyticsEvents.Mode,
)
