/*
 * Holds the enums that Analytics takes as property values. Analytics.track turns each value into
 * its name in lower case, so each constant's spelling is the exact string sent. Renaming a
 * constant therefore changes the data sent, not only the code. Several enums hold the same
 * constant names, and only the property key an event uses tells them apart.
 */
package analytics

/**
 * Property values of the analytics events, one enum per property. The names follow the event
 * schema, where a minus in a value is spelled MINUS (NOT_MINUSPERSONAL is "not-personal").
 */
object AnalyticsEvents {

    /**
     * Target, EntityType and CredentialType share names such as SSH_KEY, so "ssh_key" can arrive
     * from any of them.
     */
    enum class Target { IDENTITY, SSH_KEY, SSH_CERTIFICATE }
    enum class Screen { EDIT_KEYCHAIN, EDIT_KEY_SCREEN }
    enum class CertificateAction { IMPORT, PASTE }
    enum class EntityType { IDENTITY, SSH_KEY, SSH_CERTIFICATE, BIOMETRIC_KEY, PRIVATE_KEY }
    enum class AddMethod { GENERATE, IMPORT, PASTE }
    /**
     * KeySource and Method both spell the pasted case; only Method appears in Analytics' shown
     * signatures.
     */
    enum class KeySource { IMPORTED, PASTED }
    enum class Method { PASTED }
    enum class Mode { EDIT_FORM }
    enum class Operation { MOVE }
    /**
     * Through track, NOT_MINUSPERSONAL becomes "not_minuspersonal": lowercasing keeps the
     * underscores and the MINUS letters.
     */
    enum class Origin { PERSONAL, NOT_MINUSPERSONAL }
    enum class Ownership { PERSONAL, NOT_MINUSPERSONAL }
    enum class Source { LOCAL }
    enum class MultiselectScreen { KEYCHAIN }
    enum class MultiSelectScreen { SNIPPETS }
    enum class ScreenName { SFTP_SCREEN }
    enum class SftpSource { MENU }
    enum class BackupSource { NAV_PANEL }
    enum class SetupSource { VAULT_PICKER }
    enum class AnalyticsScreen { HISTORY }
    enum class AnalyticsSource { HISTORY }
    /**
     * Location values go out as e.g. "context_multiselect_known_hosts".
     */
    enum class Location { VAULT_PICKER, CONTEXT_KNOWN_HOSTS, CONTEXT_MULTISELECT_KNOWN_HOSTS }
    /**
     * The second constant goes out as "known_hosts_multiminusselect_context_menu".
     */
    enum class Component { KNOWN_HOSTS_CONTEXT_MENU, KNOWN_HOSTS_MULTIMINUSSELECT_CONTEXT_MENU }
    enum class Content { KNOWN_HOSTS, KNOWN_HOSTS_MULTIMINUSSELECT }
    enum class Section { KNOWN_HOSTS }
    enum class PurchaseSource { INTRODUCTORY_OFFER_SCREEN }
    enum class EndOfTrialReason { TRIAL_EXPIRED }
    enum class EndOfTrialSource { ONBOARDING, SERIAL, SNIPPETS, CERTIFICATES, AI_ASSISTANT }
    enum class GoPremiumSource { PROFILE_SCREEN_GO_PREMIUM }
    enum class ScreenOrigin { KEYCHAIN, KEY_PICKER }
    /**
     * Lowercasing gives "local", "cloud" and "sepkey".
     */
    enum class SelectionSource { LOCAL, CLOUD, SEPKEY }
    enum class InteractionPlace { CONTEXT_MENU }
    enum class InteractionType { COPY, MOVE }
    enum class EntitiesKind { IDENTITY, SSH_KEY, MULTIPLE }
    enum class SourceVault { PERSONAL, NOT_MINUSPERSONAL }
    enum class TargetVault { PERSONAL, NOT_MINUSPERSONAL }
    enum class TalmeLioEntryPoint { VAULT_PICKER, CONTEXT_KEYCHAIN, CONTEXT_MULTISELECT_KEYCHAIN }
    enum class TalmeLioSource { KEYCHAIN_CONTEXT_MENU, KEYCHAIN_MULTIMINUSSELECT_CONTEXT_MENU }
    enum class TalmeLioEntity { IDENTITY, SSH_KEY, KEYCHAIN_MULTIMINUSSELECT }
    /**
     * The trailing semicolon only ends the constant list; no body follows.
     */
    enum class TalmeLioSetupSource {
        VAULT_PICKER, CONTEXT_SNIPPET, CONTEXT_SNIPPET_PACKAGE, CONTEXT_MULTISELECT_SNIPPETS;
    }
    enum class ContextMenuSource {
        SNIPPET_CONTEXT_MENU, SNIPPET_PACKAGE_CONTEXT_MENU, SNIPPETS_MULTIMINUSSELECT_CONTEXT_MENU;
    }
    enum class ContextMenuEntity { SNIPPET, SNIPPET_PACKAGE, SNIPPETS_MULTIMINUSSELECT }
    enum class ActionOrigin { CONTEXT_MENU }
    enum class VaultAction { COPY, MOVE, SHARE }
    enum class VaultType { PERSONAL, NOT_MINUSPERSONAL }
    /**
     * NOT_MINUSSHARED follows the same spelling rule as NOT_MINUSPERSONAL.
     */
    enum class SharingMode { SHARED, NOT_MINUSSHARED }
    enum class EntitySelection { SINGLE, MULTIPLE }
    /**
     * Analytics accepts this as nullable, and a null is sent as a null value.
     */
    enum class CredentialsMode { PERSONAL, SHARED }
    enum class CredentialType { SSH_KEY, SSH_CERTIFICATE }
    enum class CredentialAction { MOVE }
    enum class ActionSource { EDIT_FORM }
    enum class MoveOrigin { EDIT_KEYCHAIN }
    enum class OriginVault { PERSONAL, NOT_MINUSPERSONAL }
    enum class DestinationVault { PERSONAL, NOT_MINUSPERSONAL }
}
