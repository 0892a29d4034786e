package com.server.auditor.ssh.client.presenters

import android.app.Activity
import android.text.SpannableStringBuilder
import app.di.AdapterLocator
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.SnippetPackageConflictsView
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.interactors.TransferStarter
import conflicts.ConflictsMapper
import app.sync.conflicts.ConflictEntities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.MvpPresenter
import moxy.presenterScope
import packageeditor.PackageEditorArgs
import sync.move.ModelMover
import vault.sharing.RecreatedCredentialsInfo
import vaultflow.VaultFlowData
import java.util.UUID

/**
 * The snippet package editor: loads the package named by the arguments (none for a new one), keeps
 * the name and the vault the user picks, refuses an empty name, and saves. A package that goes to
 * another vault is moved with its snippets; when the move meets conflicts, the conflicts screen
 * resolves them first and the editor closes once it reports them resolved.
 */
class SnippetPackageEditorPresenter(
    private val args: PackageEditorArgs,
) : MvpPresenter<SnippetPackageConflictsView>(), ModelMover.MoveCallback {

    private val packageDb = AdapterLocator.getInstance().snippetPackageDb
    private var snippetPackage: SnippetPackageDBModel? = null
    private var name = ""
    private var encryptedWith: Long? = null
    private val wizardId = UUID.randomUUID().toString()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val isNew = args.packageId == -1L
        viewState.showHelpHint(HelpTopic.ResourceMessage(if (isNew) R.string.package_new else R.string.package_edit))
        presenterScope.launch {
            val loaded = if (isNew) null else withContext(Dispatchers.IO) { packageDb.getItemByLocalId(args.packageId) }
            snippetPackage = loaded
            if (loaded != null) {
                name = loaded.label
                encryptedWith = loaded.encryptedWith
                viewState.setNameText(SpannableStringBuilder(name))
            }
            viewState.setItemSelected(loaded != null, encryptedWith)
            viewState.setSaveEnabled(name.isNotBlank())
            viewState.hideProgress()
        }
    }

    fun onNameChanged(name: String) {
        this.name = name
        viewState.setSaveEnabled(name.isNotBlank())
        viewState.showHelpContent(null)
    }

    /** The vault the screen falls back to when the package names none. */
    fun selectVault(encryptedWith: Long?) {
        this.encryptedWith = encryptedWith
    }

    /** The vault selector was tapped: the picker opens on the vault chosen so far. */
    fun onPackageNameSubmitted(name: String) {
        this.name = name
        val canCreateVault = TermiusStorage.getInstance().isVaultsAvailable
        viewState.showItemDetails(
            VaultFlowData(encryptedWith, true, "Select", false, canCreateVault, hasUnsavedChanges(), null)
        )
    }

    /** A vault was picked on the sheet. */
    fun onVaultFlowConfirmed(flowData: VaultFlowData, name: String, args: PackageEditorArgs) {
        this.name = name
        encryptedWith = flowData.encryptedWith
        viewState.showItemInfo(encryptedWith)
    }

    /** The credentials kind was picked for a move to a team vault: the save goes on with it. */
    fun onVaultFlowSelected(flowData: VaultFlowData, name: String) {
        this.name = name
        encryptedWith = flowData.encryptedWith
        save(flowData.moveMode)
    }

    /** "Set up a team vault" was tapped on the vault sheet. */
    fun onLoadingShown() {
        val existing = snippetPackage ?: return
        viewState.hideKeyboard()
        viewState.showSnippetPackage(existing, wizardId)
    }

    fun onSetupTalmeLioFlowResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            viewState.showError()
        }
    }

    fun onSaveButtonClicked() {
        val existing = snippetPackage
        if (existing != null && existing.encryptedWith != encryptedWith && encryptedWith != null) {
            // A move into a team vault asks first how the credentials go along.
            viewState.showPendingItem(
                VaultFlowData(encryptedWith, true, "Move", false, false, hasUnsavedChanges(), "editor_screen")
            )
            return
        }
        save("no_credentials_sharing")
    }

    fun onBackButtonClicked() {
        viewState.onDataChanged()
        viewState.finishSelection()
    }

    /** The conflicts screen moved the package: the editor closes with it. */
    fun onConflictsResolved() {
        viewState.deleteItem(args.packageId)
    }

    override fun onConflicts(
        sourceEntitiesToMove: ArrayList<SyncableModel>,
        conflictsEntities: ConflictEntities,
        sharingId: Long?,
        credentialsMode: String,
    ) {
        val conflicts = ConflictsMapper.toConflictsArgData(conflictsEntities)
        val sources = ConflictsMapper.toSourceEntitiesArgData(sourceEntitiesToMove)
        val target = sharingId ?: -1L
        if (TransferStarter().hasPfConflicts(conflicts)) {
            viewState.openConflictResolution(target, credentialsMode, conflicts, sources, wizardId)
        } else {
            viewState.showConflicts(target, credentialsMode, conflicts, sources, wizardId)
        }
    }

    override fun onMoved(recreatedCredentialsInfo: RecreatedCredentialsInfo) {
        viewState.showEmptyState()
        viewState.deleteItem(args.packageId)
    }

    private fun hasUnsavedChanges(): Boolean = name != (snippetPackage?.label ?: "")

    private fun save(moveMode: String) {
        val label = name.trim()
        if (label.isEmpty()) {
            viewState.showHelpContent(HelpTopic.ResourceMessage(R.string.required_field))
            return
        }
        viewState.onDataChanged()
        val existing = snippetPackage
        presenterScope.launch {
            val api = AdapterLocator.getInstance().snippetPackageApi
            if (existing == null) {
                val id = withContext(Dispatchers.IO) {
                    api.postItem(SnippetPackageDBModel(label, false, encryptedWith))
                }
                AdapterLocator.getInstance().syncServiceHelper.startFullSync()
                viewState.deleteItem(id)
                return@launch
            }
            existing.label = label
            withContext(Dispatchers.IO) { api.putItem(existing) }
            AdapterLocator.getInstance().syncServiceHelper.startFullSync()
            if (existing.encryptedWith == encryptedWith) {
                viewState.deleteItem(existing.idInDatabase)
                return@launch
            }
            val snippets = withContext(Dispatchers.IO) {
                AdapterLocator.getInstance().snippetDb.getSnippetModelsByPackageId(existing.idInDatabase)
            }
            ModelMover.moveModelsWithCallback(
                listOf<SyncableModel>(existing) + snippets,
                encryptedWith,
                moveMode,
                "editor_screen",
                this@SnippetPackageEditorPresenter,
            )
        }
    }
}
