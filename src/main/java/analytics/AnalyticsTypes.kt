/*
 * Groups the values that port-forwarding and offer analytics events carry as properties, with one
 * nested enum for each property and no logic. Callers pick a constant for each property of an
 * event. Several properties share the PERSONAL and NOT_MINUSPERSONAL pair: the flow, the session
 * owner, the item and the encryption mode.
 */
package analytics

/** Property values of the port-forwarding and offer events. */
object AnalyticsTypes {

    enum class ActionType { MOVE }
    enum class ScreenType { EDIT_FORM }
    enum class ObjectType { PORT_FORWARDING_RULE }
    enum class FromFlow { PERSONAL, NOT_MINUSPERSONAL }
    enum class SessionOwner { PERSONAL, NOT_MINUSPERSONAL }
    enum class ScreenName { EDIT_PORT_FORWARDING }
    enum class ScreenKind { PORT_FORWARDING }
    enum class EventType { INTRODUCTORY_OFFER }
    enum class Source { EMAIL }
    enum class EntryPoint { CONTEXT_MENU }
    enum class VaultPickerType { VAULT_PICKER, CONTEXT_PORT_FORWARDING, CONTEXT_MULTISELECT_PORT_FORWARDING }
    enum class ContextMenuType { PORT_FORWARDING_CONTEXT_MENU, PORT_FORWARDING_MULTIMINUSSELECT_CONTEXT_MENU }
    enum class FeatureKind { PORT_FORWARDING, PORT_FORWARDING_MULTIMINUSSELECT }
    /**
     * SourceInfo mixes two kinds of value: the vault kind (PERSONAL, NOT_MINUSPERSONAL) and the
     * operation (COPY, MOVE).
     */
    enum class SourceInfo { PERSONAL, NOT_MINUSPERSONAL, COPY, MOVE }
    enum class SourceItem { PERSONAL, NOT_MINUSPERSONAL }
    enum class ShareMode { SHARED, NOT_MINUSSHARED }
    enum class EncryptionMode { PERSONAL, NOT_MINUSPERSONAL }
    enum class EntitySelection { SINGLE, MULTIPLE }
}
