/*
 * Creates or edits a snippet: a title, a script whose variables show as image-span bubbles over
 * "<name>" placeholder text, a close-after-run flag, an optional package and a list of default
 * hosts, plus a vault selector that can move the snippet between vaults. onCreate reads the
 * arguments into the snippet, package and vault fields, and onViewCreated fills the form and
 * stores a hash of the built model as the baseline for change detection. Saving builds a
 * SnippetDBModel from the form, posts or puts it through the snippet API, reconciles host links by
 * set difference and starts a full sync. A vault change either applies directly to a new snippet,
 * opens a bottom sheet, or goes to ModelMover, whose onMoved and onConflicts callbacks finish the
 * flow or open a conflicts screen.
 */
package com.server.auditor.ssh.client.fragments.snippets

import analytics.Analytics
import analytics.AnalyticsValues
import analyticsevents.VaultWizardFinished
import analyticsevents.VaultWizardStarted
import analyticsmapping.VaultAnalyticsMapper
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.interactors.TransferStarter
import com.server.auditor.ssh.client.interactors.snippets.SnippetVariablesInteractor
import com.server.auditor.ssh.client.models.SnippetItem
import com.server.auditor.ssh.client.models.TypedEntityIdentifier
import com.server.auditor.ssh.client.models.snippet.SnippetScriptStructure
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity
import com.server.auditor.ssh.client.navigation.NavigationRouterActivity
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.NewCryptoActivity
import com.server.auditor.ssh.client.onboarding.OnboardingActivity
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.adapters.SnippetHostApiAdapter
import com.server.auditor.ssh.client.vaults.conflicts.ConflictsArgData
import com.server.auditor.ssh.client.vaults.conflicts.SourceEntitiesArgData
import com.server.auditor.ssh.client.widget.CredentialsKindBottomSheetDialog
import com.server.auditor.ssh.client.widget.CredentialsSheetDialog
import com.server.auditor.ssh.client.widget.LoadingView
import com.server.auditor.ssh.client.widget.SurveyActionListener
import com.server.auditor.ssh.client.widget.VariableDrawable
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView
import app.sync.conflicts.ConflictEntities
import conflicts.ConflictsMapper
import databinding.SnippetEditorBinding
import di.GsonProvider
import app.di.AdapterLocator
import app.di.ServiceLocator
import dialogs.DialogBuilder
import editor.EditorFragment
import app.snippets.SnippetWrapper
import app.lifecycle.repeatOnCreated
import app.lifecycle.repeatOnStarted
import app.notifications.HostSyncEngine
import keyboard.KeyboardUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import sync.move.ModelMover
import snippets.SnippetScriptType
import titles.TitleProvider
import org.greenrobot.eventbus.EventBus
import app.sharing.util.PackagesFeature
import app.sharing.util.ThemeColors
import variables.VariablesAdapter
import vaultflow.VaultFlowData
import vaults.DefaultVaultProvider
import vault.sharing.RecreatedCredentialsInfo
import vault.sharing.VaultAccessLevel
import vault.sharing.VaultSelectorVisibility
import java.util.UUID

/**
 * Acts as the listener for the vault selector, the loading view, ModelMover and the survey sheet,
 * so much of its state (encryptedWith, selectedHosts, wizardId, stateHash) is mutated from
 * callbacks and from coroutines started through repeatOnStarted and repeatOnCreated rather than in
 * one linear flow.
 */
class CreateSnippet : EditorFragment(), TitleProvider, VaultSelectorView.Listener, LoadingView,
    ModelMover.MoveCallback, SurveyActionListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws
     * IllegalStateException whenever it is read outside that window, including from a callback
     * that arrives after the view is gone.
     */
    private var _binding: SnippetEditorBinding? = null
    private val binding: SnippetEditorBinding
        get() = _binding ?: throw IllegalStateException()
    /**
     * Null means the form is for a new snippet. It is taken from the arguments only when
     * idInDatabase is above 0, and it is set after the first post in saveSnippetSuspend, so a
     * later save puts instead of posting again.
     */
    private var snippet: SnippetDBModel? = null
    /**
     * -1 means no package; hasPackage, findPackageById, getPackageLabel and buildSnippetFromForm
     * all treat -1 as absent.
     */
    private var packageId: Long = -1L
    /**
     * Vault id handed to vaultSelector.lockVault and used as the analytics source vault type;
     * filled from the snippet, the lock arguments or setupVaultDefaults.
     */
    private var vaultIdToLock: Long? = null
    /**
     * Currently chosen vault id, nullable. setOnLoadingListener changes it before a move, so
     * ModelMover receives the target vault, and buildSnippetFromForm copies it into the model for
     * team owners with vaults.
     */
    private var encryptedWith: Long? = null
    private var shouldLockVault = false
    /**
     * Chooses between the panel layout and the embedded one: header visibility, how goBack leaves,
     * whether the package picker is a dialog or an activity, and the hosts screen back button.
     */
    private var isPanelTerminal: Boolean = true

private val termiusStorage: TermiusStorage = TermiusStorage.getInstance()

private val syncServiceHelper: SyncServiceHelper = AdapterLocator.getInstance().getSyncServiceHelper()

private val packagesFeature = PackagesFeature()

/**
 * Used here just to test mapped conflicts for the PF case in startConflictsFlow.
 */
private val conflictsChecker = TransferStarter()

private val snippetAdapter: SnippetDBAdapter = AdapterLocator.getInstance().getSnippetDb()
private val packageAdapter: SnippetPackageDBAdapter = AdapterLocator.getInstance().getSnippetPackageDb()
private val hostAdapter: SnippetHostDBAdapter = AdapterLocator.getInstance().getSnippetHostDb()
private val hostApiAdapter: SnippetHostApiAdapter = AdapterLocator.getInstance().getSnippetHostApi()
private val connectionStorage: HostSyncEngine = AdapterLocator.getInstance().getHostSyncEngine()
private val analytics = Analytics.getInstance()
private var vaultSelectorSheet: CredentialsSheetDialog? = null
private var editorVaultSheet: CredentialsKindBottomSheetDialog? = null
/**
 * True when a package id other than -1 came in the arguments; setupVaultDefaults then takes the
 * vault from that package instead of the default vault.
 */
private var hasPackageArg = false
/**
 * Empty until postVaultEditEvent assigns a fresh UUID; the same id goes into the wizard-finished
 * event and the conflicts intents so they match the started event.
 */
private var wizardId = ""
/**
 * Baseline from computeStateHash, taken after initialize loads the form, after a 1001 conflicts
 * result and after onMoved; isSnippetChanged compares against it.
 */
private var stateHash = 0
/**
 * Working copy of the default host links. It is refilled from the database by loadSnippetIntoForm,
 * replaced by the hosts picker, emptied by the clear button and by a vault change on a new
 * snippet; reconciliation uses set difference, so it relies on SnippetHostDBModel equality.
 */
private val selectedHosts: MutableList<SnippetHostDBModel> = ArrayList()
private val variablesInteractor = SnippetVariablesInteractor(termiusStorage)
/**
 * Called from the variables list; inserts the picked name at the cursor end without replacing a
 * selection, because insertVariable's end defaults to start.
 */
private val variableInsertCallback: (String) -> Unit = { variableName ->
    val editText = binding.scriptEditText
    val currentSelection = editText.selectionEnd
    insertVariable(currentSelection, rawName = variableName)
}
/**
 * Lazy, so the adapter is built on first use by setupVariableAdapter or updateVariableNames, both
 * of which run after the view exists.
 */
private val variablesAdapter: VariablesAdapter by lazy { VariablesAdapter(variableInsertCallback) }
/**
 * Lazy because resolving a theme attribute needs a context; the first read happens in
 * createVariableSpan, after the fragment is attached.
 */
private val bubbleInactiveColor: Int by lazy {
    ThemeColors.getColorFromAttr(requireContext(), R.attr.snippetVariableBubbleInactiveColor)
}
private lateinit var conflictsFlowActivityLauncher: ActivityResultLauncher<Intent>
private lateinit var snippetPackagesEditorActivityLauncher: ActivityResultLauncher<Intent>
/**
 * Registered as a field initializer, i.e. at construction, while the other two launchers are
 * registered in onCreate; the Activity Result API requires registration before the fragment
 * reaches the created state.
 */
private val setupTalmeLioLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSetupTalmeLioResult(result)
    }
/**
 * Keeps variables atomic: beforeTextChanged queues every bubble span overlapping text that is
 * about to shrink, and afterTextChanged deletes the rest of each queued placeholder. Example: "ls
 * <host>" with a span over 3..9; a backspace at the end gives start 8, count 1, after 0, so the
 * span is queued; after the deletion its range is 3..8 and removeSpans deletes that, leaving "ls
 * ".
 */
private val variableTextWatcher = object : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        val editable = binding.scriptEditText.editableText
        if (editable == null || editable.isEmpty()) {
            return
        }
        // Only edits that remove more characters than they add matter; typing (count 0, after 1)
        // or a same-length replacement returns here.
        if (count <= after) {
            return
        }
        val affectedEnd = start + count
        val spans = editable.getSpans(start, affectedEnd, ImageSpan::class.java)
        if (spans.isEmpty()) {
            return
        }
        for (span in spans) {
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            // Strict comparison, so a span that only touches the edited range at an endpoint is
            // not queued. Example: span 3..9 and a deletion of 9..10 gives spanEnd 9 > start 9
            // false, so the bubble stays.
            val overlaps = spanStart < affectedEnd && spanEnd > start
            if (overlaps) {
                spansToRemove.add(span)
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Re-evaluates the variable panel after each change, since an edit can follow a vault
        // change that makes the script uneditable.
        this@CreateSnippet.repeatOnStarted {
            setVariableViewVisibility(canEditSnippetScript() && binding.scriptEditText.hasFocus())
        }
    }

    // Also clears the required-field error that validateTitle sets on the script layout, so the
    // error disappears on the next edit.
    override fun afterTextChanged(s: Editable?) {
        val editable = binding.scriptEditText.editableText
        removeSpans(editable)
        updateVariableNames()
        binding.scriptInputLayout.error = null
    }

    // Deletes the whole placeholder text of every variable span touched by the edit
    private fun removeSpans(editable: Editable) {
        // Copies and clears before deleting because editable.delete fires this watcher again; the
        // nested calls then find no queued spans instead of reworking the list being iterated.
        val list = ArrayList(spansToRemove)
        spansToRemove.clear()
        for (span in list) {
            val start = editable.getSpanStart(span)
            val end = editable.getSpanEnd(span)
            editable.removeSpan(span)
            // An empty range is skipped, which also covers a span no longer attached to the text,
            // whose start and end both come back as -1.
            if (start != end) {
                editable.delete(start, end)
            }
        }
        list.clear()
    }

    // Filled by beforeTextChanged and drained by afterTextChanged of the same edit.
    private val spansToRemove: MutableList<ImageSpan> = ArrayList()
}

private fun isNewSnippet(): Boolean = snippet == null

/**
 * True only for an existing snippet whose current form hash differs from stateHash; a new snippet
 * reports no change. The result is passed into the vault sheet's VaultFlowData.
 */
private fun isSnippetChanged(): Boolean {
    val hash = computeStateHash()
    if (stateHash != hash && snippet != null) {
        return true
    }
    return false
}

/**
 * A shared snippet may be saved only by the team owner; confirmOwnerAndCheckVault shows an alert
 * and stops when this is true.
 */
private fun isSharedWithoutPermission(): Boolean {
    val s = snippet
    if (s != null && s.isShared && !termiusStorage.isTeamOwner()) {
        return true
    }
    return false
}

private fun hasPackage(): Boolean = packageId != -1L

/**
 * Checks the script field rather than the title: a null, empty or whitespace-only script sets the
 * required-field error on the script layout and returns false.
 */
private fun validateTitle(): Boolean {
    val editable = binding.scriptEditText.text?.trim()
    if (editable == null || editable.isEmpty()) {
        binding.scriptInputLayout.error = getString(R.string.required_field)
        return false
    }
    return true
}

/**
 * Plain equality on nullable ids, so null against null counts as the same vault and the caller
 * just dismisses the sheet.
 */
private fun isVaultAlreadySelected(vaultFlowData: VaultFlowData): Boolean {
    return encryptedWith == vaultFlowData.encryptedWith
}

/**
 * Runs the adapter query on the IO dispatcher; the condition selects links of this snippet and
 * leaves out rows whose status column is 2.
 */
private suspend fun loadHostsForSnippet(snippetId: Long): List<SnippetHostDBModel> {
    val items: List<SnippetHostDBModel>
    items = withContext(Dispatchers.IO) {
        hostAdapter.getItemList(
            String.format(
                "%s=%s and %s!=%s",
                "snippet_id",
                snippetId,
                "status",
                2
            )
        )
    }
    return items
}

private fun openCryptoActivity() {
    val i = Intent(requireContext(), NewCryptoActivity::class.java)
    startActivity(i)
}

/**
 * Returns null for null or -1 without touching the database.
 */
private fun findPackageById(packageId: Long?): SnippetPackageDBModel? {
    if (packageId != null && packageId != -1L) {
        return packageAdapter.getItemByLocalId(packageId)
    }
    return null
}

/**
 * Order matters: the snippet's own package and vault come first, then the package argument
 * overrides packageId, then the lock arguments override both vault fields. Example: a snippet with
 * packageId 5 and a package argument of 7 ends with packageId 7 and hasPackageArg true.
 */
private fun readArguments() {
    val args = arguments ?: return
    // API 33 and newer use the typed getParcelable overload; older versions use the untyped form.
    val snippetItem = if (Build.VERSION.SDK_INT >= 33) {
        args.getParcelable("bundle_snippet_key", SnippetDBModel::class.java)
    } else {
        args.getParcelable<SnippetDBModel>("bundle_snippet_key")
    }
    // A snippet without a positive database id is ignored, so the form behaves as for a new
    // snippet.
    if (snippetItem != null && snippetItem.idInDatabase > 0L) {
        snippet = snippetItem
        if (snippetItem.packageId != null) {
            val pkgId: Long = snippetItem.packageId
            this.packageId = pkgId
        }
        vaultIdToLock = snippetItem.encryptedWith
        encryptedWith = snippetItem.encryptedWith
    }
    val pkgId = args.getLong("bundle_package_id_key", -1L)
    if (pkgId != -1L) {
        packageId = pkgId
        hasPackageArg = true
    }
    shouldLockVault = args.getBoolean("bundle_vault_should_be_locked", false)
    if (shouldLockVault) {
        val vaultId = args.getLong("bundle_encrypted_with_value_to_be_locked", -1L)
        if (vaultId != -1L) {
            vaultIdToLock = vaultId
            encryptedWith = vaultId
        }
    }
    // When there are no arguments the method returns earlier and the field keeps its initial true.
    isPanelTerminal = args.getBoolean("bundle_is_panel_terminal_key")
}

/**
 * Only result code 1001 is handled: the current form becomes the new baseline, the selector shows
 * encryptedWith again and a full sync starts; other codes change nothing.
 */
private fun handleSyncResult(result: ActivityResult) {
    if (result.resultCode == 1001) {
        stateHash = computeStateHash()
        val selector = binding.vaultSelector
        selector.setActiveVault(encryptedWith)
        AdapterLocator.getInstance().getSyncServiceHelper()
            .startFullSync()
    }
}

/**
 * Dismissing the other sheet runs as its own started coroutine; the new sheet gets this fragment
 * as its listener and the same tag as showVaultSelectorSheet.
 */
private fun showVaultSelector(vaultFlowData: VaultFlowData) {
    this.repeatOnStarted {
        dismissVaultSheetAsync()
        editorVaultSheet = CredentialsKindBottomSheetDialog(this@CreateSnippet, vaultFlowData, true)
        editorVaultSheet?.show(
            requireActivity().supportFragmentManager,
            "EditorVaultSelectorBottomSheetDialogTag"
        )
    }
}

/**
 * When the mapper yields no action for the title, nothing is sent and wizardId keeps its old
 * value. The source type comes from vaultIdToLock and the target is personal when the new vault id
 * is null.
 */
private fun postVaultEditEvent(title: String, isPersonalTarget: Boolean) {
    val vaultAction = VaultAnalyticsMapper.toVaultAction(title) ?: return
    wizardId = UUID.randomUUID().toString()
    val targetVaultType = VaultAnalyticsMapper.toTargetVaultType(isPersonalTarget)
    val sourceVaultType = VaultAnalyticsMapper.toSourceVaultType(vaultIdToLock)
    val event = VaultWizardStarted(
        vaultAction,
        AnalyticsValues.WizardLocation.EDIT_FORM,
        AnalyticsValues.EntityType.SNIPPET,
        wizardId,
        targetVaultType,
        sourceVaultType
    )
    Analytics.getInstance()
        .sendVaultWizardStarted(event)
}

/**
 * Splits the editable at ImageSpan boundaries with nextSpanTransition: a segment with no span
 * becomes a TEXT entry with its raw text, a segment covered by spans becomes one VARIABLE entry
 * per VariableDrawable span, and spans with other drawables add nothing. Example: "echo <host>
 * done" with a span over 5..11 gives TEXT "echo ", VARIABLE "host", TEXT " done".
 */
private fun collectScriptStructure(): List<SnippetScriptStructure> {
    val editable = binding.scriptEditText.editableText
    val structures = ArrayList<SnippetScriptStructure>()
    var nextSpanTransition: Int
    var i = 0
    while (i < editable.length) {
        nextSpanTransition = editable.nextSpanTransition(i, editable.length, ImageSpan::class.java)
        val spans = editable.getSpans(i, nextSpanTransition, ImageSpan::class.java)
        if (!spans.isNotEmpty()) {
            val text = editable.subSequence(i, nextSpanTransition).toString()
            structures.add(SnippetScriptStructure(SnippetScriptType.TEXT, text))
        } else {
            for (span in spans) {
                val drawable = span.drawable as? VariableDrawable ?: continue
                val variableName = drawable.variableName
                val element = SnippetScriptStructure(SnippetScriptType.VARIABLE, variableName)
                structures.add(element)
            }
        }

        i = nextSpanTransition
    }
    return structures
}

/**
 * Sends the wizard-finished event under the current wizardId; onMoved calls it with "Move".
 */
private fun postVaultRemoveEvent(flowType: String) {
    val vaultAction = VaultAnalyticsMapper.toVaultAction(flowType) ?: return
    val e = VaultWizardFinished(
        vaultAction,
        wizardId,
        AnalyticsValues.EntityType.SNIPPET,
        AnalyticsValues.WizardLocation.EDIT_FORM
    )
    Analytics.getInstance()
        .sendVaultWizardFinished(e)
}

/**
 * Closes the vault sheet, then opens the PF conflicts screen when the mapped conflicts include PF
 * ones and the ordinary screen otherwise; a null target vault is sent as -1.
 */
private fun startConflictsFlow(
    sourceEntities: List<SyncableModel>,
    conflictsEntities: ConflictEntities,
    targetEncryptedWith: Long?,
    credentialsMode: String
) {
    vaultSelectorSheet?.dismiss()
    val conflictsData = ConflictsMapper.toConflictsArgData(conflictsEntities)
    val shouldOpenPFFlow = conflictsChecker.hasPfConflicts(conflictsData)
    val vault = targetEncryptedWith ?: -1L
    val sourceEntitiesArgData = ConflictsMapper.toSourceEntitiesArgData(sourceEntities)
    if (shouldOpenPFFlow) {
        navigateToPFConflicts(vault, credentialsMode, conflictsData, sourceEntitiesArgData)
    } else {
        navigateToOrdinaryConflicts(vault, credentialsMode, conflictsData, sourceEntitiesArgData)
    }
}

/**
 * Joins the hosts with ", ", using each connection's alias unless it is null or blank and its host
 * otherwise. Hosts whose connection is not found are skipped without a separator. Example: alias
 * "web" plus a blank-alias connection with host "db" gives "web, db".
 */
private fun buildHostsLabel(): String {
    val label = StringBuilder()
    for (item in selectedHosts) {
        val connection = connectionStorage.getConnectionById(item.hostId) ?: continue
        if (label.isNotEmpty()) {
            label.append(", ")
        }

        val alias = connection.alias
if (alias == null) {
            label.append(connection.host)
        } else {
            if (!alias.isBlank()) {
                label.append(alias)
            } else {
                label.append(connection.host)
            }
        }
    }
    return label.toString()
}

/**
 * Deletes links that are stored but no longer selected and posts selected links that are not
 * stored yet, copying the snippet's shared flag onto each new link.
 */
private fun syncHostLinks(
    snippet: SnippetDBModel,
    existingLinks: List<SnippetHostDBModel>
) {
    val toDelete = existingLinks.toSet() - selectedHosts.toSet()
    for (link in toDelete) {
        hostApiAdapter.deleteItem(link)
    }
    val toAdd = selectedHosts.toSet() - existingLinks.toSet()
    for (link in toAdd) {
        link.isShared = snippet.isShared
        hostApiAdapter.postItem(link)
    }
}

/**
 * Model used for saving and for the change hash. It starts from title, trimmed script and
 * checkbox, copies server id, timestamps, database id, shared flag and stored structure from the
 * loaded snippet, and replaces the structure with the current bubbles when the script is editable.
 * Because computeStateHash calls it, every field set here counts as a change.
 */
private fun buildSnippetFromForm(): SnippetDBModel {
    val model = SnippetDBModel(
        binding.titleEditText.text.toString().trim(),
        binding.scriptEditText.text.toString().trim(),
        binding.closeAfterRunCheckbox.isChecked
    )
    val pkgId = packageId
    if (pkgId != -1L) {
        model.packageId = pkgId
    }
    val base = snippet
    if (base != null) {
        model.idOnServer = base.idOnServer
        model.updatedAtTime = base.updatedAtTime
        model.idInDatabase = base.idInDatabase
        model.isShared = base.isShared
        model.scriptStructure = base.scriptStructure
    }
    if (canEditSnippetScript()) {
        val structure = collectScriptStructure()
        val scriptJson = toScriptStructureJson(structure)
        model.scriptStructure = scriptJson
    }
    // For other users the shared flag stays as copied from the loaded snippet and encryptedWith is
    // not written.
    val shouldApplyEncryptedWith =
        termiusStorage.isTeamOwner() && termiusStorage.isVaultsAvailable()
    if (shouldApplyEncryptedWith) {
        val pkg = findPackageById(packageId)
        val isShared =
            pkg?.isShared ?: (encryptedWith == -2048L)
        model.isShared = isShared
        model.encryptedWith = encryptedWith
    }
    return model
}

/**
 * Only result code 5463 with data is handled; an id of -1 is dropped by setPackageIdAndRefresh.
 */
private fun handleSnippetPackagesResult(result: ActivityResult) {
    if (result.resultCode == 5463) {
        val data = result.data ?: return
        val pkgId = data.getLongExtra("extraPackageIdKey", -1L)
        setPackageIdAndRefresh(pkgId)
    }
}

/**
 * Model used when moving to another vault. Unlike buildSnippetFromForm it does not set isShared or
 * encryptedWith, and for an existing snippet it takes updatedAtTime from the stored row.
 */
private fun buildDraftSnippet(): SnippetDBModel {
    val model = SnippetDBModel(
        binding.titleEditText.text.toString().trim(),
        binding.scriptEditText.text.toString().trim(),
        binding.closeAfterRunCheckbox.isChecked
    )
    val pkgId = packageId
    if (pkgId != -1L) {
        model.packageId = pkgId
    }
    val s = snippet
    val updated = s?.updatedAtTime
    val updatedAt = if (isNewSnippet()) {
        updated
    } else {
        val id = snippet?.idInDatabase
        if (id != null) {
            // Reading the row again picks up a timestamp changed since the form was loaded instead
            // of the copy from the arguments.
            val latest = snippetAdapter.getItemByLocalId(id)
            latest.updatedAtTime
        } else {
            updated
        }
    }
    val base = snippet
    if (base != null) {
        model.idOnServer = base.idOnServer
        model.updatedAtTime = updatedAt
        model.idInDatabase = base.idInDatabase
        model.scriptStructure = base.scriptStructure
    }
    if (canEditSnippetScript()) {
        val structure = collectScriptStructure()
        val scriptJson = toScriptStructureJson(structure)
        model.scriptStructure = scriptJson
    }
    return model
}

/**
 * Wires the variables list, the name input listeners and the add and cancel buttons; run once from
 * initialize.
 */
private fun setupVariableList() {
    setupVariableAdapter()
    this.setupInputListeners()
    binding.variablesPanel.addSnippetVariableButton.setOnClickListener {
        this.onAddVariableAction()
    }
    binding.variablesPanel.cancelVariableButton.setOnClickListener {
        clearVariableInput()
    }
}

/**
 * Rebuilds the script with bubbles from the stored JSON structure, wrapping each variable in angle
 * brackets and covering exactly that text with a span. Example: TEXT "ssh " and VARIABLE "user"
 * give "ssh <user>" with a span over 4..10. It falls back to the plain expression when the script
 * is not editable or the structure is null or empty.
 */
private fun buildExpressionText(b1: SnippetDBModel): SpannableStringBuilder {
    val structure = variablesInteractor.parseScriptStructure(b1.scriptStructure)
    val hasScriptStructure = canEditSnippetScript()
    if (hasScriptStructure && structure != null && structure.isNotEmpty()) {
        val content = SpannableStringBuilder()
        for (item in structure) {
            when (item.type) {
                SnippetScriptType.TEXT -> {
                    content.append(item.content)
                }

                SnippetScriptType.VARIABLE -> {
                    val variablePlaceholder = String.format("<%s>", item.content)
                    content.append(variablePlaceholder)
                    val span = ImageSpan(createVariableSpan(item.content))
                    val start = content.length - variablePlaceholder.length
                    val end = content.length
                    content.setSpan(span, start, end, 33)
                }

                else -> {}
            }
        }
        return content
    }
    return SpannableStringBuilder(b1.expression)
}

/**
 * Bounds are set from the intrinsic size because an ImageSpan lays out its drawable by its bounds;
 * the script field's typeface is reused so the bubble text matches the editor.
 */
private fun createVariableSpan(s1: String): VariableDrawable {
    val drawable = VariableDrawable(requireContext())
    drawable.setBackgroundColor(bubbleInactiveColor)
    drawable.setTextSize(16)
    val typeface = binding.scriptEditText.typeface
    if (typeface != null) {
        drawable.setTypeface(typeface)
    }
    drawable.variableName = s1
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    return drawable
}

private fun openMultikeyPromotion() {
    val activity = requireActivity()
    NavigationPopUpWhenLargeActivity.start(
        activity,
        NavigationPopUpWhenLargeActivity.NavigationDestination.MultikeyPromotionFlow
    )
}

/**
 * With a selection, the trimmed selected text becomes the variable name and the whole selection,
 * spaces included, is replaced; a blank selection does nothing. Example: selecting " host " gives
 * "<host>". Without a selection the name input is shown and focused.
 */
private fun onAddVariableToolbar() {
    val editable = binding.scriptEditText.editableText
    val start = binding.scriptEditText.selectionStart
    val end = binding.scriptEditText.selectionEnd
    val hasSelection = end > start
    if (hasSelection) {
        val selectedText = editable?.subSequence(start, end)?.toString()
        val cleanText = selectedText?.trim()
        if (cleanText == null || cleanText.isBlank()) {
            return
        }
        insertVariable(start, end, cleanText)
        return
    }
    setVariableButtonsVisible(true)
    binding.variablesPanel.variableNameEditText.requestFocus()
}

private fun setupInputListeners() {
    binding.variablesPanel.variableNameEditText.onFocusChangeListener =
        View.OnFocusChangeListener { view, hasFocus ->
            onVariableInputFocusChanged(view, hasFocus)
        }
    binding.variablesPanel.variableNameEditText.setOnEditorActionListener { view, actionId, event ->
        onVariableEditorAction(view, actionId, event)
    }
}

private fun onVariableInputFocusChanged(view: View, hasFocus: Boolean) {
    // The panel stays visible while the script is editable and either the name input or the script
    // field has focus, so moving focus between the two does not hide it.
    setVariableViewVisibility(canEditSnippetScript() && (hasFocus || binding.scriptEditText.hasFocus()))
}

// Done action or Enter key adds the typed variable
private fun onVariableEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
    // Returning false lets other actions fall through to default handling; returning true consumes
    // the Done or Enter action.
    if (actionId != 6 && (event == null || event.action != 0 || event.keyCode != 66)) {
        return false
    }
    addVariableFromInput()
    return true
}

/**
 * Writes the snippet first, then reconciles host links against the stored ones, then starts a full
 * sync and posts the item on the EventBus. For a new snippet the returned database id goes into
 * the model and each selected host's snippetId, and snippet is set so the next save takes the put
 * path.
 */
private suspend fun saveSnippetSuspend() {
    val model = buildSnippetFromForm()
    val snippetItem = SnippetItem(model)
    if (isNewSnippet()) {
        val idInDb = AdapterLocator.getInstance().getSnippetApi()
            .postItem(model)
        snippet = model
        model.idInDatabase = idInDb
        for (host in selectedHosts) {
            host.snippetId = idInDb
        }
        logSnippetSave(snippetItem)
    } else {
        AdapterLocator.getInstance().getSnippetApi()
            .putItem(model)
    }
    val existing = loadHostsForSnippet(snippetItem.id)
    for (host in existing.toSet() - selectedHosts.toSet()) {
        hostApiAdapter.deleteItem(host)
    }
    for (host in selectedHosts.toSet() - existing.toSet()) {
        if (!isNewSnippet()) {
            host.isShared = model.isShared
        }
        hostApiAdapter.postItem(host)
    }
    syncServiceHelper.startFullSync()
    EventBus.getDefault().post(SnippetWrapper(snippetItem))
}

/**
 * Analytics errors are logged and swallowed so they cannot stop the save that called this.
 */
private fun logSnippetSave(snippetItem: SnippetItem) {
    try {
        val structure = variablesInteractor.parseScriptStructure(snippetItem.scriptStructure)
        val variablesType = variablesInteractor.countVariables(structure)
        val collectSnippetsCount = snippetAdapter.getItemListWhichNotDeleted().size
        Analytics.getInstance()
            .sendSnippetCreated(
                collectSnippetsCount,
                1,
                snippetItem.script,
                snippetItem.isShared,
                variablesType
            )
    } catch (e: Exception) {
        ErrorLogger.logException(e)
    }
}

/**
 * Passes the current snippet, hosts and vault to the hosts screen and adds it over the router
 * content or the content frame, on the back stack. Its callback replaces selectedHosts, refreshes
 * the label and leaves the screen with goBack. When the fragment has no activity nothing opens.
 */
private fun openHostsPicker() {
    val hostsFragment = SnippetDefaultHostsFragment()
    val base = snippet
    if (base != null) {
        hostsFragment.setSnippetItem(SnippetItem(base))
    }
    hostsFragment.setShowBackButton(isPanelTerminal)
    hostsFragment.setHostModels(selectedHosts)
    hostsFragment.setEncryptedWith(encryptedWith)
    hostsFragment.setCallback(object : SnippetHostsListener {
        override fun onHostsChanged(items: List<SnippetHostDBModel>) {
            selectedHosts.clear()
            selectedHosts.addAll(items)
            refreshHostsLabel()
            goBack()
        }
    })
    activity?.let {
        val containerId =
        if (it is NavigationRouterActivity) {
            android.R.id.content
        } else {
            R.id.content_frame
        }
        it.supportFragmentManager
            .beginTransaction()
            .add(containerId, hostsFragment)
            .addToBackStack(null)
            .commit()
    }
}

/**
 * Refreshing the label here also decides whether the clear button starts visible.
 */
private fun setupHostButtons() {
    binding.clearDefaultsImageButton.setOnClickListener { onClearDefaultsClick(it) }
    binding.selectHostsButton.setOnClickListener { onAddHostsClick(it) }
    refreshHostsLabel()
}

private fun showRemovePackageButton() {
    binding.packageButton.setBackground(
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_package_remove
        )
    )
    binding.packageButton.setOnClickListener { this@CreateSnippet.onRemovePackageClick(it) }
}

/**
 * Empties the selection in memory; stored links change only on the next save or move.
 */
private fun onClearDefaultsClick(view: View) {
    selectedHosts.clear()
    refreshHostsLabel()
}

/**
 * Logged-out users are sent to onboarding instead of the hosts picker.
 */
private fun onAddHostsClick(view: View) {
    if (termiusStorage.isLoggedIn()) {
        openHostsPicker()
    } else {
        openOnboarding()
    }
}

private fun showAddPackageButton() {
    binding.packageButton.setBackground(
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_package_full_icon
        )
    )
    binding.packageButton.setOnClickListener { this@CreateSnippet.onAddPackageClick(it) }
}

/**
 * Package controls first, then host buttons; both only wire listeners and labels.
 */
private fun setupButtonsAndEvents() {
    setupPackageUi()
    setupHostButtons()
}

private fun onAddPackageClick(view: View) {
    openPackagePicker()
}

/**
 * When the feature is on, the layout is shown and the field and button open the picker;
 * showAddPackageButton and showRemovePackageButton replace the button listener later when the
 * title is refreshed. When off, the layout is hidden and the button listener removed.
 */
private fun setupPackageUi() {
    if (packagesFeature.isEnabled()) {
        binding.packageLayout.visibility = View.VISIBLE
        binding.packageEditText.setOnClickListener { openPackagePicker() }
        binding.packageButton.setOnClickListener { openPackagePicker() }
        return
    }
    binding.packageLayout.visibility = View.GONE
    binding.packageButton.setOnClickListener(null)
}

private fun openOnboarding() {
    val activity = requireActivity()
    OnboardingActivity.start(activity, 119)
}

/**
 * Resetting packageId to -1 refreshes the title, which also swaps the button back to the add
 * variant.
 */
private fun onRemovePackageClick(view: View) {
    refreshPackageLabel()
}

/**
 * encryptedWith already holds the target vault when this runs. A new snippet is handed to
 * ModelMover as is; for an existing one the stored host links are first reconciled with the
 * selection, or all deleted when none are selected, before the move.
 */
private fun moveSnippetToVault(vaultFlowData: VaultFlowData) {
    this.repeatOnStarted {
        val draft = buildDraftSnippet()
        val isNew = isNewSnippet()
        if (isNew) {
            ModelMover.moveModelsWithCallback(
                arrayListOf(draft),
                encryptedWith,
                vaultFlowData.moveMode,
                "editor_screen",
                this@CreateSnippet
            )
            return@repeatOnStarted
        }
        val hosts = loadHostsForSnippet(draft.idInDatabase)
        if (selectedHosts.isNotEmpty()) {
            syncHostLinks(draft, hosts)
        } else {
            for (host in hosts) {
                hostApiAdapter.deleteItem(host)
            }
        }
        ModelMover.moveModelsWithCallback(
            arrayListOf(draft),
            encryptedWith,
            vaultFlowData.moveMode,
            "editor_screen",
            this@CreateSnippet
        )
    }
}

/**
 * Stops with an alert when a non-owner edits a shared snippet, stops when the script is blank, and
 * otherwise saves and reloads the form from the saved snippet, which re-reads host links from the
 * database.
 */
private suspend fun confirmOwnerAndCheckVault(): Boolean {
    if (isSharedWithoutPermission()) {
        DialogBuilder(requireContext())
            .setMessage(R.string.alert_edit_only_owner)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return false
    }
    if (!validateTitle()) {
        return false
    }
    saveSnippetSuspend()
    val base = snippet
    loadSnippetIntoForm(base)
    return true
}

private fun setupVariableAdapter() {
    binding.variablesPanel.snippetVariablesRecycler.setAdapter(variablesAdapter)
}

private fun setVariableViewVisibility(visible: Boolean) {
    val root = binding.variablesPanel.root
    val state = if (visible) View.VISIBLE else View.GONE
    root.setVisibility(state)
}

/**
 * true shows the name input and hides the add button and list; false reverses it, and the input
 * becomes INVISIBLE, keeping its space, rather than GONE.
 */
private fun setVariableButtonsVisible(isInputVisible: Boolean) {
    binding.variablesPanel.addSnippetVariableButton.visibility =
        if (!isInputVisible) View.VISIBLE else View.GONE
    binding.variablesPanel.snippetVariablesRecycler.visibility =
        if (!isInputVisible) View.VISIBLE else View.GONE
    binding.variablesPanel.variableNameInputLayout.visibility =
        if (!isInputVisible) View.INVISIBLE else View.VISIBLE
}

private fun setupEditorFocus() {
    binding.scriptEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        onEditorFocusChanged(view, hasFocus)
    }
}

private fun setClearDefaultsVisible(visible: Boolean) {
    binding.clearDefaultsImageButton.setVisibility(if (visible) View.VISIBLE else View.GONE)
}

/**
 * Same rule as onVariableInputFocusChanged, seen from the script field.
 */
private fun onEditorFocusChanged(view: View, hasFocus: Boolean) {
    val isFocused = binding.variablesPanel.variableNameEditText.hasFocus()
    val canShow = canEditSnippetScript()
    val showVariables = canShow && (hasFocus || isFocused)
    setVariableViewVisibility(showVariables)
}

/**
 * A non-blank package label gets the remove button, a missing or blank one the add button.
 */
private fun updatePackageTitle() {
    val pkgTitle = getPackageLabel()
    binding.packageEditText.setText(pkgTitle)
    if (pkgTitle != null && !pkgTitle.isBlank()) {
        showRemovePackageButton()
    } else {
        showAddPackageButton()
    }
}

private fun refreshHostsLabel() {
    val label = buildHostsLabel()
    binding.defaultHostsText.text = label
    // The clear button shows only when the label has text, so hosts whose connections are not
    // found leave it hidden.
    setClearDefaultsVisible(!label.isBlank())
}

/**
 * In panel mode the fragment shows its own action bar with back and save; otherwise the bar is
 * hidden.
 */
private fun setupHeader() {
    if (isPanelTerminal) {
        binding.actionBar.titleText.text = getString(R.string.create_snippet)
        binding.actionBar.backButton.setOnClickListener { onBackClick() }
        binding.actionBar.saveButton.setOnClickListener { onSave() }
        binding.actionBar.root.visibility = View.VISIBLE
    } else {
        binding.actionBar.root.visibility = View.GONE
    }
}

/**
 * Collects every bubble name in the script, duplicates included, and hands the list to the
 * adapter; run after each edit and each insertion.
 */
private fun updateVariableNames() {
    val editable = binding.scriptEditText.editableText
    val spans = editable.getSpans(0, editable.length, ImageSpan::class.java)
    val adapter = variablesAdapter
    val variablesSnapshot = ArrayList<String>()
    for (span in spans) {
        val drawable = span.drawable as? VariableDrawable
        val name = drawable?.variableName
        if (name != null) {
            variablesSnapshot.add(name)
        }
    }
    adapter.setVariables(variablesSnapshot)
}

/**
 * Setup runs in one started coroutine; the vault selector is set up before the form loads so that
 * encryptedWith is final when the baseline hash is taken, and loaded values do not count as
 * changes.
 */
private fun initialize() {
    repeatOnStarted {
        setupHeader()
        setupButtonsAndEvents()
        setupEditorFocus()
        setupVariableList()
        setupVaultSelector()
        val data = this@CreateSnippet.snippet
        if (data != null) {
            loadSnippetIntoForm(data)
        } else {
            updatePackageTitle()
        }
        stateHash = computeStateHash()
    }
}

/**
 * Setting the script text fires the text watcher. Hosts come from the database, replacing the
 * working list, and the read-only lock is applied last, after the package title it inspects.
 */
private suspend fun loadSnippetIntoForm(snippet: SnippetDBModel?) {
    if (snippet == null) {
        return
    }
    binding.titleEditText.setText(snippet.title)
    updatePackageTitle()
    val scriptText = buildExpressionText(snippet)
    binding.scriptEditText.setText(scriptText)
    val hostLinks = loadHostsForSnippet(snippet.idInDatabase)
    selectedHosts.clear()
    selectedHosts.addAll(hostLinks)
    refreshHostsLabel()
    binding.closeAfterRunCheckbox.setChecked(snippet.isCloseAfterRun)
    setupFormLock(snippet)
}

/**
 * Defaults are resolved first so the selector is bound with the final encryptedWith, then locked
 * to vaultIdToLock when the arguments ask for it.
 */
private fun setupVaultSelector() {
    setupVaultDefaults()
    val selector = binding.vaultSelector
    VaultSelectorVisibility.instance.bindVaultSelector(
        selector,
        encryptedWith,
        true,
        this
    )
    if (shouldLockVault) {
        binding.vaultSelector.lockVault(vaultIdToLock)
    }
}

/**
 * Out-of-range positions return without changes. The placeholder replaces a selection or is
 * inserted at the cursor, and the span covers exactly the placeholder. Example: start 3, end 3 and
 * "port" insert "<port>" and span 3..9. Analytics gets the name length, not the name.
 */
private fun insertVariable(start: Int, end: Int = start, rawName: String) {
    val editable = binding.scriptEditText.editableText
    if (start <= -1 || end <= -1 || start > editable.length || end > editable.length) {
        return
    }
    val name = String.format("<%s>", rawName)
    if (end > start) {
        editable.replace(start, end, name)
    } else {
        editable.insert(start, name)
    }
    val drawable = createVariableSpan(rawName)
    val span = ImageSpan(drawable)
    val spanStart = start
    val spanEnd = start + name.length
    val spanFlags = 33
    editable.setSpan(span, spanStart, spanEnd, spanFlags)
    Analytics.getInstance()
        .sendSnippetVariableAdded(
            snippet?.idOnServer?.toString(),
            rawName.length
        )
    updateVariableNames()
}

/**
 * Applies only to a shared snippet viewed by a non-owner: title, script, checkbox, hosts and
 * package controls are disabled and greyed, the package button gets an empty listener, and its
 * icon is the disabled variant matching whether a package label is shown.
 */
private fun setupFormLock(model: SnippetDBModel) {
    if (!model.isShared || TermiusStorage.getInstance().isTeamOwner()) {
        return
    }
    val endIcon = ContextCompat.getColor(requireContext(), R.color.colorDisabledButtonText)
    binding.titleEditText.setEnabled(false)
    binding.titleEditText.setTextColor(endIcon)
    binding.titleEditText.setHintTextColor(endIcon)
    binding.scriptEditText.setEnabled(false)
    binding.scriptEditText.setTextColor(endIcon)
    binding.scriptEditText.setHintTextColor(endIcon)
    binding.closeAfterRunCheckbox.setEnabled(false)
    binding.selectHostsButton.setEnabled(false)
    binding.packageEditText.setEnabled(false)
    binding.packageEditText.setTextColor(endIcon)
    binding.packageEditText.setHintTextColor(endIcon)
    binding.packageButton.setEnabled(false)
    binding.packageButton.setOnClickListener { }
    val packageText = binding.packageEditText.text
    val hasPackage = packageText != null && !packageText.isBlank()
    val disabledDrawable = if (hasPackage) {
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_package_remove_disabled)
    } else {
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_package_full_icon_disabled)
    }
    binding.packageButton.setBackground(disabledDrawable)
    binding.closeAfterRunCheckbox.setTextColor(endIcon)
}

/**
 * Blocks script editing only when new crypto is required, vaults are available, encryptedWith is
 * -2048, team new crypto is off and no TalmeLio key exists. The result gates bubble rendering,
 * structure collection and the variables panel.
 */
private fun canEditSnippetScript(): Boolean {
    var canEdit = true
    if (termiusStorage.isNewCryptoRequired() && termiusStorage.isVaultsAvailable()) {
        val vault = encryptedWith
        if (vault != null && vault == -2048L && !termiusStorage.isTeamNewCryptoEnabled() && !termiusStorage.hasTalmeLioKey()) {
            canEdit = false
        }
    }
    return canEdit
}

/**
 * Both conflicts routes launch the router activity with the same extras apart from the action and
 * the PF resolve-method extra; either result returns through handleSyncResult.
 */
private fun navigateToOrdinaryConflicts(targetEncryptedWith: Long, credentialsMode: String, conflictsData: Array<ConflictsArgData>, sourceData: Array<SourceEntitiesArgData>) {
    val intent = Intent(requireActivity(), NavigationRouterActivity::class.java)
    intent.action = "showOrdinaryConflictsScreen"
    intent.putExtra("sourceData", sourceData as Array<out Parcelable>)
    intent.putExtra("conflictsData", conflictsData as Array<out Parcelable>)
    intent.putExtra("targetEncryptedWith", targetEncryptedWith)
    intent.putExtra("credentialsMode", credentialsMode)
    intent.putExtra("targetDragAndDropIdArg", -1L)
    intent.putExtra("wizardId", wizardId)
    intent.putExtra("wayToMove", "editor_screen")
    conflictsFlowActivityLauncher.launch(intent)
}

private fun navigateToPFConflicts(targetEncryptedWith: Long, credentialsMode: String, conflictsData: Array<ConflictsArgData>, sourceData: Array<SourceEntitiesArgData>) {
    val intent = Intent(requireActivity(), NavigationRouterActivity::class.java)
    intent.action = "showPFConflictsScreen"
    intent.putExtra("ordinaryConflictsResolveMethod", "No conflicts")
    intent.putExtra("sourceData", sourceData as Array<out Parcelable>)
    intent.putExtra("conflictsData", conflictsData as Array<out Parcelable>)
    intent.putExtra("targetEncryptedWith", targetEncryptedWith)
    intent.putExtra("credentialsMode", credentialsMode)
    intent.putExtra("targetDragAndDropIdArg", -1L)
    intent.putExtra("wizardId", wizardId)
    intent.putExtra("wayToMove", "editor_screen")
    conflictsFlowActivityLauncher.launch(intent)
}

/**
 * Foreign packages are allowed only for a team owner with vaults whose vault is -2048. Panel mode
 * shows a dialog whose choice comes back through the fragment result listener; otherwise an
 * activity is launched, with -1024 sent when the selector has no vault, and its result arrives in
 * handleSnippetPackagesResult.
 */
private fun openPackagePicker() {
    var allowSelectForeignPackages = false
    if (termiusStorage.isTeamOwner() && termiusStorage.isVaultsAvailable()) {
        allowSelectForeignPackages = encryptedWith == -2048L
    }
    if (isPanelTerminal) {
        lifecycleScope.launch {
            SelectSnippetPackageDialog.newInstance(
                allowSelectForeignPackages,
                binding.vaultSelector.currentEncryptedWith
            ).show(parentFragmentManager, null)
        }
        return
    }
    val intent = Intent(requireContext(), NavigationRouterActivity::class.java)
    intent.action = "actionSelectPackage"
    intent.putExtra("bundle_is_panel_terminal_key", false)
    intent.putExtra("bundle_is_need_shared_package", allowSelectForeignPackages)
    val currentEncryptedWith = binding.vaultSelector.currentEncryptedWith
    intent.putExtra("bundle_vault_encrypted_with", currentEncryptedWith ?: -1024L)
    snippetPackagesEditorActivityLauncher.launch(intent)
}

/**
 * Applies only to a new snippet with "FullAccess". A package argument supplies the vault from that
 * package; otherwise the default vault is used unless the lock arguments already set both fields.
 */
private fun setupVaultDefaults() {
    if (!isNewSnippet() || VaultAccessLevel.instance.getAccessLevel() != "FullAccess") {
        return
    }
    if (hasPackageArg) {
        val pkg = findPackageById(packageId)
        if (pkg != null) {
            encryptedWith = pkg.encryptedWith
            vaultIdToLock = pkg.encryptedWith
        }
    } else if (!shouldLockVault) {
        vaultIdToLock = DefaultVaultProvider.getDefaultEncryptedWith()
        encryptedWith = vaultIdToLock
    }
}

private fun refreshPackageLabel() {
    packageId = -1L
    updatePackageTitle()
}

/**
 * Requires a stored snippet and returns silently without one; the snippet's database id and class
 * identify what the setup flow works on.
 */
private fun navigateToVaultSetup(flowWizardId: String) {
    val data = snippet ?: return
    analytics.sendSetupTalmeLioStarted(AnalyticsValues.TalmeLioSource.EDIT_SNIPPET, flowWizardId)
    val activity = requireActivity()
    val identifiers = listOf(
        TypedEntityIdentifier(data.idInDatabase, data.javaClass)
    )
    val destination = NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding(
        identifiers,
        flowWizardId
    )
    NavigationPopUpWhenLargeActivity.startForResult(
        setupTalmeLioLauncher,
        activity,
        NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow(destination)
    )
}

/**
 * Runs in its own started coroutine, so the dismissal may happen after the caller continues.
 */
private fun dismissVaultSheetAsync() {
    this.repeatOnStarted {
        vaultSelectorSheet?.dismiss()
        vaultSelectorSheet = null
    }
}

/**
 * Drops the package when its vault differs from the newly chosen one, since a package belongs to
 * one vault; no package or an unknown id leaves everything as is.
 */
private fun syncVaultSelection(newEncryptedWith: Long?) {
    if (!hasPackage()) {
        return
    }
    val pkg = findPackageById(packageId) ?: return
    if (pkg.encryptedWith != newEncryptedWith) {
        refreshPackageLabel()
    }
}

/**
 * Companion of dismissVaultSheetAsync for the editor sheet; onConflicts calls both.
 */
private fun dismissVaultSheetAndReset() {
    this.repeatOnStarted {
        editorVaultSheet?.dismiss()
        editorVaultSheet = null
    }
}

private fun onAddVariableAction() {
    val id = snippet
    val snippetId = if (id != null) id.idOnServer.toString() else null
    Analytics.getInstance().sendAddVariableButtonClicked(snippetId)
    val isSharedVaultReady = termiusStorage.isVaultsAvailable() &&
        encryptedWith == -2048L &&
        termiusStorage.isTeamNewCryptoEnabled()
    // Opens the crypto screen instead of the variable input when new crypto is required but not
    // migrated, unless the snippet is in vault -2048 with vaults available and team new crypto on.
    if (termiusStorage.isNewCryptoRequired() && !termiusStorage.isNewCryptoMigrated() && !isSharedVaultReady) {
        openCryptoActivity()
        return
    }
    onAddVariableToolbar()
}

/**
 * Panel mode goes through the activity's back handling; embedded mode pops the fragment back
 * stack.
 */
private fun goBack() {
    val activity = requireActivity()
    if (isPanelTerminal) {
        activity.onBackPressed()
    } else {
        activity.supportFragmentManager.popBackStack()
    }
}

private fun onBackClick() {
    goBack()
}

private fun toScriptStructureJson(structure: List<SnippetScriptStructure>): String {
    val serializer = GsonProvider.getGson()
    val scriptJson = serializer.toJson(structure)
    return scriptJson
}

private fun clearVariableInput() {
    binding.variablesPanel.variableNameEditText.setText(null as CharSequence?)
    binding.scriptEditText.requestFocus()
    setVariableButtonsVisible(false)
}

/**
 * Ignores an empty or blank name, inserts the trimmed name at the cursor end, then clears and
 * hides the input.
 */
private fun addVariableFromInput() {
    val content = binding.variablesPanel.variableNameEditText.text?.trim()?.toString()
    if (content == null || content.isEmpty()) {
        return
    }
    val start =
        binding.scriptEditText.selectionEnd
    insertVariable(start, rawName = content)
    clearVariableInput()
}

/**
 * Sum of the built model's hash and the hosts label hash; hosts count only through the label text,
 * so host changes that do not alter the label are not detected.
 */
private fun computeStateHash(): Int {
    return buildSnippetFromForm().hashCode() + binding.defaultHostsText.text.hashCode()
}

/**
 * -1 is ignored so a cancelled pick keeps the current package.
 */
private fun setPackageIdAndRefresh(newPackageId: Long) {
    if (newPackageId == -1L) {
        return
    }
    packageId = newPackageId
    updatePackageTitle()
}

private fun getPackageLabel(): String? {
    if (packageId == -1L) return null
    val pkg =
        findPackageById(packageId)
    return pkg?.label
}

/**
 * A new snippet reports "Create" so analytics maps it to a creation.
 */
private fun vaultFlowTitle(vaultFlowData: VaultFlowData): String {
    return if (isNewSnippet()) "Create" else vaultFlowData.actionName
}

/**
 * Reached through showLoading. Sends the move wizard events, then saves through
 * confirmOwnerAndCheckVault and opens the TalmeLio setup only if that succeeded.
 */
private suspend fun moveToTalmeLio() {
    val flowWizardId = UUID.randomUUID().toString()
    analytics.sendVaultWizardStarted(
        VaultWizardStarted(
            AnalyticsValues.VaultAction.MOVE,
            AnalyticsValues.WizardLocation.EDIT_FORM,
            AnalyticsValues.EntityType.SNIPPET,
            flowWizardId,
            AnalyticsValues.TargetVaultType.NOT_MINUSPERSONAL,
            AnalyticsValues.SourceVaultType.PERSONAL
        )
    )
    analytics.sendMoveToTalmeLioStarted()
    if (!confirmOwnerAndCheckVault()) {
        return
    }
    navigateToVaultSetup(flowWizardId)
}

/**
 * A successful setup opens the multikey promotion; other results do nothing.
 */
private fun handleSetupTalmeLioResult(result: ActivityResult) {
    repeatOnStarted {
        if (result.resultCode == Activity.RESULT_OK) {
            openMultikeyPromotion()
        }
    }
}

private fun setupPackageResultListener() {
    setFragmentResultListener("SELECT_PACKAGE_REQUEST_KEY") { _, bundle ->
        val selectedPackageId = bundle.getLong("extraPackageIdKey")
        setPackageIdAndRefresh(selectedPackageId)
    }
}

/**
 * Called through EditorFragment; the watcher must be attached for variable deletion and list
 * updates to work.
 */
override fun setupChangeListeners() {
    binding.scriptEditText.addTextChangedListener(variableTextWatcher)
}

/**
 * Empty or missing script text disables save.
 */
override fun isSaveDisabled(): Boolean {
    return binding.scriptEditText.text?.isEmpty() ?: true
}

/**
 * Hides the keyboard for whatever view has focus and clears that focus.
 */
override fun hideLoading() {
    repeatOnCreated {
        val currentFocus = requireActivity().currentFocus
        if (currentFocus != null) {
            KeyboardUtils.hideKeyboard(activity, currentFocus)
            currentFocus.clearFocus()
        }
    }
}

/**
 * The loading callback starts the move to TalmeLio flow rather than showing a spinner.
 */
override fun showLoading() {
    repeatOnStarted { moveToTalmeLio() }
}

/**
 * Closes both vault sheets before opening the conflicts screen chosen in startConflictsFlow.
 */
override fun onConflicts(sourceEntitiesToMove: ArrayList<SyncableModel>, conflictsEntities: ConflictEntities, targetEncryptedWith: Long?, credentialsMode: String) {
    dismissVaultSheetAsync()
    dismissVaultSheetAndReset()
    startConflictsFlow(
        sourceEntitiesToMove,
        conflictsEntities,
        targetEncryptedWith,
        credentialsMode
    )
}

/**
 * The double negation reduces to: a new snippet gets snippet_new, an existing one snippet_edit.
 */
override fun getTitleResId(): Int {
    val z = !isNewSnippet()
    return if (!z) {
        R.string.snippet_new
    } else {
        R.string.snippet_edit
    }
}

/**
 * Reloads the stored snippet so later saves use its current state, then shows the survey's vault
 * in the selector.
 */
override fun setOnSurveyActionListener(vaultFlowData: VaultFlowData) {
    this.repeatOnStarted {
        val current = snippet
        if (current != null) {
            snippet = snippetAdapter.getItemByLocalId(current.idInDatabase)
        }
        binding.vaultSelector.setActiveVault(vaultFlowData.encryptedWith)
    }
}

/**
 * After a move: both sheets finish, the package is dropped, the selector shows encryptedWith, a
 * full sync starts, the wizard-finished event goes out and the moved state becomes the new
 * baseline.
 */
override fun onMoved(recreatedCredentialsInfo: RecreatedCredentialsInfo) {
    repeatOnStarted {
        vaultSelectorSheet?.onMoveFinished()
        editorVaultSheet?.onMoveFinished()
        refreshPackageLabel()
        val current = binding.vaultSelector
        val j = encryptedWith
        current.setActiveVault(j)
        syncServiceHelper.startFullSync()
        postVaultRemoveEvent("Move")
        stateHash = computeStateHash()
    }
}

/**
 * Leaves the screen only when the save actually happened.
 */
override fun onSave() {
    repeatOnStarted {
        if (confirmOwnerAndCheckVault()) {
            goBack()
        }
    }
}

fun openPersonalConflictsFlow() {
}

/**
 * Opens the move sheet for the selector's current vault and passes whether the form differs from
 * the baseline.
 */
override fun showVaultSelectorSheet() {
    repeatOnCreated {
        val hasChanges = isSnippetChanged()
        val m = CredentialsSheetDialog(
            VaultFlowData(
                binding.vaultSelector.currentEncryptedWith,
                true,
                "Move",
                false,
                true,
                hasChanges,
                null
            ),
            listener = this@CreateSnippet
        )
        vaultSelectorSheet = m
        vaultSelectorSheet?.show(
            requireActivity().supportFragmentManager,
            "EditorVaultSelectorBottomSheetDialogTag"
        )
    }
}

/**
 * Arguments are read before anything uses the snippet or vault fields, and both launchers are
 * registered here, before the fragment is created.
 */
override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    readArguments()
    setupPackageResultListener()
    snippetPackagesEditorActivityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            this::handleSnippetPackagesResult
        )
    conflictsFlowActivityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            this.handleSyncResult(result)
        }
}

override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = SnippetEditorBinding
        .inflate(layoutInflater, container, false)
    val root = binding.root
    return root
}

override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initialize()
}

/**
 * A vault equal to the current one just closes the sheet. Otherwise a new snippet switches in
 * place, drops a package from another vault and clears its hosts; an existing snippet with hosts
 * and a non-null target goes through the editor sheet, and anything else moves directly.
 */
override fun setOnLoadingListener(vaultFlowData: VaultFlowData) {
    repeatOnCreated {
        if (isVaultAlreadySelected(vaultFlowData)) {
            vaultSelectorSheet?.dismiss()
            return@repeatOnCreated
        }
        postVaultEditEvent(vaultFlowTitle(vaultFlowData), vaultFlowData.encryptedWith == null)
        encryptedWith = vaultFlowData.encryptedWith
        if (isNewSnippet()) {
            vaultSelectorSheet?.dismiss()
            val selector = binding.vaultSelector
            selector.setActiveVault(vaultFlowData.encryptedWith)
            syncVaultSelection(vaultFlowData.encryptedWith)
            selectedHosts.clear()
            refreshHostsLabel()
        } else if (selectedHosts.size > 0 && encryptedWith != null) {
            showVaultSelector(vaultFlowData)
        } else {
            moveSnippetToVault(vaultFlowData)
        }
        // If the new vault still allows editing, the panel follows the script field's focus;
        // otherwise the panel is hidden and the script text is cleared.
        if (canEditSnippetScript()) {
            clearVariableInput()
            val scriptVisibility = binding.scriptEditText.hasFocus()
            setVariableViewVisibility(scriptVisibility)
            return@repeatOnCreated
        }
        clearVariableInput()
        setVariableViewVisibility(false)
        binding.scriptEditText.setText(null as CharSequence?)
    }
}

/**
 * Builds the argument bundle readArguments expects: null package and vault ids are stored as -1,
 * and the snippet is added only when present.
 */
companion object {
    @JvmStatic
    fun newInstance(item: SnippetDBModel?, pkgId: Long?, vaultId: Long?, isPanel: Boolean, lockVault: Boolean): CreateSnippet {
        val instance = CreateSnippet()
        val args = Bundle()
        if (pkgId != null) {
            args.putLong("bundle_package_id_key", pkgId)
        } else {
            args.putLong("bundle_package_id_key", -1L)
        }
        if (item != null) {
            args.putParcelable("bundle_snippet_key", item)
        }
        args.putBoolean("bundle_vault_should_be_locked", lockVault)
        if (vaultId != null) {
            args.putLong("bundle_encrypted_with_value_to_be_locked", vaultId)
        } else {
            args.putLong("bundle_encrypted_with_value_to_be_locked", -1L)
        }
        args.putBoolean("bundle_is_panel_terminal_key", isPanel)
        instance.setArguments(args)
        return instance
    }
}

/**
 * Callback from the hosts picker carrying the chosen host links.
 */
interface SnippetHostsListener {
fun onHostsChanged(items: List<SnippetHostDBModel>)
}
}
