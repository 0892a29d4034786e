/*
 * Runs a fragment screen that edits one SSH key: its title, public key, private key, passphrase,
 * certificate, vault and attached hosts. Each user action goes to EditSshKeyPresenter, which calls
 * back through the SshKeyListView overrides to change the views; almost all of those overrides run
 * their work inside repeatOnStarted. Results from other screens come back in two ways.
 * Activity-result launchers carry the key chooser, file save and onboarding results, and
 * navigation saved-state LiveData carries the paste screens and the host selector. The listeners
 * are wired by initView, which the viewSetUp flag limits to once per view; onDestroyView clears
 * both that flag and the binding, so a recreated view is set up again.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ArcMotion
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.sshkey.SshKeyListView
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.keymanager.CertificatePasteScreen
import com.server.auditor.ssh.client.keymanager.SshKeyChooserActivity
import com.server.auditor.ssh.client.keymanager.SshPrivateKeyPasteScreen
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity
import com.server.auditor.ssh.client.onboarding.OnboardingActivity
import com.server.auditor.ssh.client.presenters.sshkey.EditSshKeyPresenter
import com.server.auditor.ssh.client.widget.CredentialsSheetDialog
import com.server.auditor.ssh.client.widget.LoadingView
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView
import databinding.EditSshKeyBinding
import app.evletec.HostContainer
import app.evletec.UsageItem
import items.SelectHostItem
import f7.KeyType
import vault.sharing.VaultRepository
import dialogs.DialogBuilder
import app.evletec.HostItemListener
import app.evletec.OnItemInteractListener
import dialogs.HostListDialog
import keyboard.KeyboardUtils
import app.keychain.HostContainerAdapter
import app.keychain.KeyActionSheet
import app.keychain.KeyGenerateSheet
import keytypes.KeyType as SshKeyType
import app.talmelio.ui.AdaptiveGridHelper
import app.lifecycle.repeatOnCreated
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.EditSshKeyScreenArgs
import androidx.navigation.fragment.NavHostFragment
import vaultflow.VaultFlowData
import app.sharing.util.SnackbarHelper
import extensions.setCircleOutline
import extensions.setRoundedOutline

class EditSshKeyScreen : MvpAppCompatFragment(), SshKeyListView, OnItemInteractListener, VaultSelectorView.Listener, LoadingView {

    /**
     * Navigation arguments supply the key data and funnel id that are handed to the presenter when
     * it is first created.
     */
    private val args by navArgs<EditSshKeyScreenArgs>()

    /**
     * Built on first access from the navigation arguments plus two values read from the host
     * activity's intent, so the first access needs the fragment attached to an activity, because
     * requireActivity throws otherwise.
     */
    internal val presenter by moxyPresenter {
        EditSshKeyPresenter(
            args.sshKeyData,
            isFromKeyPicker(),
            getCurrentEncryptedWith(),
            args.funnelId,
        )
    }

    /**
     * Starts empty and is refilled by showAttachedContainers; the trailing lambda opens the host
     * selector with the vault id read from the activity intent. This screen is the item listener,
     * and its item callbacks are no-ops.
     */
    private val attachedListAdapter = HostContainerAdapter(arrayListOf<Any>(), this) { navigateToHostSelector(getCurrentEncryptedWith()) }

    /**
     * Non-null only between onCreateView and onDestroyView; code reads it through binding.
     */
    private var _binding: EditSshKeyBinding? = null
    /**
     * True once initView has wired the current view; onDestroyView resets it so the next view is
     * wired again.
     */
    private var viewSetUp = false
    /**
     * Throws IllegalStateException when read outside the onCreateView to onDestroyView window, for
     * example from a block that runs after the view is gone.
     */
    internal val binding: EditSshKeyBinding
        get() = _binding ?: throw IllegalStateException()

    /**
     * The font is looked up again on each access rather than cached; it is used for the monospaced
     * key, public key and certificate text.
     */
    private val monoTypeface: Typeface?
        get() = ResourcesCompat.getFont(requireContext(), R.font.ibm_plex_mono_regular)

    // Set by the add-key bottom sheet callbacks.
    internal var keyBottomSheet: CredentialsSheetDialog? = null

    /**
     * Null until onCreate registers it, and callers launch it with ?., so a call made before then
     * does nothing. It receives the chooser result in handleImportResult.
     */
    private var importFileLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Registered in onCreate; exportPublicKey launches it with a create-document intent, and
     * handleChooseFileForSaveResult receives the chosen location.
     */
    internal var saveFileLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Registered in a property initializer, that is, when the fragment is constructed. Only the
     * result code is forwarded to the presenter; any returned data is ignored.
     */
    private val keyChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        presenter.onScreenResult(result.resultCode)
    }

    /**
     * Reads the "current_encrypted_with" extra, using -1024L as the "absent" value and mapping it
     * to null. For example, a missing extra gives -1024, which becomes null, and an extra of 7
     * stays 7.
     */
    private fun getCurrentEncryptedWith() =
        requireActivity().intent
            .getLongExtra("current_encrypted_with", -1024L).let {
                if (it == -1024L) {
                    null
                } else {
                    it
                }
            }

    /**
     * A missing "is_from_key_picker" extra counts as false.
     */
    private fun isFromKeyPicker() =
        requireActivity().intent
            .getBooleanExtra("is_from_key_picker", false)

    /**
     * Only a RESULT_OK result that carries an EditKeyData parcel under "sshKeyData" reaches the
     * presenter; a cancelled result or a missing parcel is ignored.
     */
    private fun handleImportResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {

            // API 33 and later use the typed getParcelableExtra; older versions use the deprecated
            // untyped form. Either form returns null when the extra is absent, and result.data
            // itself may be null.
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableExtra("sshKeyData", EditKeyData::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<EditKeyData>("sshKeyData")
            }

            if (data != null) {
                presenter.onKeyDataUpdated(data)
            }
        }
    }

    /**
     * Receives the ACTION_CREATE_DOCUMENT result from exportPublicKey. The presenter is given the
     * created document's uri only when the user confirmed and a uri came back.
     */
    private fun handleChooseFileForSaveResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                presenter.onExportPublicKeyToFile(uri)
            }
        }
    }

    /**
     * Registers the two launchers once per fragment instance. openKeyChooser and
     * openCertificateChooser use importFileLauncher, and exportPublicKey uses saveFileLauncher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        importFileLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::handleImportResult
        )

        saveFileLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::handleChooseFileForSaveResult
        )
    }

    /**
     * Inflates without attaching to the container, because the fragment framework adds the
     * returned root view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EditSshKeyBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Dropping the binding releases the old view hierarchy; resetting viewSetUp lets initView wire
     * listeners onto the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        viewSetUp = false
    }

    /**
     * The attached-hosts panel is shown only when autoLoad is true.
     */
    override fun setAutoLoad(autoLoad: Boolean) {
        repeatOnStarted {
            binding.attachedToPanel.isVisible = autoLoad
        }
    }

    /**
     * A null keyId does nothing; any non-null id makes the presenter handle it as a key-info
     * click.
     */
    override fun showKeyRemoved(keyId: Long?) {
        repeatOnStarted {
            keyId?.let { presenter.onKeyInfoClicked() }
        }
    }

    /**
     * One flag drives both the export button and the public key layout, so they appear and
     * disappear together.
     */
    override fun setLockVisible(visible: Boolean) {
        repeatOnStarted {
            binding.exportPublicKeyButton.isVisible = visible
            binding.publicKeyLayout.isVisible = visible
        }
    }

    /**
     * Opens the onboarding start destination with the given identifiers and funnel id through
     * keyChooserLauncher, so the result code of that flow comes back to presenter.onScreenResult.
     */
    override fun showKeysFiltered(typedEntityToShareIdentifiers: List<Any>, analyticsFunnelId: String) {
        repeatOnStarted {
            NavigationPopUpWhenLargeActivity.navigate(
                keyChooserLauncher,
                requireActivity(),
                NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow(
                    NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding(
                        typedEntityToShareIdentifiers,
                        analyticsFunnelId
                    )
                )
            )
        }
    }

    /**
     * Does nothing when no sheet has been stored in keyBottomSheet.
     */
    override fun hideKeyMenu() {
        repeatOnStarted {
            keyBottomSheet?.onMoveFinished()
        }
    }

    /**
     * Acts only when some view in the activity has focus. Clearing focus after hiding the keyboard
     * also fires the passphrase field's focus listener, which masks the passphrase again if that
     * field had focus.
     */
    override fun hideKeyboard() {
        repeatOnStarted {
            val currentFocus = requireActivity().currentFocus
            if (currentFocus != null) {
                KeyboardUtils.hideKeyboard(activity, currentFocus)
                currentFocus.clearFocus()
            }
        }
    }

    override fun setPassphraseLayoutVisible(visible: Boolean) {
        repeatOnStarted {
            binding.passphraseLayout.isVisible = visible
        }
    }

    override fun setPrivateKeyItemVisible(visible: Boolean) {
        repeatOnStarted {
            binding.privateKeyItemLayout.isVisible = visible
        }
    }

    override fun showCertificate(certificate: String) {
        repeatOnStarted {
            binding.certificateMaterial.text = certificate
        }
    }

    /**
     * concealed true installs a PasswordTransformationMethod, which masks every character; false
     * removes it and shows the key as plain text.
     */
    override fun showPrivateKey(privateKey: String, concealed: Boolean) {
        repeatOnStarted {
            binding.privateKeyMaterial.text = privateKey
            binding.privateKeyMaterial.transformationMethod = if (concealed) PasswordTransformationMethod() else null
        }
    }

    /**
     * Swaps the short public key line for the full value inside publicKeyLayout, animated. The
     * full value is made non-selectable and ellipsized at the end. showSyncStarted performs the
     * reverse swap.
     */
    override fun showKeyWarning() {
        repeatOnStarted {
            // The delayed transition must begin before the ConstraintSet is applied, because it
            // captures the layout before the change; if the set were applied first, the change
            // would jump without animating.
            val transition: TransitionSet = AutoTransition()
            // AutoTransition runs fade-out, bounds change and fade-in one after another by
            // default; ORDERING_TOGETHER runs them at the same time.
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            TransitionManager.beginDelayedTransition(binding.rootLayout, transition)
            // clone copies publicKeyLayout's current constraints, so only the two visibilities
            // below differ when the set is applied back.
            ConstraintSet().apply {
                clone(binding.publicKeyLayout)
                setVisibility(binding.publicKeyValueShort.id, View.GONE)
                setVisibility(binding.sshPublicKeyValue.id, View.VISIBLE)
                applyTo(binding.publicKeyLayout)
            }

            binding.sshPublicKeyValue.setTextIsSelectable(false)
            binding.sshPublicKeyValue.ellipsize = TextUtils.TruncateAt.END
            binding.sshPublicKeyValue.typeface = monoTypeface
        }
    }

    /**
     * The short and full views get the same text. An empty string hides both the layout and the
     * export button, and any non-empty string shows both.
     */
    override fun showKeyFingerprint(publicKey: String) {
        repeatOnStarted {
            binding.publicKeyValueShort.text = publicKey
            binding.sshPublicKeyValue.text = publicKey
            binding.publicKeyLayout.isVisible = publicKey.isNotEmpty()
            binding.exportPublicKeyButton.isVisible = publicKey.isNotEmpty()
        }
    }

    /**
     * Hands control straight back to the presenter's certificate-info handler.
     */
    override fun updateCertificateUi() {
        repeatOnStarted {
            presenter.onCertificateInfoClicked()
        }
    }

    override fun setTitlePlaceholder(placeholder: String) {
        repeatOnStarted {
            binding.titleInputLayout.placeholderText = placeholder
        }
    }

    override fun showPublicKeySavedMessage() {
        repeatOnStarted {
            SnackbarHelper.makeInfoSnackbar(
                requireContext(),
                binding.root,
                R.string.public_key_saved_to_file_successfully,
                -1
            ).show()
        }
    }

    /**
     * Returns RESULT_OK with the key id under "new_ssh_key_id" and closes the activity; if the
     * fragment is detached, activity is null and nothing happens.
     */
    override fun finishWithKeyId(keyId: Long) {
        repeatOnStarted {
            val intent = Intent()
            intent.putExtra("new_ssh_key_id", keyId)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    /**
     * Shows a dialog with the private-key-not-attached title and message; its OK button only
     * dismisses it.
     */
    override fun hideSyncDialog() {
        repeatOnStarted {
            DialogBuilder(requireContext())
                .setTitle(R.string.private_key_is_not_attached_error_dialog_title)
                .setMessage(R.string.private_key_is_not_attached_error_dialog_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    /**
     * The label is whatever toString returns for the key type.
     */
    override fun showPrivateKeyType(sshKeyType: SshKeyType) {
        repeatOnStarted {
            binding.keyType.text = sshKeyType.toString()
        }
    }

    override fun showCertificateKeyType(sshKeyType: SshKeyType) {
        repeatOnStarted {
            binding.certificateType.text = sshKeyType.toString()
        }
    }

    /**
     * Reveals the certificate material and its label inside sshCertificatePanel, animated, and
     * makes the material selectable and monospaced. collapseCertificate hides both again; the
     * certificate menu's reveal and conceal items call these two methods.
     */
    override fun showKeyPair() {
        repeatOnStarted {
            val transition: TransitionSet = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            TransitionManager.beginDelayedTransition(binding.rootLayout, transition)
            ConstraintSet().apply {
                clone(binding.sshCertificatePanel)
                setVisibility(binding.certificateMaterial.id, View.VISIBLE)
                setVisibility(binding.certificateMaterialLabel.id, View.VISIBLE)
                applyTo(binding.sshCertificatePanel)
            }

            binding.certificateMaterial.setTextIsSelectable(true)
            binding.certificateMaterial.typeface = monoTypeface
        }
    }

    /**
     * Inverse of showKeyPair; it only hides the views and leaves selectability and typeface as
     * they were.
     */
    override fun collapseCertificate() {
        repeatOnStarted {
            val transition: TransitionSet = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            TransitionManager.beginDelayedTransition(binding.rootLayout, transition)
            ConstraintSet().apply {
                clone(binding.sshCertificatePanel)
                setVisibility(binding.certificateMaterial.id, View.GONE)
                setVisibility(binding.certificateMaterialLabel.id, View.GONE)
                applyTo(binding.sshCertificatePanel)
            }
        }
    }

    /**
     * Starts OnboardingActivity with KEY_RETRY (124); showLoading also routes here.
     */
    override fun showKeyRetry() {
        repeatOnStarted {
            OnboardingActivity.start(
                requireActivity(),
                KEY_RETRY
            )
        }
    }

    /**
     * Puts the passphrase area into its validated state: the button shows complete, the editable
     * field is hidden and the read-only row shows the passphrase. resetPassphrase reverses each of
     * these steps.
     */
    override fun showKeyTitle(passphrase: String) {
        repeatOnStarted {
            with(binding) {
                validatePassphraseButton.setCompleteButtonState()
                passphraseLayout.isVisible = false
                passphraseValue.text = passphrase
                passphraseReadonlyLayout.isVisible = true
            }
        }
    }

    /**
     * The menu offers reveal when the full public key is hidden and conceal when it is shown.
     * Conceal collapses it locally through showSyncStarted, while reveal goes through the
     * presenter.
     */
    override fun showKeyExport() {
        repeatOnStarted {
            PopupMenu(requireContext(), binding.publicKeyOptions, Gravity.TOP or Gravity.END).apply {
                menuInflater.inflate(R.menu.keychain_public_key_context_menu, menu)

                val isVisible = binding.sshPublicKeyValue.isVisible
                menu.findItem(R.id.reveal).isVisible = !isVisible
                menu.findItem(R.id.conceal).isVisible = isVisible

                setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.conceal -> showSyncStarted()
                        R.id.reveal -> presenter.onPublicKeyClicked()
                    }

                    // Returning true marks the click as handled for every item, including ids not
                    // matched above.
                    true
                }

                show()
            }
        }
    }

    /**
     * Delete is hidden for non-deletable keys. Share follows the export button's visibility, so it
     * is offered only when showKeyFingerprint or setLockVisible has shown a public key.
     */
    override fun showMoreActionsMenu(deletable: Boolean) {
        repeatOnStarted {
            val popupMenu = PopupMenu(
                requireContext(),
                binding.actionBar.actionBarMoreButton,
                Gravity.BOTTOM or Gravity.END
            )
            popupMenu.menuInflater.inflate(R.menu.ssh_key_edit_more_actions, popupMenu.menu)
            if (!deletable) {
                popupMenu.menu.findItem(R.id.delete).isVisible = false
            }
            popupMenu.menu.findItem(R.id.send_public_key).isVisible = binding.exportPublicKeyButton.isVisible

            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.delete -> presenter.onDeleteKeyClicked()
                    R.id.send_public_key -> presenter.onSharePublicKeyClicked()
                }
                true
            }
            popupMenu.show()
        }
    }

    /**
     * Builds the certificate menu. Reveal and conceal depend on whether the certificate material
     * is visible; copy is never hidden here.
     */
    override fun showKeysState(deletable: Boolean, replaceable: Boolean) {
        repeatOnStarted {
            val popupMenu = PopupMenu(requireContext(), binding.certificateOptions, Gravity.TOP or Gravity.END).apply {
                menuInflater.inflate(R.menu.keychain_private_key_context_menu, menu)
            }
            val isVisible = binding.certificateMaterial.isVisible

            popupMenu.menu.findItem(R.id.reveal).isVisible = !isVisible
            popupMenu.menu.findItem(R.id.conceal).isVisible = isVisible
            popupMenu.menu.findItem(R.id.delete).isVisible = deletable
            // Replace requires deletable and not replaceable. For example, deletable true with
            // replaceable false shows it; deletable true with replaceable true hides it; deletable
            // false hides both delete and replace.
            popupMenu.menu.findItem(R.id.replace).isVisible = deletable && !replaceable

            popupMenu.setOnMenuItemClickListener { it ->
                when (it.itemId) {
                    R.id.replace -> presenter.onAddCertificateOptionsRequested()
                    R.id.copy -> presenter.onCopyCertificateClicked()
                    R.id.delete -> presenter.onRemoveCertificateClicked()
                    R.id.conceal -> collapseCertificate()
                    R.id.reveal -> showKeyPair()
                }
                true
            }
            popupMenu.show()
        }
    }

    /**
     * Reuses the certificate menu resource, with replace and delete always hidden. Conceal and
     * reveal toggle the private key views through showNoKeys and expandPrivateKey, and copy goes
     * to the presenter.
     */
    override fun showPrivateKeyMenu() {
        repeatOnStarted {
            val popupMenu = PopupMenu(requireContext(), binding.privateKeyOptions, Gravity.TOP or Gravity.END)
            popupMenu.menuInflater.inflate(R.menu.keychain_private_key_context_menu, popupMenu.menu)
            val isVisible = binding.privateKeyMaterial.isVisible

            popupMenu.menu.findItem(R.id.reveal).isVisible = !isVisible
            popupMenu.menu.findItem(R.id.conceal).isVisible = isVisible
            popupMenu.menu.findItem(R.id.replace).isVisible = false
            popupMenu.menu.findItem(R.id.delete).isVisible = false

            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.conceal -> showNoKeys()
                    R.id.copy -> presenter.onCopyPrivateKeyClicked()
                    R.id.reveal -> expandPrivateKey()
                }
                true
            }
            popupMenu.show()
        }
    }

    /**
     * Reveal and conceal are chosen from whether the read-only value is masked, not from view
     * visibility. Conceal remasks it through showAddKeyButton, reveal unmasks it, and delete
     * returns to the editable field through resetPassphrase.
     */
    override fun showPassphraseMenu(deletable: Boolean) {
        repeatOnStarted {
            val popupMenu = PopupMenu(requireContext(), binding.passphraseReadonlyOptions, Gravity.TOP or Gravity.END)
            popupMenu.menuInflater.inflate(R.menu.keychain_passphrase_context_menu, popupMenu.menu)
            val isConcealed = binding.passphraseValue.transformationMethod is PasswordTransformationMethod

            popupMenu.menu.findItem(R.id.reveal).isVisible = isConcealed
            popupMenu.menu.findItem(R.id.conceal).isVisible = !isConcealed
            popupMenu.menu.findItem(R.id.delete).isVisible = deletable

            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.conceal -> showAddKeyButton()
                    R.id.delete -> resetPassphrase()
                    R.id.reveal -> revealPassphraseValue()
                }
                true
            }
            popupMenu.show()
        }
    }

    /**
     * Shows the action sheet under a fixed tag, then installs a callback that holds both the sheet
     * and this screen.
     */
    override fun showEmptyKeys() {
        repeatOnStarted {
            KeyActionSheet().run {
                show(this@EditSshKeyScreen.parentFragmentManager, "AddSshCertificateModalActionBottomSheet")
                setListener(
                    ActionSheetCallback(this, this@EditSshKeyScreen)
                )
            }
        }
    }

    /**
     * Same pattern as showEmptyKeys, using the key-generation sheet with its own tag and callback.
     */
    override fun showAddSshKeySheet() {
        repeatOnStarted {
            KeyGenerateSheet(true).run {
                show(this@EditSshKeyScreen.parentFragmentManager, "AddSshKeyModalActionBottomSheet")
                setListener(
                    KeySheetCallback(this, this@EditSshKeyScreen)
                )
            }
        }
    }

    override fun showTitleHint(text: String?) {
        repeatOnStarted {
            binding.titleInputLayout.hint = text
        }
    }

    /**
     * If the clipboard service is unavailable, getSystemService returns null and nothing is
     * copied; "key" is the clip's label, not its content.
     */
    override fun copyPrivateKeyToClipboard(key: String) {
        repeatOnStarted {
            requireContext().getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("key", key))
        }
    }

    override fun copyCertificateToClipboard(certificate: String) {
        repeatOnStarted {
            requireContext().getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("certificate", certificate))
        }
    }

    override fun copyPublicKeyToClipboard(publicKey: String) {
        repeatOnStarted {
            requireContext().getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("publicKey", publicKey))
        }
    }

    /**
     * Asks the system to create a document named after title. The key text is not placed in the
     * intent; the chosen uri comes back through saveFileLauncher to handleChooseFileForSaveResult
     * and then to the presenter.
     */
    override fun exportPublicKey(title: String, publicKey: String) {
        repeatOnStarted {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_TITLE, title)
            saveFileLauncher?.launch(intent)
        }
    }

    /**
     * The loaded model is not read here; the presenter is asked to handle it as a key-info click.
     */
    override fun onSshKeyLoaded(sshKeyDBModel: SshKeyDBModel) {
        repeatOnStarted {
            presenter.onKeyInfoClicked()
        }
    }

    /**
     * The dialog shows only the title and an OK button that dismisses it.
     */
    override fun showKeyInfoDialog(isShared: Boolean, title: String, isEditable: Boolean) {
        repeatOnStarted {
            DialogBuilder(requireContext())
                .setTitle(title)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    override fun showKeyDetails(keyId: Long?) {
        repeatOnStarted {
            keyId?.let { presenter.onKeyInfoClicked() }
        }
    }

    /**
     * Replaces the adapter's whole list and signals a full data change, so every row is rebound.
     */
    override fun showAttachedContainers(containers: List<Any>) {
        repeatOnStarted {
            attachedListAdapter.items.clear()
            attachedListAdapter.items.addAll(containers)
            attachedListAdapter.notifyDataSetChanged()
        }
    }

    override fun setSelectedVault(vaultId: Long?) {
        repeatOnStarted {
            binding.vaultSelector.setCurrentVault(vaultId)
        }
    }

    /**
     * Removing the transformation shows the passphrase as plain text; showAddKeyButton restores
     * the mask.
     */
    override fun revealPassphraseValue() {
        repeatOnStarted {
            binding.passphraseValue.transformationMethod = null
        }
    }

    /**
     * Hides the private key material and its block inside privateKeyItemLayout, animated;
     * expandPrivateKey shows them again.
     */
    override fun showNoKeys() {
        repeatOnStarted {
            val transition: TransitionSet = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            TransitionManager.beginDelayedTransition(binding.rootLayout, transition)
            ConstraintSet().apply {
                clone(binding.privateKeyItemLayout)
                setVisibility(binding.privateKeyMaterial.id, View.GONE)
                setVisibility(binding.privateKeyBlock.id, View.GONE)
                applyTo(binding.privateKeyItemLayout)
            }
        }
    }

    override fun expandPrivateKey() {
        repeatOnStarted {
            val transition: TransitionSet = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            TransitionManager.beginDelayedTransition(binding.rootLayout, transition)
            ConstraintSet().apply {
                clone(binding.privateKeyItemLayout)
                setVisibility(binding.privateKeyMaterial.id, View.VISIBLE)
                setVisibility(binding.privateKeyBlock.id, View.VISIBLE)
                applyTo(binding.privateKeyItemLayout)
            }
        }
    }

    /**
     * Shows or hides the attached list and rotates the arrow to 180 degrees when expanded, or back
     * to 0 when collapsed, animating along an arc with ease-in-out.
     */
    override fun setAttachedListExpanded(expanded: Boolean) {
        repeatOnStarted {
            val transition: TransitionSet = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            transition.interpolator = AccelerateDecelerateInterpolator()
            transition.setPathMotion(ArcMotion())
            // The pivot is set to the arrow's centre before the transition so that it spins in
            // place. Integer halving applies first: a width of 25 gives 12, then 12.0f.
            binding.attachedToArrow.pivotX = (binding.attachedToArrow.width / 2).toFloat()
            binding.attachedToArrow.pivotY = (binding.attachedToArrow.height / 2).toFloat()
            TransitionManager.beginDelayedTransition(binding.rootLayout, transition)
            ConstraintSet().apply {
                clone(binding.attachedToPanel)
                setVisibility(binding.attachedList.id, if (expanded) View.VISIBLE else View.GONE)
                setRotation(binding.attachedToArrow.id, if (expanded) 180.0f else 0.0f)
                applyTo(binding.attachedToPanel)
            }
        }
    }

    /**
     * Runs all view setup in a fixed order once the view is started, once for each view. Setup
     * steps that take privateKeysEnabled disable their widgets when it is false.
     */
    override fun initView(privateKeysEnabled: Boolean, certificateUpgradeRequired: Boolean) {
        repeatOnStarted {
            // The flag is set before any step runs, so if the block is invoked again for the same
            // view, none of the listeners or LiveData observers is registered a second time.
            if (viewSetUp) return@repeatOnStarted
            viewSetUp = true
            setupActionBar()
            setupPublicKeyOptions()
            setupPrivateKeyOptions(privateKeysEnabled)
            setupCertificateOptions()
            setupAddCertificateButton(certificateUpgradeRequired)
            setupAddPrivateKeyButton()
            setupPassphraseAccessibility()
            setupPassphraseReadonlyOptions()
            setupValidatePassphrase(privateKeysEnabled)
            setupPassphraseOptions()
            setupTitleField(privateKeysEnabled)
            setupAttachedList()
            setupPublicKeyTitleField()
            setupPassphraseField(privateKeysEnabled)
            // These observers are tied to viewLifecycleOwner and stop with the view; after the
            // view is recreated, viewSetUp is false again and they are registered anew.
            setupPrivateKeyPasteResultListener()
            setupCertificatePasteResultListener()
            observeHostSelectorResult()
        }
    }

    /**
     * Clears any earlier incorrect-passphrase error and puts the button into its indeterminate
     * state while validation runs.
     */
    override fun showPassphraseValidating() {
        repeatOnStarted {
            binding.passphraseInputLayout.error = null
            binding.validatePassphraseButton.setIndeterminateButtonState()
        }
    }

    /**
     * A cancelled vault selection needs no action here.
     */
    override fun onSelectionCancelled() = Unit

    /**
     * Hands control back to the presenter's key-type-info handler.
     */
    override fun requestKeyUiUpdate() {
        repeatOnStarted {
            presenter.onKeyTypeInfoClicked()
        }
    }

    override fun setAddPrivateKeyVisible(visible: Boolean) {
        repeatOnStarted {
            binding.addPrivateKeyButton.isVisible = visible
        }
    }

    /**
     * When an upgrade is required, the upgrade icon opens the certificates promo and the
     * certificate row is drawn in the disabled tint.
     */
    override fun setCertificatePanelState(visible: Boolean, upgradeRequired: Boolean) {
        repeatOnStarted {
            binding.sshCertificatePanel.isVisible = visible
            binding.certificateUpgradeIcon.isVisible = upgradeRequired
            if (upgradeRequired) {
                binding.certificateUpgradeIcon.setOnClickListener {
                    presenter.onCertificatesPromoRequested()
                }
                // A single disabled colour is used both as the icon background tint and as the
                // text colour of the three certificate labels.
                val color = ContextCompat.getColor(requireContext(), R.color.disabled_certificate_item_tint)
                val tintList = ColorStateList.valueOf(color)
                binding.privateKeyIconBackground.backgroundTintList = tintList
                binding.certificateName.setTextColor(color)
                binding.certificateType.setTextColor(color)
                binding.certificateMaterial.setTextColor(color)
            }
        }
    }

    /**
     * Closes with RESULT_CANCELED; this does nothing once the fragment is detached.
     */
    override fun finishCanceled() {
        repeatOnStarted {
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
    }

    /**
     * Returns to the editable passphrase state. Clearing editForPassphrase fires its TextWatcher,
     * so the presenter receives an empty passphrase, and the validate button becomes clickable
     * again.
     */
    override fun resetPassphrase() {
        repeatOnStarted {
            binding.passphraseReadonlyLayout.isVisible = false
            binding.passphraseLayout.isVisible = true
            binding.passphraseValue.text = ""
            binding.editForPassphrase.setText("")
            binding.validatePassphraseButton.setDefaultButtonState()
            binding.validatePassphraseButton.isClickable = true
        }
    }

    /**
     * Shows the error on the input layout and returns the button from its indeterminate or
     * complete state to the default state.
     */
    override fun showIncorrectPassphrase() {
        repeatOnStarted {
            binding.passphraseInputLayout.error = getString(R.string.ssh_key_incorrect_passphrase_error)
            binding.validatePassphraseButton.setDefaultButtonState()
        }
    }

    /**
     * Uses repeatOnCreated rather than repeatOnStarted and touches no views, only forwarding the
     * vault data to the presenter.
     */
    override fun continueVaultFlow(vaultFlowData: VaultFlowData) {
        repeatOnCreated {
            presenter.onVaultSelected(vaultFlowData)
        }
    }

    /**
     * setText fires the title TextWatcher, so the presenter's onLabelChanged also receives this
     * name.
     */
    override fun showKeyName(keyName: String) {
        repeatOnStarted {
            binding.editForTitleOfPublicKey.setText(keyName)
        }
    }

    override fun showPublicKeySaveFailedMessage() {
        repeatOnStarted {
            SnackbarHelper.makeSnackbar(
                requireContext(),
                binding.root,
                R.string.public_key_save_to_file_failed,
                -1
            ).show()
        }
    }

    /**
     * launched is a fresh local for each call and is captured by the block, so each call launches
     * the chooser at most once even if the block runs again. The result arrives in
     * handleImportResult.
     */
    override fun openKeyChooser() {
        var launched = false
        repeatOnStarted {
            if (launched) return@repeatOnStarted
            launched = true
            val intent = Intent(requireContext(), SshKeyChooserActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            // false here and true in openCertificateChooser are the only difference between the
            // two chooser launches.
            intent.putExtra("is_only_certificate", false)
            importFileLauncher?.launch(intent)
        }
    }

    override fun openCertificateChooser() {
        var launched = false
        repeatOnStarted {
            if (launched) return@repeatOnStarted
            launched = true
            val intent = Intent(requireContext(), SshKeyChooserActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.putExtra("is_only_certificate", true)
            importFileLauncher?.launch(intent)
        }
    }

    /**
     * When disabled, the save button is hidden rather than greyed out.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        repeatOnStarted {
            binding.actionBar.actionBarSaveButton.isVisible = enabled
        }
    }

    override fun showPrivateKeyMaterial(privateKey: String) {
        repeatOnStarted {
            binding.privateKeyMaterial.text = privateKey
        }
    }

    /**
     * Shows a confirmation dialog: OK dismisses it and then confirms deletion with the presenter,
     * and Cancel only dismisses it.
     */
    override fun clearSelection() {
        repeatOnStarted {
            HostListDialog(DialogBuilder(requireActivity())).build()
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    presenter.onDeleteKeyConfirmed()
                }
                .setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .show()
        }
    }

    override fun showSharedKey(type: String) {
        repeatOnStarted {
            binding.keyType.text = type
        }
    }

    /**
     * Fills both the read-only value and the editable field; the field's TextWatcher then passes
     * the same text to the presenter.
     */
    override fun showKeyHint(passphrase: String) {
        repeatOnStarted {
            binding.passphraseValue.text = passphrase
            binding.editForPassphrase.setText(passphrase)
        }
    }

    /**
     * The attached-hosts list ignores item clicks; the drag and long-click handlers below return
     * false, reporting the event as not handled.
     */
    override fun onItemClick(position: Int, hostItemListener: HostItemListener) = Unit

    override fun onItemLongClick(position: Int, hostItemListener: HostItemListener) = false

    override fun onItemDrag(position: Int, point: Point, hostItemListener: HostItemListener) = false

    /**
     * The add-certificate button's visibility follows the readOnly flag directly.
     */
    override fun setReadOnly(readOnly: Boolean) {
        repeatOnStarted {
            binding.addCertificateButton.apply {
                isVisible = readOnly
            }
        }
    }

    /**
     * Controls the more button, which setupActionBar had made visible.
     */
    override fun setShareEnabled(enabled: Boolean) {
        repeatOnStarted {
            binding.actionBar.actionBarMoreButton.isVisible = enabled
        }
    }

    /**
     * Same confirm-then-delete flow as clearSelection, but the dialog is built with
     * buildCancelable.
     */
    override fun showSyncCancel() {
        repeatOnStarted {
            HostListDialog(DialogBuilder(requireActivity())).buildCancelable()
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    presenter.onDeleteKeyConfirmed()
                }
                .setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * Dismisses the sheet stored by openVaultPicker, if one was stored.
     */
    override fun showDoneAttachKeys() {
        repeatOnStarted {
            keyBottomSheet?.dismiss()
        }
    }

    /**
     * Picks the icon background by key kind: the unknown-key drawable when isUnknownKey is true,
     * otherwise the regular one.
     */
    override fun setEditMode(isUnknownKey: Boolean) {
        repeatOnStarted {
            binding.privateKeyIconBackground.background = ContextCompat.getDrawable(
                requireContext(),
                if (isUnknownKey) {
                    R.drawable.private_key_editor_unknown_icon_background
                } else {
                    R.drawable.private_key_editor_icon_background
                }
            )
        }
    }

    /**
     * Inverse of showKeyWarning: shows the short public key line and hides the full value. Both
     * views are made selectable and monospaced.
     */
    override fun showSyncStarted() {
        repeatOnStarted {
            val transition: TransitionSet = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            TransitionManager.beginDelayedTransition(binding.rootLayout, transition)
            ConstraintSet().apply {
                clone(binding.publicKeyLayout)
                setVisibility(binding.publicKeyValueShort.id, View.VISIBLE)
                setVisibility(binding.sshPublicKeyValue.id, View.GONE)
                applyTo(binding.publicKeyLayout)
            }

            binding.publicKeyValueShort.setTextIsSelectable(true)
            binding.publicKeyValueShort.typeface = monoTypeface
            binding.sshPublicKeyValue.setTextIsSelectable(true)
            binding.sshPublicKeyValue.typeface = monoTypeface
        }
    }

    override fun setImportEnabled(visible: Boolean) {
        repeatOnStarted {
            binding.sshKeyPanel.isVisible = visible
        }
    }

    /**
     * Re-masks the read-only passphrase value that revealPassphraseValue unmasked.
     */
    override fun showAddKeyButton() {
        repeatOnStarted {
            binding.passphraseValue.transformationMethod = PasswordTransformationMethod()
        }
    }

    override fun showKeysUsage(count: Long?) {
        repeatOnStarted {
            // Passes the count, which may be null, unchanged to the vault selector.
            binding.vaultSelector.updateSavedVault(count)
        }
    }

    /**
     * Only the VaultFlowData entries of vaults reach the selector; entries of any other type are
     * dropped. This screen is registered as the selector's listener.
     */
    override fun setKeyGroups(keyGroupsVisible: Boolean, vaults: List<Any>) {
        repeatOnStarted {
            binding.vaultSelector.isVisible = keyGroupsVisible
            binding.vaultSelector.initialize(vaults.filterIsInstance<VaultFlowData>(), this@EditSshKeyScreen)
        }
    }

    /**
     * Acts only when keyFavorite is true and keyId is non-null; otherwise nothing happens.
     */
    override fun setKeyFavorite(keyId: Long?, keyFavorite: Boolean) {
        repeatOnStarted {
            if (keyFavorite) {
                keyId?.let { presenter.onKeyInfoClicked() }
            }
        }
    }

    /**
     * Updates the icon first, then the title, for the given key type.
     */
    override fun updateKeyTypeSection(keyType: KeyType) {
        repeatOnStarted {
            updateKeyIcon(keyType)
            updateTitle(keyType)
        }
    }

    /**
     * A null fingerprint is shown as empty text.
     */
    override fun showFingerprint(fingerprint: String?) {
        repeatOnStarted {
            binding.keyFingerprint.text = fingerprint.orEmpty()
        }
    }

    override fun setPrivateKeyActionsVisible(visible: Boolean) {
        repeatOnStarted {
            binding.privateKeyOptions.isVisible = visible
        }
    }

    override fun setVaultActionsEnabled(enabled: Boolean) {
        repeatOnStarted {
            binding.vaultSelector.isEnabled = enabled
        }
    }

    override fun lockVaultSelector(vaultId: Long?) {
        repeatOnStarted {
            binding.vaultSelector.lockVault(vaultId)
        }
    }

    /**
     * Requires at least one vault, because first() throws NoSuchElementException on an empty list.
     * The first vault is copied with encryptedWith set to vaultId, and the sheet is stored so that
     * hideKeyMenu and showDoneAttachKeys can reach it later.
     */
    override fun openVaultPicker(vaultId: Long?) {
        repeatOnStarted {
            keyBottomSheet = CredentialsSheetDialog(VaultRepository.getVaults().first().copy(encryptedWith = vaultId), listener = this@EditSshKeyScreen)
            keyBottomSheet?.show(parentFragmentManager, "EditorVaultSelectorBottomSheetDialogTag")
        }
    }

    /**
     * Each one-line override here forwards to another method of this screen or of the presenter.
     */
    override fun showVaultSelectorSheet() = presenter.onVaultSelectorClicked()

    override fun setOnLoadingListener(listener: VaultFlowData) = continueVaultFlow(listener)

    /**
     * Showing loading opens the retry onboarding flow; hideLoading does nothing.
     */
    override fun showLoading() = showKeyRetry()

    override fun hideLoading() = Unit

    /**
     * The rejected text is not shown; both invalid-input errors display fixed messages.
     */
    override fun showInvalidPrivateKeyError(privateKey: String) = showError(R.string.invalid_private_key_error)

    override fun showInvalidCertificateError(certificate: String) = showError(R.string.invalid_certificate_error)

    override fun showCertificateExpiration(validBefore: Long?) {
        repeatOnStarted {
            updateCertificateExpiry(validBefore)
        }
    }

    /**
     * Only true changes the view, writing the invalid-certificate message into the expiry line and
     * showing it; false leaves whatever was there.
     */
    override fun setCertificateInvalid(invalid: Boolean) {
        repeatOnStarted {
            if (invalid) {
                binding.certificateItemTime.text = getString(R.string.invalid_certificate_error)
                binding.certificateItemTime.isVisible = true
            }
        }
    }

    /**
     * Exports through createDocument when canExport is true; otherwise it shows the
     * export-not-allowed message.
     */
    override fun showExportPublicKeyScreen(isShared: Boolean, title: String, canExport: Boolean) {
        repeatOnStarted {
            if (canExport) {
                createDocument(title)
            } else {
                showError(R.string.key_export_not_allowed)
            }
        }
    }

    /**
     * Only the public key text is passed on to shareEmail; title is not used.
     */
    override fun sharePublicKey(title: String, publicKey: String) {
        repeatOnStarted {
            shareEmail(publicKey)
        }
    }

    /**
     * Opens the paste dialog through the navigation graph; its result or cancellation comes back
     * through setupPrivateKeyPasteResultListener.
     */
    override fun openPrivateKeyPasteScreen() {
        repeatOnStarted {
            NavHostFragment.findNavController(this@EditSshKeyScreen)
                .navigate(SshKeyDirections.actionEditSshKeyFragmentToPastePrivateKeyDialog(""))
        }
    }

    /**
     * Counterpart for certificates; the outcome arrives through
     * setupCertificatePasteResultListener.
     */
    override fun openCertificatePasteScreen() {
        repeatOnStarted {
            NavHostFragment.findNavController(this@EditSshKeyScreen)
                .navigate(SshKeyDirections.actionEditSshKeyFragmentToPasteCertificateDialog(""))
        }
    }

    /**
     * Wraps each usage's host in a HostContainer and appends one SelectHostItem. For example, two
     * usages give three rows, with the selector entry last.
     */
    override fun showKeyUsages(usages: ArrayList<UsageItem>) = showAttachedContainers(usages.map { HostContainer(it.host) } + SelectHostItem())

    /**
     * Uses the key's label as the dialog title and always passes true for editable.
     */
    override fun showKeyInfo(sshKeyDBModel: SshKeyDBModel) = showKeyInfoDialog(sshKeyDBModel.isShared, sshKeyDBModel.label, true)

    /**
     * With no unsaved changes the screen closes as cancelled at once; otherwise a dialog asks
     * first, where OK closes as cancelled and Cancel keeps editing.
     */
    override fun closeWithConfirmation(vaultId: Long?, hasChanges: Boolean) {
        repeatOnStarted {
            if (!hasChanges) {
                finishCanceled()
            } else {
                DialogBuilder(requireContext())
                    .setMessage(R.string.discard_changes_message)
                    .setPositiveButton(R.string.ok) { _, _ -> finishCanceled() }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    }

    /**
     * All of these informational messages go through showInfo to the same OK-only dialog that
     * showError uses.
     */
    override fun showCertificateInfo() = showInfo(R.string.certificate_info)

    override fun showFidoInfo() = showInfo(R.string.fido_key_info)

    override fun showKeyTypeInfo() = showInfo(R.string.key_type_info)

    override fun showPublicKeyInfo() = showInfo(R.string.public_key_info)

    override fun showCertificatesPromo() = showInfo(R.string.certificates_promo)

    override fun showHelp() = showInfo(R.string.ssh_key_help)

    private fun showInfo(message: Int) = showError(message)

    /**
     * Message-only dialog with no title; its OK button only dismisses it.
     */
    private fun showError(message: Int) {
        repeatOnStarted {
            DialogBuilder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    /**
     * Sets the title and routes back, more and save taps to the presenter. The more button is
     * forced visible here, and setShareEnabled may hide it again later.
     */
    private fun setupActionBar() {
        binding.actionBar.title.text = getString(R.string.edit_key_title)
        binding.actionBar.back.setOnClickListener {
            presenter.onBackPressed()
        }

        binding.actionBar.actionBarMoreButton.isVisible = true
        binding.actionBar.actionBarMoreButton.setOnClickListener {
            presenter.onMoreClicked()
        }

        binding.actionBar.actionBarSaveButton.setOnClickListener {
            presenter.onSaveClicked()
        }
    }

    private fun setupPublicKeyOptions() {
        binding.publicKeyLayout.setRoundedOutline(resources.getDimension(R.dimen.materialButtonCornerRadius))
        binding.publicKeyLayout.setOnClickListener {
            presenter.onPublicKeyClicked()
        }

        binding.publicKeyOptions.setCircleOutline()

        binding.publicKeyOptions.setOnClickListener {
            presenter.onPublicKeyMenuClicked()
        }
    }

    /**
     * When private keys are disabled, the options button is hidden and gets no listener.
     */
    private fun setupPrivateKeyOptions(enabled: Boolean) {
        if (enabled) {
            binding.privateKeyOptions.setCircleOutline()
            binding.privateKeyOptions.setOnClickListener {
                presenter.onPrivateKeyMenuClicked()
            }
        } else {
            binding.privateKeyOptions.isVisible = false
        }
    }

    private fun setupCertificateOptions() {
        binding.certificateOptions.setCircleOutline()
        binding.certificateOptions.setOnClickListener {
            presenter.onCertificateMenuClicked()
        }
    }

    /**
     * regenerate is captured when the listener is created and passed to every click; the same
     * value decides whether the upgrade icon is shown.
     */
    private fun setupAddCertificateButton(regenerate: Boolean) {
        binding.addCertificateButton.setOnClickListener {
            presenter.onAddCertificateClicked(regenerate)
        }

        with(binding.addCertificateUpgradeIcon) {
            isVisible = regenerate
        }

        binding.addCertificateButton.setRoundedOutline(resources.getDimension(R.dimen.materialButtonCornerRadius))
    }

    private fun setupAddPrivateKeyButton() {
        binding.addPrivateKeyButton.setOnClickListener {
            presenter.onAddPrivateKeyClicked()
        }
    }

    /**
     * The button is hidden when private keys are disabled, but its click listener is attached
     * either way.
     */
    private fun setupValidatePassphrase(privateKeysEnabled: Boolean) {
        if (!privateKeysEnabled) {
            binding.validatePassphraseButton.isVisible = false
        }

        binding.validatePassphraseButton.setOnClickListener {
            presenter.onCheckPassphraseClicked()
        }
    }

    /**
     * The panel tap toggles the list: it expands when the list is currently hidden and collapses
     * when it is shown.
     */
    private fun setupAttachedList() {
        binding.attachedList.adapter = attachedListAdapter
        binding.attachedList.layoutManager = LinearLayoutManager(requireContext())
        AdaptiveGridHelper().attachWithDefaultWidth(requireActivity(), binding.attachedList)

        with(binding) {
            attachedToPanel.setOnClickListener {
                if (attachedList.isVisible.not()) {
                    setAttachedListExpanded(true)
                } else setAttachedListExpanded(false)
            }
        }
    }

    /**
     * Each edit sends the full title to the presenter, with a null Editable sent as an empty
     * string.
     */
    private fun setupPublicKeyTitleField() {
        binding.editForTitleOfPublicKey.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onLabelChanged(s?.toString() ?: "")
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit
        })
    }

    /**
     * The paste screen writes its result into this entry's SavedStateHandle. Each value is removed
     * after handling, because a LiveData hands its last value to every new observer, and without
     * removal a recreated view would process the same paste again. Cancellation uses a separate
     * key in the same way.
     */
    private fun setupPrivateKeyPasteResultListener() {
        NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
            val resultLiveData =
                savedStateHandle.getLiveData<SshPrivateKeyPasteScreen.PastePrivateKeyResultData>("SSH_PRIVATE_KEY_PASTE_SCREEN_RESULT_KEY")
            resultLiveData.observe(viewLifecycleOwner) { pasteResultData ->
                presenter.onPrivateKeyPasted(pasteResultData)
                savedStateHandle.remove<SshPrivateKeyPasteScreen.PastePrivateKeyResultData>("SSH_PRIVATE_KEY_PASTE_SCREEN_RESULT_KEY")
            }

            savedStateHandle.getLiveData<Any>("SSH_PRIVATE_KEY_PASTE_SCREEN_RESULT_CANCEL").observe(
                viewLifecycleOwner
            ) {
                presenter.onPrivateKeyPasteCancelled()
                savedStateHandle.remove<Any>("SSH_PRIVATE_KEY_PASTE_SCREEN_RESULT_CANCEL")
            }
        }
    }

    /**
     * When private keys are disabled, the layout is disabled and TYPE_NULL prevents keyboard
     * input. The hint is kept collapsed above the field in every case.
     */
    private fun setupTitleField(privateKeysEnabled: Boolean) {
        if (!privateKeysEnabled) {
            binding.titleInputLayout.isEnabled = false
            binding.editForTitleOfPublicKey.inputType = InputType.TYPE_NULL
        }

        binding.titleInputLayout.run { isExpandedHintEnabled = false }
    }

    /**
     * Same one-shot saved-state pattern as the private key listener, applied to certificate
     * results and cancellations.
     */
    private fun setupCertificatePasteResultListener() {
        NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
            val resultLiveData =
                savedStateHandle.getLiveData<CertificatePasteScreen.PasteCertificateResultData>("CERTIFICATE_PASTE_SCREEN_RESULT_KEY")
            resultLiveData.observe(viewLifecycleOwner) { pasteResultData ->
                presenter.onCertificatePasted(pasteResultData)
                savedStateHandle.remove<CertificatePasteScreen.PasteCertificateResultData>("CERTIFICATE_PASTE_SCREEN_RESULT_KEY")
            }

            savedStateHandle.getLiveData<Any>("CERTIFICATE_PASTE_SCREEN_RESULT_CANCEL").observe(
                viewLifecycleOwner
            ) {
                presenter.onCertificatePasteCancelled()
                savedStateHandle.remove<Any>("CERTIFICATE_PASTE_SCREEN_RESULT_CANCEL")
            }
        }
    }

    /**
     * The host selector returns a host id under the companion key; it is passed to onAttachToHost
     * and then removed so that it is handled once.
     */
    private fun observeHostSelectorResult() {
        NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
            val resultLiveData = savedStateHandle.getLiveData<Long>(SSH_KEY_HOST_SELECTOR_SCREEN_RESULT_HOST_ID)
            resultLiveData.observe(viewLifecycleOwner) { hostId ->
                presenter.onAttachToHost(hostId)
                savedStateHandle.remove<Long>(SSH_KEY_HOST_SELECTOR_SCREEN_RESULT_HOST_ID)
            }
        }
    }

    /**
     * When private keys are disabled, the field is disabled and accepts no input. Every change is
     * still reported to the presenter through the watcher.
     */
    private fun setupPassphraseField(privateKeysEnabled: Boolean) {
        if (!privateKeysEnabled) {
            binding.editForPassphrase.isEnabled = false
            binding.editForPassphrase.inputType = InputType.TYPE_NULL
        }

        with(binding.editForPassphrase) {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    presenter.onPassphraseChanged(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })

            // The passphrase is shown in plain text only while the field has focus.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.editForPassphrase.transformationMethod = null
                } else {
                    binding.editForPassphrase.transformationMethod = PasswordTransformationMethod()
                }
            }
        }
    }

    /**
     * Wires the export public key button to the presenter.
     */
    private fun setupPassphraseOptions() {
        binding.exportPublicKeyButton.setOnClickListener {
            presenter.onExportButtonClicked()
        }
    }

    /**
     * Gives the read-only passphrase options button a circular outline and opens the passphrase
     * menu through the presenter.
     */
    private fun setupPassphraseReadonlyOptions() {
        binding.passphraseReadonlyOptions.setCircleOutline()
        binding.passphraseReadonlyOptions.setOnClickListener {
            presenter.onPassphraseMenuClicked()
        }
    }

    /**
     * Every accessibility event populated for the passphrase field is retyped as TYPE_ANNOUNCEMENT
     * before the default population runs.
     */
    private fun setupPassphraseAccessibility() {
        binding.editForPassphrase.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
                event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                super.onPopulateAccessibilityEvent(host, event)
            }
        }
    }

    /**
     * The host id key must match the key under which the host selector stores its result;
     * KEY_RETRY is the value passed to OnboardingActivity.start.
     */
    companion object {
        const val SSH_KEY_HOST_SELECTOR_SCREEN_RESULT_HOST_ID = "SSH_KEY_HOST_SELECTOR_SCREEN_RESULT_HOST_ID"
        const val KEY_RETRY = 124
    }
}
