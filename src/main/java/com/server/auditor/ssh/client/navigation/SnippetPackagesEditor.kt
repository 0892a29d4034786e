/*
 * Edits a snippet package: a fragment with a name field, a save and back action bar and a vault
 * selector, driven by a Moxy presenter built from the navigation arguments. User input (name
 * edits, save, back, vault choices) goes to the presenter, and the presenter calls the view
 * methods here, which update the binding, show bottom sheets and dialogs, or start activities.
 * Most of those methods wrap their work in the repeatOnCreated or repeatOnStarted helpers. The
 * binding exists only between onCreateView and onDestroyView. Results from the two activity
 * launchers are passed back to the presenter.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.SnippetPackageConflictsView
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.models.TypedEntityIdentifier
import com.server.auditor.ssh.client.presenters.SnippetPackageEditorPresenter
import com.server.auditor.ssh.client.vaults.conflicts.ConflictsArgData
import com.server.auditor.ssh.client.vaults.conflicts.SourceEntitiesArgData
import com.server.auditor.ssh.client.widget.CredentialsKindBottomSheetDialog
import com.server.auditor.ssh.client.widget.CredentialsSheetDialog
import com.server.auditor.ssh.client.widget.LoadingView
import com.server.auditor.ssh.client.widget.SurveyActionListener
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView
import app.ui.binding.VaultSelectorEditorBinding
import dialogs.HostListDialog
import keyboard.KeyboardUtils
import app.lifecycle.repeatOnCreated
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.SnippetPackagesEditorArgs
import vault.CurrentVault
import vault.sharing.VaultAccessLevel
import vault.sharing.VaultSelectorVisibility
import vaultflow.VaultFlowData as SnippetItem2

class SnippetPackagesEditor : MvpAppCompatFragment(), SnippetPackageConflictsView,
    VaultSelectorView.Listener,
    LoadingView,
    SurveyActionListener {
    /**
     * Read lazily from the fragment arguments on first access, which happens when the presenter
     * factory below runs.
     */
    private val navArgs: SnippetPackagesEditorArgs by navArgs()

    /**
     * The factory receives the editor args from navArgs, so the fragment must have been given
     * those arguments before the presenter is first requested.
     */
    private val presenter by moxyPresenter {
        SnippetPackageEditorPresenter(navArgs.snippetPackagesEditorArgs)
    }

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so it is non-null only while
     * the view exists.
     */
    private var binding: VaultSelectorEditorBinding? = null

    /**
     * Holds the last vault selector sheet shown by showItemDetails, so that showError can refresh
     * it and hideKeyboard can dismiss it; null until one is shown.
     */
    private var vaultSelectorSheet: CredentialsSheetDialog? = null

    /**
     * Holds the last sheet shown by showPendingItem; showEmptyState dismisses it and showError
     * refreshes it.
     */
    private var conflictsSheet: CredentialsKindBottomSheetDialog? = null

    /**
     * Assigned in onCreate; launching a conflicts screen before that would throw because the
     * property is still uninitialized.
     */
    private lateinit var conflictsFlowActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Throws when used before onCreateView or after onDestroyView, instead of silently touching a
     * stale view.
     */
    private val requireBinding: VaultSelectorEditorBinding
        get() = binding ?: throw IllegalStateException()

    /**
     * Registered as a property initializer, during construction, because activity result callbacks
     * must be registered before the fragment is created.
     */
    private val setupTalmeLioLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onSetupTalmeLioResult(it)
    }

    override fun showSnippetPackage(
        snippetPackage: SnippetPackageDBModel,
        analyticsFunnelId: String
    ) {
        // The team vault setup flow is started through setupTalmeLioLauncher. Its result code is
        // passed to the presenter in onSetupTalmeLioResult.
        repeatOnCreated {
            // The onboarding destination gets a one-element list that identifies this package by
            // its database id and its model class.
            NavigationPopUpWhenLargeActivity.launchForResult(
                setupTalmeLioLauncher,
                requireContext(),
                NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow(
                    NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding(
                        listOf(
                            TypedEntityIdentifier(snippetPackage.idInDatabase, snippetPackage.javaClass)
                        ),
                        analyticsFunnelId,
                    )
                )
            )
        }
    }

    override fun setSaveEnabled(enable: Boolean) {
        repeatOnCreated {
            // Example: enable = false gives a disabled button drawn at half opacity; true restores
            // full opacity.
            val allowSave = enable
            requireBinding.actionBar.saveButton.apply {
                isEnabled = allowSave
                alpha = if (allowSave) 1f else 0.5f
            }
        }
    }

    override fun hideKeyboardAndRefocus() {
        repeatOnCreated {
            // Goes through onDataChanged, which hides the keyboard and clears focus from whatever
            // view currently has it.
            onDataChanged()
        }
    }

    override fun showPendingItem(vaultFlowData: SnippetItem2) {
        repeatOnStarted {
            // hideKeyboard dismisses any open vault selector sheet before this sheet opens under
            // the same fragment tag.
            hideKeyboard()
            // Replaces the stored reference, so later dismiss or refresh calls reach only the
            // newest sheet.
            conflictsSheet = CredentialsKindBottomSheetDialog(this@SnippetPackagesEditor, vaultFlowData, true)
            conflictsSheet?.show(
                requireActivity().supportFragmentManager,
                "EditorVaultSelectorBottomSheetDialogTag"
            )
        }
    }

    override fun setSearchText(label: Editable) {
        repeatOnCreated {
            requireBinding.nameEditText.setText(label)
        }
    }

    override fun setNameText(label: Editable) {
        repeatOnCreated {
            requireBinding.nameEditText.setText(label)
        }
    }

    override fun removeItem(itemId: Long?) {
        repeatOnCreated {
            requireBinding.nameEditText.isEnabled = true
        }
    }

    override fun finishSelection() {
        repeatOnCreated {
            requireActivity().apply {
                // The host activity finishes with RESULT_CANCELED and no data.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun showItemInfo(itemId: Long?) {
        repeatOnCreated {
            requireBinding.vaultSelector.setActiveVault(itemId)
        }
    }

    override fun setItemSelected(selected: Boolean, itemId: Long?) {
        repeatOnCreated {
            // Binds the selector for the given item id with this fragment as its listener, then
            // lets test choose a fallback vault.
            VaultSelectorVisibility.instance.bindVaultSelector(
                requireBinding.vaultSelector,
                itemId,
                true,
                this@SnippetPackagesEditor,
            )
            test(selected)
        }
    }

    override fun showHelpContent(helpTopic: HelpTopic?) {
        repeatOnStarted {
            requireBinding.nameEditLayout.run {
                // A null topic sets the error to null.
                error = helpTopic?.getText(requireContext())
            }
        }
    }

    override fun showLoading() {
        repeatOnStarted {
            // Showing loading only notifies the presenter; hideLoading below does nothing.
            presenter.onLoadingShown()
        }
    }

    override fun hideLoading() {
        // no-op
    }

    override fun showEmptyState() {
        repeatOnCreated {
            conflictsSheet?.dismiss()
        }
    }

    override fun hideProgress() {
        repeatOnCreated {
            // Click listeners and the name watcher are attached here rather than in onCreateView,
            // so save, back and name edits reach the presenter only after this call.
            bindClickListeners()
            setupNameWatcher()
        }
    }

    override fun closeView() {
        repeatOnCreated {
            requireBinding.nameEditText.isEnabled = true
        }
    }

    override fun showError() {
        repeatOnCreated {
            vaultSelectorSheet?.refreshVaults()
            conflictsSheet?.refreshVaults()
        }
    }

    override fun showConflicts(
        targetEncryptedWith: Long,
        credentialsMode: String,
        conflictsArgData: Array<ConflictsArgData>,
        sourceEntitiesArgData: Array<SourceEntitiesArgData>,
        vaultWizardId: String
    ) {
        repeatOnStarted {
            // The conflicts screen result arrives in handleVaultResult through
            // conflictsFlowActivityLauncher.
            val intent = Intent(requireActivity(), NavigationRouterActivity::class.java)
                .setAction("showOrdinaryConflictsScreen")
                .apply {
                    putExtra("sourceData", sourceEntitiesArgData)
                    putExtra("conflictsData", conflictsArgData)
                    putExtra("targetEncryptedWith", targetEncryptedWith)
                    putExtra("credentialsMode", credentialsMode)
                    putExtra("targetDragAndDropIdArg", -1L)
                    putExtra("wizardId", vaultWizardId)
                    putExtra("wayToMove", "editor_screen")
                }
            conflictsFlowActivityLauncher.launch(intent)
        }
    }

    override fun openConflictResolution(
        targetEncryptedWith: Long,
        credentialsMode: String,
        conflictsArgData: Array<ConflictsArgData>,
        sourceEntitiesArgData: Array<SourceEntitiesArgData>,
        vaultWizardId: String
    ) {
        repeatOnStarted {
            // Differs from showConflicts only in the action and in the extra resolve-method value;
            // the result goes through the same launcher.
            val intent = Intent(requireActivity(), NavigationRouterActivity::class.java)
                .setAction("showPFConflictsScreen")
                .apply {
                    putExtra("ordinaryConflictsResolveMethod", "No conflicts")
                    putExtra("sourceData", sourceEntitiesArgData)
                    putExtra("conflictsData", conflictsArgData)
                    putExtra("targetEncryptedWith", targetEncryptedWith)
                    putExtra("credentialsMode", credentialsMode)
                    putExtra("targetDragAndDropIdArg", -1L)
                    putExtra("wizardId", vaultWizardId)
                    putExtra("wayToMove", "editor_screen")
                }
            conflictsFlowActivityLauncher.launch(intent)
        }
    }

    // Users with full access fall back to the current vault when the selector is not shown
    private fun test(selected: Boolean) {
        // Example: selected = false with access level "FullAccess" selects the vault from
        // CurrentVault in the presenter and shows it in the selector; any other combination does
        // nothing.
        if (selected.not() && VaultAccessLevel.instance.accessLevel == "FullAccess") {
            val currentVaultUid = CurrentVault.currentEncryptedWith()
            presenter.selectVault(currentVaultUid)
            showItemInfo(currentVaultUid)
        }
    }

    override fun deleteItem(packageId: Long) {
        repeatOnCreated {
            requireActivity().run {
                // The package id goes back to the caller in the result intent under
                // savedPackageIdKey.
                val intent = Intent()
                    .putExtra("savedPackageIdKey", packageId)
                setResult(178, intent)
                finish()
            }
        }
    }

    override fun showAlertDialog() {
        repeatOnCreated {
            val builder = MaterialAlertDialogBuilder(requireActivity())
            // HostListDialog prepares the builder; the OK button only closes the dialog.
            HostListDialog(builder).prepare()
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.cancel()
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun showHelpHint(uiTitle: HelpTopic) {
        repeatOnCreated {
            // The action bar title is the topic text resolved against the current context.
            requireBinding.actionBar.title.setText(uiTitle.getText(requireContext()))
        }
    }

    override fun showSuccess() {
        repeatOnCreated {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.alert_edit_only_owner)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    override fun showItemDetails(vaultFlowData: SnippetItem2) {
        repeatOnCreated {
            // This fragment is the sheet's listener, so choices made in the sheet come back
            // through the listener methods below.
            vaultSelectorSheet = CredentialsSheetDialog(
                vaultFlowData,
                listener = this@SnippetPackagesEditor,
            )
            vaultSelectorSheet?.show(
                requireActivity().supportFragmentManager,
                "EditorVaultSelectorBottomSheetDialogTag"
            )
        }
    }

    override fun setOnSurveyActionListener(vaultFlowData: SnippetItem2) {
        repeatOnStarted {
            // Sends the chosen vault together with the current name; a null text becomes an empty
            // string.
            presenter.onVaultFlowSelected(vaultFlowData, requireBinding.nameEditText.text?.toString().orEmpty())
        }
    }

    override fun setOnLoadingListener(vaultFlowData: SnippetItem2) {
        repeatOnCreated {
            // Same as above, but also passes the original editor args so the presenter can
            // complete the confirmation.
            presenter.onVaultFlowConfirmed(
                vaultFlowData,
                requireBinding.nameEditText.text?.toString().orEmpty(),
                navArgs.snippetPackagesEditorArgs
            )
        }
    }

    override fun hideKeyboard() {
        repeatOnCreated {
            // Dismisses only the vault selector sheet; the conflicts sheet is left as it is.
            vaultSelectorSheet?.dismiss()
        }
    }

    override fun selectItem(itemId: Long?) {
        repeatOnCreated {
            requireBinding.nameEditText.isEnabled = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any result from the conflicts screens is checked in handleVaultResult.
        conflictsFlowActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            handleVaultResult(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The value returned by super is ignored; the inflated binding root is the fragment's
        // view.
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with attachToRoot false, because the fragment manager adds the returned root to
        // the container itself.
        return VaultSelectorEditorBinding.inflate(layoutInflater, container, false).run {
            binding = this
            root
        }
    }

    override fun showVaultSelectorSheet() {
        repeatOnCreated {
            // Submits the field text as it stands, without trimming.
            presenter.onPackageNameSubmitted(requireBinding.nameEditText.text.toString())
        }
    }

    override fun onDataChanged() {
        repeatOnCreated {
            requireActivity().run {
                // When no view has focus, nothing happens.
                currentFocus?.let {
                    KeyboardUtils.hideKeyboard(this@SnippetPackagesEditor.activity, it)
                    it.clearFocus()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the destroyed view hierarchy be collected while the fragment
        // instance remains.
        binding = null
    }

    private fun bindClickListeners() {
        requireBinding.actionBar.run {
            // Both buttons only forward to the presenter, which decides what to save or whether to
            // leave.
            saveButton.setOnClickListener {
                presenter.onSaveButtonClicked()
            }
            backButton.setOnClickListener {
                presenter.onBackButtonClicked()
            }
        }
    }

    private fun setupNameWatcher() {
        val nameEditText: TextView = requireBinding.nameEditText
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }

            // Only the final text is forwarded, once per change, with null turned into an empty
            // string.
            override fun afterTextChanged(s: Editable?) {
                presenter.onNameChanged(s?.toString().orEmpty())
            }
        })
    }

    private fun onSetupTalmeLioResult(activityResult: ActivityResult) {
        // Only the result code is passed on; any intent data is not read.
        presenter.onSetupTalmeLioFlowResult(activityResult.resultCode)
    }

    private fun handleVaultResult(activityResult: ActivityResult) {
        repeatOnStarted {
            // Only result code 1001 reports that conflicts were resolved; any other code,
            // including cancellation, is ignored.
            if (activityResult.resultCode == 1001) {
                presenter.onConflictsResolved()
            }
        }
    }

    /**
     * Empty companion object with no members.
     */
    companion object
}
