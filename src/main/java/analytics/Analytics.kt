/*
 * Every public call ends in the private track, which copies the stored user properties, then the
 * stored screen properties, then the call's own pairs into one new map and hands it with the event
 * name to AnalyticsSdk.track. Because later puts win, a call's own property overrides a stored one
 * with the same key, and a screen property overrides a user property. Setter-style methods only
 * write one of the two maps and send nothing. User properties are cleared only by signOut and
 * screen properties only by reset, which clearPendingState and resetSelection also reach. The one
 * instance lives in the companion.
 */
package analytics

import analytics.AnalyticsEvents.AddMethod
import analytics.AnalyticsEvents.CertificateAction
import analytics.AnalyticsEvents.CredentialType
import analytics.AnalyticsEvents.EntityType
import analytics.AnalyticsEvents.MoveOrigin
import analytics.AnalyticsEvents.Screen
import analytics.AnalyticsEvents.Target

/**
 * The app's analytics wrapper. Each call becomes one named event with its properties, handed to
 * the analytics SDK ([AnalyticsSdk]). User, trial and screen state that the calls set is kept here
 * and sent along with every later event, until [signOut] or [reset] clears it.
 */
class Analytics private constructor() {

    /**
     * Passed as a property value through track, this would go out as "try_premium_screen", like
     * any other enum.
     */
    enum class ScreenSource { TRY_PREMIUM_SCREEN }

    /**
     * Insertion-ordered, so the merged event map lists keys in the order they were first stored;
     * putting an existing key again changes its value but not its place. Both maps are read and
     * written only under synchronized(this).
     */
    private val userProperties = linkedMapOf<String, Any?>()
    /**
     * Kept across signOut, so screen state set before a sign-out still rides on the events after
     * it until reset runs.
     */
    private val screenProperties = linkedMapOf<String, Any?>()

    /**
     * Both maps are copied inside the lock and the SDK is called outside it, so a slow SDK call
     * never holds the lock, and a setter on another thread cannot change a map halfway through the
     * copy.
     */
    private fun track(name: String, vararg properties: Pair<String, Any?>) {
        val all = LinkedHashMap<String, Any?>()
        synchronized(this) {
            all.putAll(userProperties)
            all.putAll(screenProperties)
        }
        // Only the call's own pairs are converted: an enum becomes its lowercased name, e.g.
        // SelectionSource.SEPKEY gives "sepkey" and Location.CONTEXT_KNOWN_HOSTS gives
        // "context_known_hosts"; other values, null included, go as they are. Enums stored through
        // the setters skip this and are sent as enum objects.
        for ((key, value) in properties) all[key] = if (value is Enum<*>) value.name.lowercase() else value
        // The SDK gets a fresh map on each call, so later writes to the stored maps never change
        // an event that has already been handed over.
        AnalyticsSdk.track(name, all)
    }

    /**
     * A later pair with the same key wins, and a null value is stored under its key rather than
     * removing it, so the key is then sent with null.
     */
    private fun setUserProperty(vararg properties: Pair<String, Any?>) {
        synchronized(this) { userProperties.putAll(properties) }
    }

    /**
     * Same rules as setUserProperty, but writes the map that only reset clears.
     */
    private fun setScreenProperty(vararg properties: Pair<String, Any?>) {
        synchronized(this) { screenProperties.putAll(properties) }
    }

    // App and session

    fun onAppStarted() = track("App Started")
    /**
     * An event with no properties of its own still carries every stored user and screen property.
     */
    fun reportAppLaunchedFromLink() = track("App Launched From Link")
    /**
     * connection goes out as the object itself unless it is an enum, which is lowercased; isNew is
     * sent under the key "new".
     */
    fun trackTerminalConnection(connection: Any?, isNew: Boolean) = track("Terminal Connected", "connection" to connection, "new" to isNew)
    /**
     * result and message are sent unchanged, and either may be null.
     */
    fun onBulkError(result: Any?, errorMessage: String?) = track("Sync Error", "result" to result, "message" to errorMessage)
    fun onBulkSyncFinished() = track("Sync Finished")
    fun reportTeamEncryptionKeyCreated() = track("Team Encryption Key Created")
    fun reportNewKeyPairInit() = track("Key Pair Initialized")
    fun reportTeamMemberKeyPulled() = track("Team Member Key Pulled")
    /**
     * One boolean per property: whether the host is shared, and which of hosts, keychain and
     * snippets the team shares.
     */
    fun reportHostCreated(isShared: Boolean, shareHosts: Boolean, sharedKeychain: Boolean, sharedSnippets: Boolean) =
        track("Host Created", "shared" to isShared, "team shares hosts" to shareHosts, "team shares keychain" to sharedKeychain, "team shares snippets" to sharedSnippets)
    /**
     * Same four flags as reportHostCreated, plus the group's numeric id.
     */
    fun reportGroupDeleted(groupId: Long, isShared: Boolean, shareHosts: Boolean, sharedKeychain: Boolean, sharedSnippets: Boolean) =
        track("Group Deleted", "group" to groupId, "shared" to isShared, "team shares hosts" to shareHosts, "team shares keychain" to sharedKeychain, "team shares snippets" to sharedSnippets)

    // Account and sign-in

    fun authType(authenticationModel: Any?): String = authenticationModel?.javaClass?.simpleName ?: "email"
    /**
     * Null gives "unknown"; otherwise toString, so an enum gives its declared name in upper case,
     * because this string never passes through track's enum conversion.
     */
    fun sourceName(source: Any?): String = source?.toString() ?: "unknown"
    /**
     * Holds authType's result under "auth type": a null model gives "email", any other model the
     * simple name of its class.
     */
    fun getUserProperties(authenticationModel: Any?): Map<String, Any?> = mapOf("auth type" to authType(authenticationModel))

    /**
     * Stores email and plan, then the given properties, which can overwrite either; only after
     * that is User Identified tracked, so the event already carries them. Each setUserProperty
     * call takes the lock separately.
     */
    fun setUser(email: String?, userInfo: Any?, properties: Map<String, Any?>) {
        setUserProperty("email" to email, "plan" to userInfo)
        // The map becomes the vararg array in the map's own iteration order.
        setUserProperty(*properties.toList().toTypedArray())
        track("User Identified")
    }

    /**
     * Sends the same event as setUser, with auth type passed as a string and no extra properties.
     */
    fun setUserProfile(email: String?, userPlanModel: Any?, authType: String) {
        setUserProperty("email" to email, "plan" to userPlanModel, "auth type" to authType)
        track("User Identified")
    }

    /**
     * Tracks first and clears afterwards, so the Signed Out event still carries the user's
     * properties; screen properties are left as they are.
     */
    fun signOut() {
        track("Signed Out")
        synchronized(this) { userProperties.clear() }
    }

    /**
     * details may be null and is then sent with a null value.
     */
    fun logError(details: String?) = track("Error", "details" to details)
    fun reportSignInError(details: String?) = track("Sign In Error", "details" to details)
    fun saveAuthError(error: Any?) = track("Auth Error", "error" to error)
    /**
     * The caller's map becomes the event's own properties, so its keys beat stored ones of the
     * same name and its enum values are lowercased.
     */
    fun trackLoginScreen(properties: Map<String, Any?>) = track("Login Screen Shown", *properties.toList().toTypedArray())
    /**
     * trialDays goes out as the string given, and isTrial as a boolean under "trial".
     */
    fun logSignUpStarted(email: String?, source: String, authType: String, isTrial: Boolean, trialDays: String) =
        track("Sign Up Started", "email" to email, "source" to source, "auth type" to authType, "trial" to isTrial, "trial days" to trialDays)
    /**
     * Sends Sign Up Screen Shown, not a generic screen event.
     */
    fun screenOpened(authType: String) = track("Sign Up Screen Shown", "auth type" to authType)
    fun onFreeSignUp() = track("Free Sign Up")
    fun showLogin() = track("Login Selected")
    fun showSignUp() = track("Sign Up Selected")
    /**
     * No property: the checked email itself is not sent.
     */
    fun trackEmailCheck() = track("Email Checked")
    fun reportSignInChooserScreen() = track("Sign In Chooser Shown")
    fun reportWelcomeScreenShown() = track("Welcome Screen Shown")
    /**
     * step is sent as given; an enum step is lowercased.
     */
    fun reportWelcomePageSelected(step: Any?) = track("Welcome Page Selected", "step" to step)
    fun trackConfirmLogoutScreenShown() = track("Confirm Logout Shown")
    fun sendConfigureTwoFactorAuthScreenOpened() = track("Configure Two Factor Auth Shown")
    fun sendEnterPhoneNumberScreenOpened() = track("Enter Phone Number Shown")
    fun install() = track("Install Authy Selected")

    // Onboarding, surveys and promotions

    fun getTrialType(sourceId: Any?): String? = sourceId?.toString()
    /**
     * productId is sent under the key "product".
     */
    fun reportSubscriptionAcknowledged(productId: String) = track("Subscription Acknowledged", "product" to productId)
    /**
     * Opened and Viewed are two separate events with the same two properties.
     */
    fun trackOnboardingOpened(trialType: String?, userIsLoggedIn: Boolean) = track("Onboarding Opened", "trial type" to trialType, "logged in" to userIsLoggedIn)
    fun trackOnboardingViewed(trialType: String?, userIsLoggedIn: Boolean) = track("Onboarding Viewed", "trial type" to trialType, "logged in" to userIsLoggedIn)
    fun trackRegistrationStarted() = track("Registration Started")
    /**
     * type is lowercased if it is an enum, otherwise sent as the object.
     */
    fun sendAppUsageType(type: Any?) = track("App Usage Survey Answered", "type" to type)
    fun sendSurveySkipped() = track("App Usage Survey Skipped")
    /**
     * survey is sent under the key "survey", in the same way.
     */
    fun reportManageDevicesSurvey(survey: Any?) = track("Manage Devices Survey Answered", "survey" to survey)
    fun reportManageDevicesSurveySkipped() = track("Manage Devices Survey Skipped")
    /**
     * neededTools is sent as one value, whatever its type.
     */
    fun reportNeededToolsSurveySubmitted(neededTools: Any?) = track("Needed Tools Survey Answered", "tools" to neededTools)
    fun reportNeededToolsSurveySkipped() = track("Needed Tools Survey Skipped")
    /**
     * trackSkip and trackSendClick send the two outcomes of the same promo.
     */
    fun trackSkip() = track("Quick Import Promo Skipped")
    fun trackSendClick() = track("Quick Import Promo Sent")
    fun reportPromoContinue() = track("Backup Promo Continued")
    fun reportSecureVaultContinue() = track("Secure Vault Continued")
    /**
     * syncEnabled is sent under "sync enabled".
     */
    fun reportSecureSyncSetup(syncEnabled: Boolean) = track("Secure Sync Set Up", "sync enabled" to syncEnabled)
    /**
     * Sends nothing; it stores screen = "desktop promo", which then rides on every later event,
     * from any screen, until reset.
     */
    fun init() = setScreenProperty("screen" to "desktop promo")
    /**
     * Does not clear the screen property that init stored; that still takes reset.
     */
    fun finish() = track("Desktop Promo Finished")
    /**
     * Clears every screen property at once, whichever setter stored it; user properties survive.
     */
    fun reset() = synchronized(this) { screenProperties.clear() }
    fun logScreenOpened() = track("Screen Opened")
    /**
     * source is an enum, so it goes out as "nav_panel".
     */
    fun trackBackupAndSyncOpened(source: AnalyticsEvents.BackupSource, fromPromo: Boolean) = track("Backup And Sync Opened", "source" to source, "promo" to fromPromo)
    fun trackBackupScreenShown() = track("Backup Screen Shown")
    /**
     * isGuest is sent under "guest" and actionKey under "action".
     */
    fun trackTeamPresenceOpened(isGuest: Boolean, actionKey: Any?) = track("Team Presence Opened", "guest" to isGuest, "action" to actionKey)

    // Trials and purchases

    fun startTracking() = setScreenProperty("screen" to "introductory offer")
    /**
     * type and source are enums and go out lowercased; username is sent as given and may be null.
     */
    fun sendEvent(username: String?, type: AnalyticsTypes.EventType, source: AnalyticsTypes.Source, isTrial: Boolean, trialDays: String) =
        track("Offer Event", "user" to username, "type" to type, "source" to source, "trial" to isTrial, "trial days" to trialDays)
    /**
     * source and method go out lowercased; isTeam is sent under "team".
     */
    fun sendTrialActivatedEvent(username: String?, source: AnalyticsValues.TrialSource, method: AnalyticsValues.AuthMethod, isTeam: Boolean, trialDays: String) =
        track("Trial Activated", "user" to username, "source" to source, "auth method" to method, "team" to isTeam, "trial days" to trialDays)
    /**
     * onBuyMonthlyClicked and onBuyYearlyClicked are separate event names, not one event with a
     * plan property.
     */
    fun onBuyMonthlyClicked(isTrial: Boolean) = track("Buy Monthly Clicked", "trial" to isTrial)
    fun onBuyYearlyClicked(isTrial: Boolean) = track("Buy Yearly Clicked", "trial" to isTrial)
    /**
     * Both plans share the event name Plan Selected and differ only in the plan value.
     */
    fun trackMonthlyPlanSelected(isTrial: Boolean) = track("Plan Selected", "plan" to "monthly", "trial" to isTrial)
    fun trackYearlyPlanSelected(isTrial: Boolean) = track("Plan Selected", "plan" to "yearly", "trial" to isTrial)
    /**
     * Buy Pro, likewise, tells the plans apart only by the plan value.
     */
    fun trackBuyProMonthly() = track("Buy Pro", "plan" to "monthly")
    fun trackBuyProYearly() = track("Buy Pro", "plan" to "yearly")
    /**
     * saveTrialId and saveTrialSubscription both write the "trial" key, so whichever runs last
     * decides its value.
     */
    fun saveTrialId(trialId: Any?, isTrial: Boolean) = setUserProperty("trial id" to trialId, "trial" to isTrial)
    fun saveTrialSubscription(id: Any?, isTrial: Boolean) = setUserProperty("subscription" to id, "trial" to isTrial)
    /**
     * Stored only; the flag appears from the next event on.
     */
    fun setTrialFlag(expired: Boolean) = setUserProperty("trial expired" to expired)
    fun setTeamTrialFlag(isTrial: Boolean) = setUserProperty("team trial" to isTrial)
    /**
     * Only tracks End Of Trial Closed; unlike the setters around it, it stores nothing.
     */
    fun setTrialState(isTrial: Boolean, didBuySmth: Boolean) = track("End Of Trial Closed", "trial" to isTrial, "bought" to didBuySmth)
    /**
     * Stored as a screen property, so an enum source is sent as the enum object rather than its
     * lowercased name.
     */
    fun sendPlanSource(source: Any?) = setScreenProperty("plan source" to source)
    /**
     * screen is lowercased when it is an enum.
     */
    fun sendExpiredScreen(screen: Any?) = track("Expired Screen Shown", "screen" to screen)
    fun reportTrialExtensionPromotionShown() = track("Trial Extension Shown")
    fun reportTrialExtensionAccepted() = track("Trial Extension Accepted")
    fun reportTrialExtensionDeclined(accepted: Boolean) = track("Trial Extension Declined", "accepted" to accepted)
    /**
     * Once set, "trial extended" = true stays on every event until signOut.
     */
    fun markProTrialExtended() = setUserProperty("trial extended" to true)
    fun reportExpiredTeamMemberScreenShown() = track("Expired Team Member Shown")
    fun reportExpiredTeamOwnerScreenShown() = track("Expired Team Owner Shown")
    fun reportExpiredTeamOwnerDataShown() = track("Expired Team Owner Data Shown")
    fun reportAwaitingDowngradeScreenShown() = track("Awaiting Downgrade Shown")

    // Hosts, SFTP and terminals

    fun trackHostEditorOpened() = track("Host Editor Opened")
    /**
     * Both host-editor source setters write the same key, so the last one wins; the value stays on
     * later events until reset.
     */
    fun trackHostEditorFromClick() = setScreenProperty("host editor source" to "click")
    fun trackHostEditorFromIntercom() = setScreenProperty("host editor source" to "intercom")
    fun trackGroupEditorOpened() = track("Group Editor Opened")
    /**
     * The only source value is MENU, sent as "menu".
     */
    fun trackSftpOpened(source: AnalyticsEvents.SftpSource) = track("SFTP Opened", "source" to source)
    /**
     * Overload of the trackScreen further down; both send Screen Shown, and the argument's enum
     * type picks which one runs.
     */
    fun trackScreen(screen: AnalyticsEvents.ScreenName) = track("Screen Shown", "screen" to screen)
    /**
     * screen is lowercased when it is an enum.
     */
    fun reportSelectionModeStarted(screen: Any?) = track("Selection Mode Started", "screen" to screen)
    fun reportLastTabSelected() = track("Last Tab Selected")
    fun reportHostPicked(hostType: Any?) = track("Host Picked", "type" to hostType)
    /**
     * clearPendingState and resetSelection are plain aliases of reset and clear all screen
     * properties, not just one.
     */
    fun clearPendingState() = reset()
    /**
     * Sends Loading Stopped and changes no state.
     */
    fun stopLoading() = track("Loading Stopped")
    fun resetSelection() = reset()

    // Keychain

    fun trackKeychainContents(shared: Int, identities: Int, keys: Int, source: AnalyticsEvents.SelectionSource, type: EntityType, certificates: Int) =
        track("Keychain Contents", "shared" to shared, "identities" to identities, "keys" to keys, "source" to source, "type" to type, "certificates" to certificates)
    /**
     * The four counts are sent as separate integer properties; the three enums go out lowercased.
     */
    fun reportKeychainItemCreated(biometricKeys: Int, identities: Int, keys: Int, certificates: Int, source: AnalyticsEvents.Source, method: AnalyticsEvents.Method, type: EntityType) =
        track("Keychain Item Created", "biometric keys" to biometricKeys, "identities" to identities, "keys" to keys,
            "certificates" to certificates, "source" to source, "method" to method, "type" to type)
    /**
     * trackMultiselectStarted and both reportMultiSelectStarted overloads send Multiselect Started
     * under the key "screen", told apart only by the value: keychain, snippets or known_hosts.
     */
    fun trackMultiselectStarted(screen: AnalyticsEvents.MultiselectScreen) = track("Multiselect Started", "screen" to screen)
    /**
     * Both Key Share Opened calls differ only by "from": list or selection.
     */
    fun trackShareFromList(shared: Boolean) = track("Key Share Opened", "from" to "list", "shared" to shared)
    fun trackShareFromSelection(shared: Boolean) = track("Key Share Opened", "from" to "selection", "shared" to shared)
    /**
     * action is lowercased when it is an enum.
     */
    fun trackShareKeyAction(action: AnalyticsValues.Action) = track("Key Share Action", "action" to action)
    /**
     * keyPicker is sent under "key picker".
     */
    fun trackAddButtonClick(keyPicker: Boolean) = track("Add Button Clicked", "key picker" to keyPicker)
    /**
     * type and origin go out lowercased.
     */
    fun trackAddOptionSelected(type: EntityType, origin: AnalyticsEvents.ScreenOrigin) = track("Add Option Selected", "type" to type, "origin" to origin)
    /**
     * type is Any?, so it is lowercased only when it is an enum.
     */
    fun trackKeyAdding(method: AddMethod, origin: AnalyticsEvents.ScreenOrigin, type: Any?) = track("Key Adding", "method" to method, "origin" to origin, "type" to type)
    fun trackFido2KeyGeneration(transactionId: Any?) = track("FIDO2 Key Generation", "id" to transactionId)
    /**
     * The event object is sent as one value, not split into properties; the same holds for every
     * method taking event or request.
     */
    fun trackCopyMoveStarted(event: Any) = track("Copy Move Started", "event" to event)
    fun trackCopyMoveFinished(event: Any) = track("Copy Move Finished", "event" to event)
    /**
     * Setup Vault Context Action is also sent by two methods below, with other property keys.
     */
    fun trackTalmeLioContextAction(source: AnalyticsEvents.TalmeLioSource, entity: AnalyticsEvents.TalmeLioEntity) = track("Setup Vault Context Action", "source" to source, "entity" to entity)
    /**
     * Setup Vault Started is sent by several methods, each with different keys (entry point,
     * screen, source, location, parent); the name alone does not say which keys are present.
     */
    fun trackTalmeLioSetupStarted(entryPoint: AnalyticsEvents.TalmeLioEntryPoint, wizardId: Any?) = track("Setup Vault Started", "entry point" to entryPoint, "wizard" to wizardId)
    fun reportEditFormAction(event: Any) = track("Edit Form Action", "event" to event)
    fun reportEditFormActionType(event: Any) = track("Edit Form Action Type", "event" to event)
    fun reportSetupTalmeLioTapped() = track("Setup Vault Tapped")
    fun reportSetupTalmeLioStarted(screen: Screen, wizardId: Any?) = track("Setup Vault Started", "screen" to screen, "wizard" to wizardId)
    fun trackEditKeyScreenOpened() = track("Edit Key Screen Opened")
    /**
     * method, screen and type all go out lowercased.
     */
    fun trackKeyAddMethodSelected(method: AddMethod, screen: Screen, type: CredentialType) = track("Key Add Method Selected", "method" to method, "screen" to screen, "type" to type)
    fun trackAddCredentialClicked(type: CredentialType, screen: Screen) = track("Add Credential Clicked", "type" to type, "screen" to screen)
    /**
     * FIDO Key Added differs only by the source value, pasted or imported.
     */
    fun trackFidoKeyPasted(funnelId: Any?) = track("FIDO Key Added", "source" to "pasted", "funnel" to funnelId)
    fun trackFidoKeyImported(funnelId: Any?) = track("FIDO Key Added", "source" to "imported", "funnel" to funnelId)
    /**
     * Key Exported differs only by "from": button or menu.
     */
    fun trackExportFromButton(shared: Boolean) = track("Key Exported", "from" to "button", "shared" to shared)
    fun trackExportFromMenu(shared: Boolean) = track("Key Exported", "from" to "menu", "shared" to shared)
    fun trackMoveToVaultClicked() = track("Move To Vault Clicked")
    /**
     * origin goes out as "edit_keychain".
     */
    fun trackMoveFlowOpened(origin: MoveOrigin, actionId: Any?) = track("Move Flow Opened", "origin" to origin, "action" to actionId)
    fun trackCredentialsMoveStarted(event: Any) = track("Credentials Move Started", "event" to event)
    fun trackCredentialsMoveFinished(event: Any) = track("Credentials Move Finished", "event" to event)
    /**
     * action, screen and target go out lowercased, e.g. "ssh_certificate".
     */
    fun logCertificateAction(action: CertificateAction, screen: Screen, target: Target) = track("Certificate Action", "action" to action, "screen" to screen, "target" to target)
    fun logRemove(target: Target, screen: Screen) = track("Removed", "target" to target, "screen" to screen)
    /**
     * Lock and unlock are two events, each with the same biometric flag.
     */
    fun trackLock(biometric: Boolean) = track("Key Locked", "biometric" to biometric)
    fun trackUnlock(biometric: Boolean) = track("Key Unlocked", "biometric" to biometric)

    // Snippets

    fun reportSnippetsScreenShown() = track("Snippets Screen Shown")
    fun reportNewSnippetOpened() = track("New Snippet Opened")
    fun reportNewPackageOpened() = track("New Package Opened")
    fun reportEditSnippetOpened() = track("Edit Snippet Opened")
    /**
     * remaining and count are sent as given.
     */
    fun reportSnippetsDeleted(remaining: Any?, count: Any?) = track("Snippets Deleted", "remaining" to remaining, "count" to count)
    fun reportPackageDeleted(pkg: Any?) = track("Package Deleted", "package" to pkg)
    fun reportMultiSelectStarted(screen: AnalyticsEvents.MultiSelectScreen) = track("Multiselect Started", "screen" to screen)
    /**
     * A null mode is sent as a null value, not left out.
     */
    fun reportCredentialsModeSelected(mode: AnalyticsEvents.CredentialsMode?, operationId: Any?) = track("Credentials Mode Selected", "mode" to mode, "operation" to operationId)
    fun reportCredentialsSharingShown(id: Any?) = track("Credentials Sharing Shown", "operation" to id)
    /**
     * menu and entity go out lowercased.
     */
    fun reportContextMenuSetupTalmeLio(menu: AnalyticsEvents.ContextMenuSource, entity: AnalyticsEvents.ContextMenuEntity) = track("Setup Vault Context Action", "menu" to menu, "entity" to entity)
    fun reportTalmeLioSetupOpened(source: AnalyticsEvents.TalmeLioSetupSource, parentId: Any?) = track("Setup Vault Started", "source" to source, "parent" to parentId)
    fun reportVaultActionStarted(request: Any) = track("Vault Action Started", "request" to request)
    fun reportVaultActionFinished(request: Any) = track("Vault Action Finished", "request" to request)
    /**
     * Sends the script's length, not its text; a null script gives a null length.
     */
    fun sendSnippetCreated(snippetsCount: Any?, created: Int, script: String?, isShared: Any?, variablesType: Any?) =
        track("Snippet Created", "snippets" to snippetsCount, "created" to created, "script length" to script?.length, "shared" to isShared, "variables" to variablesType)
    /**
     * Only the variable name's length is sent, never the name.
     */
    fun sendSnippetVariableAdded(snippetId: String?, nameLength: Int) = track("Snippet Variable Added", "snippet" to snippetId, "name length" to nameLength)
    fun sendAddVariableButtonClicked(snippetId: Any?) = track("Add Variable Clicked", "snippet" to snippetId)
    /**
     * Another Setup Vault Started sender, this one keyed by source and wizard.
     */
    fun sendSetupTalmeLioStarted(source: AnalyticsValues.TalmeLioSource, wizardId: Any?) = track("Setup Vault Started", "source" to source, "wizard" to wizardId)
    fun sendVaultWizardStarted(event: Any) = track("Vault Wizard Started", "event" to event)
    fun sendVaultWizardFinished(event: Any) = track("Vault Wizard Finished", "event" to event)
    fun sendMoveToTalmeLioStarted() = track("Move To Vault Started")

    // Port forwarding

    fun trackPortForwardingWizardOpened() = track("Port Forwarding Wizard Opened")
    /**
     * Sends a fixed event; the chosen type is not sent.
     */
    fun trackTypeSelected() = track("Port Forwarding Type Selected")
    fun trackEditFormOpened() = track("Edit Form Opened")
    fun trackEntityEvent(event: Any) = track("Entity Event", "event" to event)
    /**
     * Shares the Screen Shown name with both trackScreen methods, adding an id.
     */
    fun trackScreenView(screen: AnalyticsTypes.ScreenName, id: Any?) = track("Screen Shown", "screen" to screen, "id" to id)
    /**
     * Lowercases the kind itself, because stored values bypass track; it writes the same "screen"
     * key as init, so whichever runs last wins.
     */
    fun setScreenKind(kind: AnalyticsTypes.ScreenKind) = setScreenProperty("screen" to kind.name.lowercase())
    fun trackContextMenu(menu: AnalyticsTypes.ContextMenuType, kind: AnalyticsTypes.FeatureKind) = track("Context Menu Action", "menu" to menu, "kind" to kind)
    /**
     * Only tracks Vault Picker Opened; nothing is stored.
     */
    fun setVaultPickerType(type: AnalyticsTypes.VaultPickerType, wizardId: Any?) = track("Vault Picker Opened", "type" to type, "wizard" to wizardId)
    fun trackVaultPickerClosed(wizardId: Any?) = track("Vault Picker Closed", "wizard" to wizardId)
    /**
     * source may be null and is then sent as null.
     */
    fun sendVaultAction(source: AnalyticsTypes.SourceItem?, wizardId: Any?) = track("Vault Action", "source" to source, "wizard" to wizardId)
    fun trackVaultFilterClick() = track("Vault Filter Clicked")
    /**
     * selectedCount goes under "selected" and personalSelected under "personal".
     */
    fun trackVaultSelectionChanged(selectedCount: Int, personalSelected: Boolean) = track("Vault Filter Changed", "selected" to selectedCount, "personal" to personalSelected)
    /**
     * The request is sent whole under "request".
     */
    fun shareRules(request: Any) = track("Rules Shared", "request" to request)
    fun trackRuleAction(request: Any) = track("Rule Action", "request" to request)

    // AI assistant

    fun trackNewRequest(requestId: Any?) = track("AI Request Created", "request" to requestId)
    /**
     * The AI events share the "request" key, so they can be joined on it.
     */
    fun trackRequestStarted(requestId: Any?) = track("AI Request Started", "request" to requestId)
    fun trackResultReceived(requestId: Any?) = track("AI Result Received", "request" to requestId)
    /**
     * trackResultSent and trackResultExecuted both carry "edited"; only Executed adds "keyboard".
     */
    fun trackResultSent(edited: Boolean, requestId: Any?) = track("AI Result Sent", "edited" to edited, "request" to requestId)
    fun trackResultExecuted(edited: Boolean, requestId: Any?, viaKeyboard: Boolean) = track("AI Result Executed", "edited" to edited, "request" to requestId, "keyboard" to viaKeyboard)
    /**
     * connectionId is sent as given.
     */
    fun trackConnectionSelected(connectionId: Any?) = track("AI Connection Selected", "connection" to connectionId)

    // History

    fun trackTalmeLioSetup(source: AnalyticsEvents.SetupSource, wizardId: Any?) = track("Setup Vault Started", "source" to source, "wizard" to wizardId)
    /**
     * AnalyticsScreen.HISTORY goes out as "history".
     */
    fun trackScreen(screen: AnalyticsEvents.AnalyticsScreen) = track("Screen Shown", "screen" to screen)
    /**
     * Stored without lowercasing, unlike enums passed to track, and kept until reset.
     */
    fun trackSource(source: AnalyticsEvents.AnalyticsSource) = setScreenProperty("source" to source)

    // Known hosts

    fun reportSetupTalmeLioOpened(location: AnalyticsEvents.Location, wizardId: Any?) = track("Setup Vault Started", "location" to location, "wizard" to wizardId)
    /**
     * component and content go out lowercased.
     */
    fun reportSetupTalmeLioSource(component: AnalyticsEvents.Component, content: AnalyticsEvents.Content) = track("Setup Vault Context Action", "component" to component, "content" to content)
    /**
     * The section is sent under the key "screen", like the other multiselect events.
     */
    fun reportMultiSelectStarted(section: AnalyticsEvents.Section) = track("Multiselect Started", "screen" to section)

    /**
     * instance is created once and eagerly, with the class; the private constructor keeps it the
     * only one.
     */
    companion object {
        private val instance = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = instance

        // Static entry that tracks through the shared instance, so Java callers skip getInstance;
        // the event still carries all stored properties.
        @JvmStatic
        fun reportDestinationHostScreenShown() = instance.track("Port Forwarding Destination Host Screen Shown")
    }
}
