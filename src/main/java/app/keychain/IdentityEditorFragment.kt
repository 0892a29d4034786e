/*
 * Provides the screen for creating or editing an SSH identity: a title, a username, a password, an
 * optional attached SSH key, and the vault that holds it. The view is built from the in-memory
 * `identity` in setupViews. checkAndSave validates the form and writes the identity through the
 * API adapter, then reloads it from the repository. onSave and a vault choice made in the selector
 * sheet both hand the stored model to ModelMover. Conflicts from a move go to an activity launched
 * through conflictsLauncher, whose result updates the local id, `savedFormHash` and the vault
 * selector. `identityLocalId` decides create versus edit mode everywhere, and `encryptedWithId` is
 * the target vault shared by saving, moving, key picking and analytics.
 */
package app.keychain

import pin.PinCodeSettings
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.interactors.TransferStarter
import com.server.auditor.ssh.client.models.Identity
import com.server.auditor.ssh.client.models.TypedEntityIdentifier
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity
import com.server.auditor.ssh.client.navigation.NavigationRouterActivity
import com.server.auditor.ssh.client.pincode.PinScreenActivity
import com.server.auditor.ssh.client.vaults.conflicts.ConflictsArgData
import com.server.auditor.ssh.client.vaults.conflicts.SourceEntitiesArgData
import com.server.auditor.ssh.client.widget.CredentialsSheetDialog
import com.server.auditor.ssh.client.widget.LoadingView
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView
import analytics.Analytics
import analytics.AnalyticsEvents.EntityType
import analytics.AnalyticsEvents.Method
import analytics.AnalyticsEvents.Mode
import analytics.AnalyticsEvents.Operation
import analytics.AnalyticsEvents.Origin
import analytics.AnalyticsEvents.Ownership
import analytics.AnalyticsEvents.Screen
import analytics.AnalyticsEvents.Source
import analytics.AnalyticsEvents.Target
import animations.ButtonSwapAnimation
import binding.IdentityEditorBinding
import app.di.AdapterLocator
import dialogs.DialogBuilder
import editor.EditorFragment
import events.AnalyticsEvent
import events.AnalyticsEventWithWizard
import keyboard.KeyboardUtils
import sshkeys.SshKeyModel
import app.lifecycle.repeatOnStarted
import sync.move.ModelMover
import sync.move.MoveResult
import titles.TitleProvider
import tracking.OperationResolver
import app.sharing.util.SimpleTextWatcher
import util.UsernameValidator
import validation.FieldValidator
import vault.CurrentVault
import vault.sharing.VaultAccessLevel
import vault.sharing.VaultSelectorVisibility
import conflicts.ConflictsMapper as ConflictArgsMapper
import app.sync.conflicts.ConflictEntities
import vaultflow.VaultFlowData
import java.util.UUID

class IdentityEditorFragment : EditorFragment(), TitleProvider, VaultSelectorView.Listener, LoadingView {
    /**
     * Local row id of the identity being edited; any value of 0 or less, including this default of
     * -1, puts the screen in create mode (see isEditMode).
     */
    private var identityLocalId: Long = -1
    /**
     * In-memory identity the form is bound from; its sshKey field is the single record of which
     * key is attached.
     */
    private var identity: Identity? = Identity()
    /**
     * Vault id the identity belongs to or will be saved into; null is reported as personal by
     * setOnLoadingListener, and saveIdentity marks the model shared whenever this is non-null.
     */
    private var encryptedWithId: Long? = null
    private val vaultManager: Analytics = Analytics.getInstance()
    private val appSettings: TermiusStorage = TermiusStorage.getInstance()
    private val serviceLocator = AdapterLocator.getInstance()
    private val syncServiceHelper = serviceLocator.syncServiceHelper
    private val identityRepository = serviceLocator.identitySyncEngine
    private val identityAdapter = serviceLocator.identityDb
    private val sshKeyAdapter = serviceLocator.sshKeyDb

    /**
     * Shared id for one analytics flow: sendEditRequest creates it, and sendEditTypeRequest and
     * both conflict intents reuse it; it stays empty until the first sendEditRequest.
     */
    private var wizardId = ""

    private var binding: IdentityEditorBinding? = null
    private var vaultSheet: CredentialsSheetDialog? = null
    /**
     * Set from the fragment arguments in readArguments; when true, setupVaultSelector locks the
     * selector on encryptedWithId.
     */
    private var vaultShouldBeLocked = false

    // Form hash for dirty tracking
    private var savedFormHash: Int = 0


    /**
     * Registered as a field initializer so it exists before the fragment is created, which is what
     * registerForActivityResult requires; results go to onDismissResult.
     */
    private val setupLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { result -> onDismissResult(result) }
    private val conflictChecker = TransferStarter()

    /**
     * These launchers are only assigned in onCreate, so both stay null until then.
     */
    private var conflictsLauncher: ActivityResultLauncher<Intent>? = null
    private var pinLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Becomes true after a successful PIN check and never resets, so the PIN is asked at most once
     * per fragment instance.
     */
    private var pinConfirmed = false

    private val passwordToggleListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        onPasswordToggled(button, isChecked)
    }

    /** Validator for the username field. */
    private var fieldValidator: FieldValidator? = null

    /**
     * Null equals null here, so a personal identity choosing the personal target counts as the
     * current vault.
     */
    private fun isCurrentVault(vaultFlowData: VaultFlowData): Boolean =
        encryptedWithId == vaultFlowData.encryptedWith

    private fun getActionName(vaultFlowData: VaultFlowData): String {
        // A new identity always reports "Create", whatever action the selector sheet passed.
        return if (!isEditMode()) {
            "Create"
        } else {
            vaultFlowData.actionName
        }
    }

    /**
     * Counts every key that is not deleted and splits them into biometric keys (non-null
     * biometricAlias) and other keys before reporting. For example, three keys with one biometric
     * alias report 1 biometric and 2 plain keys.
     */
    private fun trackIdentityCreation() {

        val certificatesCount = AdapterLocator.getInstance().sshCertificateDb.itemsCountWhichNotDeleted
        val identityCount = identityAdapter.visibleItemsCountWhichNotDeleted
        var biometricKeyCount = 0
        var keyCount = 0

        for (keyModel in sshKeyAdapter.itemListWhichNotDeleted) {
            if (keyModel.biometricAlias != null) {
                biometricKeyCount++
            } else {
                keyCount++
            }
        }

        Analytics.getInstance().reportKeychainItemCreated(
            biometricKeyCount,
            identityCount,
            keyCount,
            certificatesCount,
            Source.LOCAL,
            Method.PASTED,
            EntityType.IDENTITY,
        )
    }

    /**
     * Marks the activity window FLAG_SECURE, which keeps its content out of screenshots and
     * non-secure displays, only when the screenshot protection setting is on; onDestroy clears the
     * flag again.
     */
    private fun applySecureFlag() {
        if (!appSettings.isScreenshotProtectionEnabled()) return


        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE,
        )
    }

    /**
     * Throws before onCreateView and after onDestroyView, when binding is null.
     */
    private fun requireBinding(): IdentityEditorBinding = binding ?: throw IllegalStateException()

        /**
         * Needs binding to be set already, so it is called from onCreateView only after inflation.
         * The validator is created last, so validateFields returns false until this method has
         * run.
         */
        private fun setupViews() {
        requireBinding().showIdentityPasswordCheckbox.setOnCheckedChangeListener(passwordToggleListener)
        // Keep the password during rotation
        requireBinding().identityPasswordEditText.setSaveEnabled(true)
        requireBinding().usernameEditText.setSaveEnabled(true)

        requireBinding().attachSshKeyButton.setOnClickListener {
            onAttachKeyClick(it)
        }

        requireBinding().attachKeyButton.setOnClickListener {
            onPickKeyClick(it)
        }

        requireBinding().detachKeyButton.setOnClickListener {
            onDetachKeyClick(it)
        }

        setupVaultSelector()
        bindIdentity(identity)

        fieldValidator = FieldValidator(
            requireBinding().textInputLayoutUsername,
            requireBinding().usernameEditText,
        )
    }

    /**
     * A shared identity viewed by someone who is not the team owner is bound read-only: the title
     * is disabled here, and the rest of the form is disabled by disableEditing.
     */
    private fun bindIdentity(identity: Identity?) {
        if (identity == null) return

        setTitleText(identity.title)
        setUsernameText(identity.username ?: "")
        setPasswordText(identity.password ?: "")
        showSshKey(identity.sshKey, false)

        if (identity.isShared && !TermiusStorage.getInstance().isTeamOwner()) {
            val color = ContextCompat.getColor(requireContext(), R.color.colorDisabledButtonBackground)
            requireBinding().identityTitleInputLayout.isEnabled = false
            requireBinding().identityTitleEditText.isEnabled = false
            requireBinding().identityTitleEditText.setTextColor(color)
            requireBinding().identityTitleEditText.setHintTextColor(color)
            disableEditing()
        }
    }

    /**
     * Removes the key-related click listeners as well as disabling the views, so neither the
     * picker nor detaching can be reached from a read-only form.
     */
    private fun disableEditing() {
        val color = ContextCompat.getColor(requireContext(), R.color.colorDisabledButtonBackground)
        requireBinding().usernameEditText.setTextColor(color)
        requireBinding().usernameEditText.setHintTextColor(color)
        requireBinding().usernameEditText.isEnabled = false
        requireBinding().identityPasswordEditText.setTextColor(color)
        requireBinding().identityPasswordEditText.setHintTextColor(color)
        requireBinding().identityPasswordEditText.isEnabled = false
        requireBinding().showIdentityPasswordCheckbox.isEnabled = false
        requireBinding().attachSshKeyButton.setOnClickListener(null)
        requireBinding().sshKeyTextView.setOnClickListener(null)
        requireBinding().sshKeyHintView.setOnClickListener(null)
        requireBinding().attachKeyButton.setOnClickListener(null)
        requireBinding().detachKeyButton.setOnClickListener(null)
        requireBinding().sshKeyHintView.setHintTextColor(color)
        requireBinding().sshKeyTextView.setTextColor(color)
        requireBinding().sshKeyTextView.isEnabled = false
        requireBinding().sshKeyHintView.isEnabled = false
        requireBinding().attachKeyButton.isEnabled = false
        requireBinding().detachKeyButton.isEnabled = false
    }


    /**
     * With a view, the key is stored on identity before the text, tag and buttons are refreshed,
     * because updateKeyButtons reads it back through getSshKeyModel. For a non-null key, the hint
     * and text both become its toString. For null, hint, text and tag are cleared. Without a view,
     * for example while the key picker has replaced this fragment, only identity is updated, and
     * bindIdentity shows the key when the view is rebuilt.
     */
    private fun showSshKey(keyModel: SshKeyDBModel?, shouldAnimate: Boolean) {
        if (binding != null) {
            if (keyModel != null) {
                requireBinding().sshKeyTextView.tag = null
                setSshKeyOnIdentity(null)
                requireBinding().sshKeyTextView.text = ""
                requireBinding().sshKeyTextView.hint = keyModel.toString()
            } else {
                requireBinding().sshKeyTextView.hint = ""
            }

            setSshKeyOnIdentity(keyModel)

            if (keyModel == null) {
                requireBinding().sshKeyTextView.text = ""
            } else {
                requireBinding().sshKeyTextView.text = keyModel.toString()
            }
            requireBinding().sshKeyTextView.tag = keyModel
            updateKeyButtons(shouldAnimate)
        } else {
            setSshKeyOnIdentity(keyModel)
        }
    }

    /**
     * Shows the attach button when no key is set and the detach button when one is. With
     * animation, ButtonSwapAnimation is reversed for the no-key case; without it, visibilities are
     * set directly.
     */
    private fun updateKeyButtons(shouldAnimate: Boolean) {
        if (shouldAnimate) {
            val buttonSwapAnimation = ButtonSwapAnimation(requireBinding().attachKeyButton, requireBinding().detachKeyButton)
            if (getSshKeyModel() == null) buttonSwapAnimation.reverse()
            requireBinding().sshKeyTextContainer.startAnimation(buttonSwapAnimation)
        } else {
            requireBinding().attachKeyButton.setVisibility(if (getSshKeyModel() == null) View.VISIBLE else View.GONE)
            requireBinding().detachKeyButton.setVisibility(if (getSshKeyModel() == null) View.GONE else View.VISIBLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = IdentityEditorBinding.inflate(inflater, container, false)
        setupViews()


        return wrapContentView(requireBinding().root)
    }

    /**
     * The hash is taken only while it is still 0. A view rebuilt after returning from the key
     * picker therefore keeps the first baseline, so a newly attached key makes the form dirty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Capture the form hash on initial creation.
        if (savedFormHash == 0) {
            savedFormHash = computeFormHash()
        }
    }

    /**
     * Runs in a coroutine tied to the started lifecycle. It reports a MOVE edit-form event and a
     * tap, saves the form, and only after a successful save opens the openSetupTalmeLio flow with
     * the same request id. If the stored model cannot be read back, nothing is opened.
     */
    override fun showLoading() {
        repeatOnStarted {
            val rid = UUID.randomUUID().toString()
            vaultManager.reportEditFormAction(
                AnalyticsEvent(
                    Operation.MOVE,
                    Mode.EDIT_FORM,
                    Target.IDENTITY,
                    rid,
                    Origin.NOT_MINUSPERSONAL,
                    Ownership.PERSONAL,
                ),
            )
            vaultManager.reportSetupTalmeLioTapped()

            if (checkAndSave()) {
                val identityModel = getIdentityModel() ?: return@repeatOnStarted
                vaultManager.reportSetupTalmeLioStarted(Screen.EDIT_KEYCHAIN, rid)
                openSetupTalmeLio(identityModel, rid)
            }
        }
    }

    /**
     * Passes the saved identity as a single typed entity reference; the flow's result returns
     * through setupLauncher to onDismissResult.
     */
    private fun openSetupTalmeLio(identityModel: IdentityDBModel, requestId: String) {
        NavigationPopUpWhenLargeActivity.startForResult(
            setupLauncher,
            requireActivity(),
            NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow(
                NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding(
                    listOf(TypedEntityIdentifier(identityModel.idInDatabase, identityModel::class.java)),
                    requestId,
                ),
            ),
        )
    }

    /**
     * Only result code 1000 closes this editor; any other result leaves it open.
     */
    private fun onDismissResult(result: ActivityResult) {
        if (result.resultCode == 1000) {
            dismissScreen()
        }
    }

    private fun isPinEnabled(): Boolean {
        val pinCodeSettings = PinCodeSettings()
        return pinCodeSettings.isPinCodeEnabled(appSettings.keyValueStorage)
    }

    /**
     * Silent check used by isSaveDisabled: the username must be non-empty and pass
     * UsernameValidator. Unlike validateForm, no error message resource is passed.
     */
    private fun validateFields(): Boolean {
        // Both predicates must pass.
        val validator = fieldValidator ?: return false
        return validator.isValid { isNotEmpty(it) } &&
            fieldValidator?.isValid { isUsernameValid(it) } == true
    }

    /**
     * Trims characters up to and including space at both ends; a null text gives an empty string.
     */
    private fun getTrimmedTitle(): String =
        requireBinding().identityTitleEditText.text?.toString()?.trim { it <= ' ' } ?: ""

    /**
     * Fingerprint of the form made from title, username, password and the attached key's database
     * id (empty when no key). Changing any of them, for example the title from "web" to "web2",
     * normally changes the hash, and showVaultSelectorSheet compares it with savedFormHash to
     * decide whether the form is dirty.
     */
    private fun computeFormHash(): Int {
        val sshKeyId = identity?.sshKey?.idInDatabase?.toString() ?: ""
        return arrayOf(
            requireBinding().identityTitleEditText.text.toString(),
            requireBinding().usernameEditText.text.toString(),
            requireBinding().identityPasswordEditText.text.toString(),
            sshKeyId,
        ).contentHashCode()
    }

    private fun isEditMode(): Boolean = identityLocalId > 0

    /**
     * Validates the username field.
     * @return true if validation passed, false otherwise
     */
    fun validateForm(): Boolean {
        return validateUsernameRequired() && validateUsernameFormat()
    }

    /**
     * Rejects a blank username.
     * @return true if validation passed, false if error was shown
     */
    private fun validateUsernameRequired(): Boolean {
        val v = fieldValidator ?: return false
        return v.validate(R.string.required_field) { hasText(it) }
    }

    /**
     * Rejects a username in an invalid format.
     * @return true if validation passed, false if error was shown
     */
    private fun validateUsernameFormat(): Boolean {
        val v = fieldValidator ?: return false
        return v.validate(R.string.error_incorrect_format) { isUsernameValid(it) }
    }

    /**
     * Stricter than isNotEmpty: "  " passes isNotEmpty but fails hasText.
     */
    private fun hasText(value: String?): Boolean = !(value == null || value.isBlank())

    private fun isNotEmpty(value: String?): Boolean = !TextUtils.isEmpty(value)

    /**
     * Refuses to save a shared identity for someone who is not the team owner, showing an alert
     * instead. Otherwise it validates and saves, and returns true only after saveIdentity has run.
     */
    private fun checkAndSave(): Boolean {
        val currentIdentity = identity
        if (currentIdentity != null && currentIdentity.isShared && !TermiusStorage.getInstance().isTeamOwner()) {
            DialogBuilder(requireActivity()).setMessage(R.string.alert_edit_only_owner)
                .setPositiveButton(android.R.string.ok, null).show()
            return false
        }
        if (!validateForm()) return false
        saveIdentity()
        return true
    }

    /**
     * buildIdentityModel sets the shared flag from the stored row in edit mode, but the call below
     * overrides it with whether a vault is selected. After posting, identityLocalId takes the new
     * id, so later saves take the update path and the screen switches to edit mode. The reloaded
     * identity is rebound, which reapplies the read-only rule.
     */
    private fun saveIdentity() {
        val model = buildIdentityModel()
        model.setShared(encryptedWithId != null)
        val apiAdapter = AdapterLocator.getInstance().identityApi
        // An id of 0 or less (a new model holds -1) means the record was never stored, so it is
        // posted and gets its new id; otherwise the existing row is updated.
        if (model.idInDatabase <= 0L) {
            val newId = apiAdapter.postItem(model)
            model.setIdInDatabase(newId.toLong())
            identityLocalId = model.idInDatabase
            trackIdentityCreation()
        } else {
            apiAdapter.putItem(model)
        }
        identity = identityRepository.getIdentityById(model.idInDatabase)
        bindIdentity(identity)
    }

    /**
     * Username and title are trimmed; the password is kept as typed. A key with a biometric alias
     * is linked through the biometric key id, and any other key through the SSH key id.
     */
    private fun buildIdentityModel(): IdentityDBModel {
        val username = requireBinding().usernameEditText.text.toString().trim { it <= ' ' }
        val password = requireBinding().identityPasswordEditText.text.toString()
        val title = getTrimmedTitle()
        val model = IdentityDBModel(username, password, title, false)
        val sshKey = identity?.sshKey
        if (sshKey != null) {
            if (sshKey.biometricAlias != null) {
                model.setBiometricKeyId(sshKey.idInDatabase)
            } else {
                model.setSshKeyId(sshKey.idInDatabase)
            }
        }
        // In edit mode, server id, update time, local id, shared flag and, for shared rows, the
        // vault of the in-memory identity are copied from the stored row, so the update targets
        // the existing record.
        if (isEditMode()) {
            val savedModel = AdapterLocator.getInstance().identityDb.getItemByLocalId(identityLocalId)
            model.setIdOnServer(savedModel.idOnServer)
            model.setUpdatedAtTime(savedModel.updatedAtTime)
            model.setIdInDatabase(identityLocalId)
            model.setShared(savedModel.isShared)
            if (savedModel.isShared) {
                model.setEncryptedWith(identity?.encryptedWith)
            }
        }
        // Building the model also hides the soft keyboard from the title field's window.
        val inputMethodManager = requireActivity().getSystemService("input_method") as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(requireBinding().identityTitleEditText.windowToken, 2)
        model.setVisible(true)
        return model
    }

    private fun clearSecureFlag() {
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * The binding is dropped here, so later view access through requireBinding throws until
     * onCreateView runs again.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Clears FLAG_SECURE on the activity window whether or not applySecureFlag set it.
     */
    override fun onDestroy() {
        clearSecureFlag()
        super.onDestroy()
    }

    fun hideKeyboard() {
        if (activity != null && requireActivity().currentFocus != null) {
            KeyboardUtils.hideKeyboard(activity, requireActivity().currentFocus)
            requireActivity().currentFocus?.clearFocus()
        }
    }

    private fun onPickKeyClick(@Suppress("UNUSED_PARAMETER") view: View?) = openKeyPicker()

    /**
     * Tapping the key area opens the picker only when no key is attached; the pick button always
     * opens it.
     */
    private fun onAttachKeyClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        if (getSshKeyModel() == null) openKeyPicker()
    }

    private fun onDetachKeyClick(view: View) {
        clearSshKey()
    }

    private fun clearSshKey() {
        showSshKey(null, true)
    }

    /**
     * Detaches with animation, and only when a key is present.
     */
    private fun removeSshKeyIfSet() {
        if (identity?.sshKey != null) {
            clearSshKey()
        }
    }

    /**
     * Each username change invalidates the activity's options menu, so the menu is rebuilt after
     * every keystroke.
     */
    override fun setupChangeListeners() {
        requireBinding().usernameEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireActivity().invalidateOptionsMenu()
            }
        })
    }

    /**
     * Saves first, then reads the stored model and asks ModelMover to move it into
     * encryptedWithId. Conflicts open the conflicts screen. Success starts a full sync, reports a
     * "Move" type event under the current wizardId, and pops this editor.
     */
    override fun onSave() {
        repeatOnStarted {
            if (!checkAndSave()) {
                return@repeatOnStarted
            }

            val models = getIdentityModel() ?: return@repeatOnStarted
            val models2 = listOf(models)
            when (val moveResult = ModelMover.awaitMove(encryptedWithId, models2, "no_credentials_sharing", "editor_screen")) {
                is MoveResult.MoveConflicts -> openVaultConflicts(models2, moveResult.conflicts, encryptedWithId, "no_credentials_sharing")
                is MoveResult.MoveSucceeded -> {
                    AdapterLocator.getInstance().syncServiceHelper.startFullSync()
                    sendEditTypeRequest("Move")
                    dismissScreen()
                }
            }
        }
    }

    fun reset() {

    }

    /**
     * Edit mode shows the edit title; otherwise the create title is shown.
     */
    override fun getTitleResId(): Int = if (isEditMode()) R.string.edit_ssh_identity else R.string.create_new_identity

    private fun dismissScreen() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Save stays disabled until setupViews has created the validator and the username passes both
     * checks.
     */
    override fun isSaveDisabled(): Boolean = !validateFields()

    /**
     * The form counts as dirty only in edit mode and only when its current hash differs from
     * savedFormHash; a new identity is never reported as dirty. The sheet calls back into
     * setOnLoadingListener with the chosen vault.
     */
    override fun showVaultSelectorSheet() {
        val formHash = computeFormHash()
        val isDirty = isEditMode() && savedFormHash != formHash
        vaultSheet = CredentialsSheetDialog(
            VaultFlowData(
                encryptedWithId,
                true,
                "Move",
                false,
                true,
                isDirty,
                null,
                "no_credentials_sharing",
            ),
            listener = this,
        )
        vaultSheet!!.show(
            requireActivity().supportFragmentManager,
            "EditorVaultSelectorBottomSheetDialogTag",
        )
    }

    override fun hideLoading() {}

    /**
     * Called with the vault picked in the sheet. Picking the current vault only closes the sheet.
     * Otherwise it reports the action, stores the new vault id and then branches: a new identity
     * just switches vault locally and drops any attached key, while an existing one is moved with
     * moveToVault.
     */
    override fun setOnLoadingListener(vaultFlowData: VaultFlowData) {
        repeatOnStarted {
            if (isCurrentVault(vaultFlowData)) {
                vaultSheet?.dismiss()
                return@repeatOnStarted
            }
            sendEditRequest(getActionName(vaultFlowData), vaultFlowData.encryptedWith == null)
            setEncryptedWithId(vaultFlowData.encryptedWith)
            if (!isEditMode()) {
                requireBinding().vaultSelector.updateSavedVault(encryptedWithId)
                identity?.setEncryptedWith(encryptedWithId)
                removeSshKeyIfSet()
                vaultSheet?.dismiss()
            } else {
                moveToVault(vaultFlowData)
            }
        }
    }

    /**
     * The model is built from the current form rather than the stored row. encryptedWithId already
     * holds the target here, so conflicts are opened for that target. On success, the form hash is
     * retaken so the moved state counts as saved.
     */
    private suspend fun moveToVault(vaultFlowData: VaultFlowData) {
        val models = listOf(buildIdentityModel())
        when (val moveResult = ModelMover.awaitMove(vaultFlowData.encryptedWith, models, "no_credentials_sharing", "editor_screen")) {
            is MoveResult.MoveConflicts -> openVaultConflicts(models, moveResult.conflicts, encryptedWithId, "no_credentials_sharing")
            is MoveResult.MoveSucceeded -> {
                vaultSheet?.dismiss()
                applyMoveResult(moveResult)
                savedFormHash = computeFormHash()
                requireBinding().vaultSelector.updateSavedVault(encryptedWithId)
                identity?.setEncryptedWith(encryptedWithId)
                syncServiceHelper.startFullSync()
            }
        }
    }

    /**
     * The first recreated identity entry is read as a pair whose second value is the new local id.
     * A recreated key id is written onto the attached key model, so later saves link the new key
     * row.
     */
    private fun applyMoveResult(moveResult: MoveResult.MoveSucceeded) {
        val movedEntities = moveResult.recreatedCredentialsInfo.recreatedIdentitiesIds
        val sshKeyId = moveResult.recreatedCredentialsInfo.recreatedSshKeyId
        if (movedEntities.isNotEmpty()) {
            identityLocalId = (movedEntities.first() as Pair<*, *>).second as Long
        }
        if (sshKeyId != null) {
            getSshKeyModel()?.setIdInDatabase(sshKeyId)
        }
    }

    /**
     * With PIN protection on and no confirmation yet, the check is undone (which re-enters this
     * listener with false and keeps the password masked) and the PIN screen is launched.
     * onPinResult then sets pinConfirmed and re-checks the box, which re-enters this listener and
     * unmasks the password.
     */
    private fun onPasswordToggled(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            if (isPinEnabled() && !pinConfirmed) {
                button.isChecked = false
                launchPinScreen()
            } else {
                requireBinding().identityPasswordEditText.transformationMethod = null
            }
        } else {
            requireBinding().identityPasswordEditText.transformationMethod = PasswordTransformationMethod()
        }
    }

    /**
     * Does nothing if pinLauncher has not been registered yet in onCreate.
     */
    private fun launchPinScreen() {
        val confirmIntent = Intent(activity, PinScreenActivity::class.java)
        confirmIntent.action = "pin_screen_action_confirm_4"
        pinLauncher?.launch(confirmIntent)
    }

    /**
     * A new identity starts in the app's current vault, but only when the access level is
     * "FullAccess". readArguments runs afterwards in onCreate, so a locked vault id from the
     * arguments takes precedence.
     */
    private fun initEncryptedWithFromVault() {
        val currentAccessLevel = VaultAccessLevel.instance.accessLevel
        if (!isEditMode() && currentAccessLevel == "FullAccess") {
            encryptedWithId = CurrentVault.currentEncryptedWith()
            identity?.setEncryptedWith(encryptedWithId)
        }
    }

    /**
     * Returns without reporting, and without renewing wizardId, when the action name maps to no
     * operation. Ownership comes from the app's current vault, not from the target vault.
     */
    private fun sendEditRequest(actionName: String, isPersonal: Boolean) {
        val operation = OperationResolver.operationFor(actionName) ?: return

        wizardId = UUID.randomUUID().toString()

        val originType = OperationResolver.originFor(isPersonal)

        val ownershipType = OperationResolver.ownershipFor(CurrentVault.currentEncryptedWith())

        val analyticsEvent = AnalyticsEvent(
            operation,
            Mode.EDIT_FORM,
            Target.IDENTITY,
            wizardId,
            originType,
            ownershipType,
        )
        Analytics.getInstance().reportEditFormAction(analyticsEvent)
    }

    /**
     * Reuses the wizardId from the last sendEditRequest, which is empty if none was sent.
     */
    private fun sendEditTypeRequest(actionName: String) {
        val type = OperationResolver.operationFor(actionName) ?: return

        val eventWithWizard = AnalyticsEventWithWizard(
            type,
            wizardId,
            Target.IDENTITY,
            Mode.EDIT_FORM,
        )
        Analytics.getInstance().reportEditFormActionType(eventWithWizard)
    }

    private fun isUsernameValid(username: String): Boolean {
        return UsernameValidator.isValid(username)
    }

    /**
     * The identity keeps the trimmed title, while the field shows the text as given.
     */
    private fun setTitleText(text: String?) {
        val trimmedText = text?.trim { it <= ' ' } ?: ""
        identity?.setTitle(trimmedText)
        requireBinding().identityTitleEditText.setText(text)
    }

    /**
     * The username field is filled with the trimmed value; setPasswordText writes the password
     * unchanged.
     */
    private fun setUsernameText(text: String?) {
        val trimmedText = text?.trim { it <= ' ' } ?: ""
        requireBinding().textInputLayoutUsername.isExpandedHintEnabled = true
        requireBinding().usernameEditText.setText(trimmedText)
    }

    private fun setPasswordText(text: String) {
        requireBinding().identityPasswordEditText.setText(text)
    }

    /**
     * Creates an empty Identity first if there is none, so a key can always be stored.
     */
    private fun setSshKeyOnIdentity(sshKey: SshKeyDBModel?) {
        if (identity == null) {
            identity = Identity()
        }
        identity?.sshKey = sshKey
    }

    private fun setEncryptedWithId(value: Long?) {
        encryptedWithId = value
    }

    /**
     * Reads the stored row by the in-memory identity's id; returns null when there is no identity.
     */
    private fun getIdentityModel(): IdentityDBModel? {
        val currentIdentity = identity ?: return null
        return identityAdapter.getItemByLocalId(currentIdentity.id)
    }

    private fun getSshKeyModel(): SshKeyDBModel? = identity?.sshKey

    /**
     * Replaces this fragment in content_frame and adds the change to the back stack, which
     * destroys this view until onSelectionResult pops back. The picker receives the vault id, or
     * -1024L when none is set.
     */
    private fun openKeyPicker() {
        val sshKeySelectFragment = SshKeySelectFragment()
        val args = Bundle()
        args.putBoolean("is_from_key_picker", true)
        val boxedCurrentEncryptedWith = encryptedWithId
        if (boxedCurrentEncryptedWith != null) {
            args.putLong("current_encrypted_with", boxedCurrentEncryptedWith)
        } else {
            args.putLong("current_encrypted_with", -1024L)
        }
        sshKeySelectFragment.arguments = args
        sshKeySelectFragment.setSelectionListener { onSelectionResult(it) }
        parentFragmentManager.beginTransaction().replace(R.id.content_frame, sshKeySelectFragment).addToBackStack(null).commit()
    }

    /** Attaches the key picked in the key selector and closes it. */
    private fun onSelectionResult(`val`: Any?) {
        // An SshKeyModel supplies its id converted to Long, and an Identity supplies its own id.
        // Any other value leaves -1 for the lookup. The picker is popped in every case, but a key
        // is attached only when the lookup finds one.
        var sshKeyId = -1L
        if (`val` is SshKeyModel) {
            sshKeyId = `val`.id.toLong()
        } else if (`val` is Identity) {
            sshKeyId = `val`.id
        }
        val sshKeyModel = AdapterLocator.getInstance().sshKeyDb.getItemByLocalId(sshKeyId)
        if (sshKeyModel != null) showSshKey(sshKeyModel, true)
        parentFragmentManager.popBackStack()
    }

    /**
     * Binds the selector to the current vault id, and locks it on that id when the arguments asked
     * for a locked vault.
     */
    private fun setupVaultSelector() {
        VaultSelectorVisibility.instance.bindVaultSelector(
            requireBinding().vaultSelector,
            encryptedWithId,
            true,
            this,
        )
        if (vaultShouldBeLocked) {
            requireBinding().vaultSelector.lockVault(encryptedWithId)
        }
    }

    /**
     * A missing bundle leaves the defaults. -1L marks an absent vault id, in which case
     * encryptedWithId keeps its earlier value.
     */
    private fun readArguments() {
        val arguments = this.arguments ?: return

        vaultShouldBeLocked = arguments.getBoolean(KEY_BUNDLE_VAULT_SHOULD_BE_LOCKED, false);

        if (vaultShouldBeLocked) {
            val vaultIdToBeLocked =
                arguments.getLong(KEY_BUNDLE_ENCRYPTED_WITH_VALUE_TO_BE_LOCKED, -1L)

            if (vaultIdToBeLocked != -1L)
                encryptedWithId = vaultIdToBeLocked
        }
    }

    /**
     * The order matters: the launchers are registered here before the fragment is started, and the
     * vault default from initEncryptedWithFromVault is applied before readArguments can replace it
     * with a locked vault.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySecureFlag()

        conflictsLauncher = registerForActivityResult(StartActivityForResult()) { result -> onRecreateResult(result) }
        pinLauncher = registerForActivityResult(StartActivityForResult()) { result -> onPinResult(result) }

        initEncryptedWithFromVault()
        readArguments()
    }

    /**
     * Any result other than RESULT_OK leaves the password masked and the PIN unconfirmed.
     */
    private fun onPinResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            pinConfirmed = true
            requireBinding().showIdentityPasswordCheckbox.isChecked = true
        }
    }

    private fun onRecreateResult(result: ActivityResult) {
        // Only result code 1001 is handled. A "recreatedId" extra other than -1 becomes the new
        // local id, so later saves target the recreated row.
        if (result.resultCode == 1001) {
            // Update the saved form hash to the new form state after the conflicts were resolved.
            savedFormHash = computeFormHash()
            // Change the "saved" value in the vault selector and repaint the UI
            requireBinding().vaultSelector.updateSavedVault(encryptedWithId)
            identity?.setEncryptedWith(encryptedWithId)
            AdapterLocator.getInstance().syncServiceHelper.startFullSync()
            val data = result.data
            if (data != null) {
                val rawIdValue = data.getLongExtra("recreatedId", -1L)
                if (rawIdValue != -1L) identityLocalId = rawIdValue
            }
        }
    }

    /**
     * The sheet is closed first. A null target is passed on as -1L, and conflictChecker decides
     * whether the Pf screen or the ordinary conflicts screen is opened.
     */
    private fun openVaultConflicts(modelList: List<SyncableModel>, conflictEntities: ConflictEntities, targetEncryptedWith: Long?, credentialsSharingType: String) {
        vaultSheet?.dismiss()

        val conflictsData = ConflictArgsMapper.toConflictsArgData(conflictEntities)
        val hasPfConflict = conflictChecker.hasPfConflicts(conflictsData)

        val sourceEntitiesData = ConflictArgsMapper.toSourceEntitiesArgData(modelList);

        if (hasPfConflict) openPfConflicts(targetEncryptedWith ?: -1L, credentialsSharingType, conflictsData, sourceEntitiesData)
        else openOrdinaryConflicts(targetEncryptedWith ?: -1L, credentialsSharingType, conflictsData, sourceEntitiesData)
    }

    /**
     * Differs from openOrdinaryConflicts only in its action and in the extra
     * "ordinaryConflictsResolveMethod" extra. Both results return to onRecreateResult.
     */
    private fun openPfConflicts(targetEncryptedWith: Long, credentialsSharingType: String, conflictsData: Array<ConflictsArgData>, sourceEntitiesData: Array<SourceEntitiesArgData>) {
        val conflictsIntent = Intent(requireActivity(), NavigationRouterActivity::class.java)
        conflictsIntent.action = "showPFConflictsScreen"
        conflictsIntent.putExtra("ordinaryConflictsResolveMethod", "No conflicts")
        conflictsIntent.putExtra("sourceData", sourceEntitiesData)
        conflictsIntent.putExtra("conflictsData", conflictsData)
        conflictsIntent.putExtra("targetEncryptedWith", targetEncryptedWith)
        conflictsIntent.putExtra("credentialsMode", credentialsSharingType)
        conflictsIntent.putExtra("targetDragAndDropIdArg", -1L)
        conflictsIntent.putExtra("wizardId", wizardId)
        conflictsIntent.putExtra("wayToMove", "editor_screen")

        conflictsLauncher?.launch(conflictsIntent)
    }

    private fun openOrdinaryConflicts(targetEncryptedWith: Long, credentialsSharingType: String, conflictsData: Array<ConflictsArgData>, sourceEntitiesData: Array<SourceEntitiesArgData>) {
        val conflictsIntent = Intent(requireActivity(), NavigationRouterActivity::class.java)
        conflictsIntent.action = "showOrdinaryConflictsScreen"
        conflictsIntent.putExtra("sourceData", sourceEntitiesData)
        conflictsIntent.putExtra("conflictsData", conflictsData)
        conflictsIntent.putExtra("targetEncryptedWith", targetEncryptedWith)
        conflictsIntent.putExtra("credentialsMode", credentialsSharingType)
        conflictsIntent.putExtra("targetDragAndDropIdArg", -1L)
        conflictsIntent.putExtra("wizardId", wizardId)
        conflictsIntent.putExtra("wayToMove", "editor_screen")

        conflictsLauncher?.launch(conflictsIntent)
    }

    /**
     * Only sets fields. The view reads them in setupViews, and onCreate uses isEditMode, so values
     * set after those steps are not applied to them.
     */
    fun setIdentity(identityLocalId: Long, identity: Identity) {
        this.identityLocalId = identityLocalId
        encryptedWithId = identity.encryptedWith
        this.identity = identity
    }

    /**
     * Argument keys read by readArguments.
     */
    companion object {
        private const val KEY_BUNDLE_VAULT_SHOULD_BE_LOCKED = "bundle_vault_should_be_locked"
        private const val KEY_BUNDLE_ENCRYPTED_WITH_VALUE_TO_BE_LOCKED = "bundle_encrypted_with_value_to_be_locked"
    }

}
