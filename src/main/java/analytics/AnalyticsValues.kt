/*
 * Enum values for the key sharing, trial, snippet and vault wizard analytics properties, one
 * nested enum per property and no logic. The two vault enums share their constants but stay
 * separate types, so one cannot be passed for the other.
 */
package analytics

/** More property values of the analytics events (key sharing, trials, vault wizards). */
object AnalyticsValues {

    enum class Action { EXPORT, SAVE, SHARE, COPY, ATTACH }
    enum class AuthMethod { EMAIL }
    enum class TrialSource { SEGMENTATION_ONBOARDING }
    enum class TalmeLioSource { EDIT_SNIPPET }
    enum class EntityType { SNIPPET }
    enum class VaultAction { MOVE }
    enum class WizardLocation { EDIT_FORM }
    enum class TargetVaultType { PERSONAL, NOT_MINUSPERSONAL }
    enum class SourceVaultType { PERSONAL, NOT_MINUSPERSONAL }
}
