/*
 * Shows and edits one stored SSH key as a Moxy MVP view: the presenter, built from the navigation
 * argument and the host activity's intent, drives the screen by calling the view methods, and each
 * of them does its UI work inside repeatOnStarted. No listeners exist until the presenter calls
 * bindKey; the setup helpers it runs forward every click, menu choice and title edit back to the
 * presenter. Results from other screens come back in two ways: activity-result launchers
 * registered in onCreate, and values read from the navigation back-stack entry's saved state. The
 * binding exists only between onCreateView and onDestroyView. The screen ends by finishing the
 * host activity with a cancelled or OK result.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.ChangeTransform
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import args.EditBiometricKeyScreenArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.views.biometrickeys.EditBiometricKeyView
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.keymanager.CertificatePasteScreen
import com.server.auditor.ssh.client.keymanager.SshKeyChooserActivity
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData
import com.server.auditor.ssh.client.onboarding.OnboardingActivity
import com.server.auditor.ssh.client.presenters.biometrickeys.EditBiometricSshKeyPresenter
import databinding.FragmentEditBiometricKeyBinding
import dialogs.HostListDialog
import extensions.setCircleOutline
import extensions.setRoundedOutline
import app.talmelio.ui.AdaptiveGridHelper
import app.keychain.KeyActionSheet as AddSshCertificateModalActionBottomSheet
import app.keychain.HostContainerAdapter
import app.lifecycle.repeatOnStarted
import app.evletec.HostItemListener
import app.evletec.OnItemInteractListener
import app.evletec.ListItem as Item
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements the presenter's view contract and the host-list interaction listener, but reacts to
 * no list interactions itself.
 */
class EditBiometricKeyScreen :
    MvpAppCompatFragment(),
    EditBiometricKeyView,
    OnItemInteractListener {

    private val args: EditBiometricKeyScreenArgs by navArgs()

    /**
     * Created lazily by Moxy. The second argument is read from the host activity's intent and is
     * false when the "is_from_key_picker" extra is absent.
     */
    internal val presenter by moxyPresenter {
        EditBiometricSshKeyPresenter(
            args.sshKeyData,
            requireActivity().intent.getBooleanExtra("is_from_key_picker", false)
        )
    }

    private var vb: FragmentEditBiometricKeyBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, so any view method that touches
     * the UI must run while a view exists.
     */
    internal val binding get() = vb ?: throw IllegalStateException()

    /**
     * Built when the fragment is constructed, with an empty list that setContainers later fills.
     * The lambda reaches the presenter only when the adapter calls it, so building the adapter
     * this early does not create the presenter.
     */
    private val containersAdapter =
        HostContainerAdapter(arrayListOf<Item>(), this) { presenter.showLoading() }

    /**
     * Kept so onDetach can remove the back-press callback that onAttach adds.
     */
    private var callback: OnBackPressedCallback? = null

    private var keyChooserLauncher: ActivityResultLauncher<Intent>? = null

    internal var certificateImportLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Loads the monospace font again on each call; public key and certificate text both use it.
     */
    private fun monoTypeface() = ResourcesCompat.getFont(requireContext(), R.font.ibm_plex_mono_regular)

    private fun setupTitleField(startTitle: String) {
        // The starting alias is set before the watcher is attached, so filling the field does not
        // report a change to the presenter.
        binding.keyTitleEdit.setText(startTitle)
        binding.keyTitleEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit sends the full current text, with an empty string in place of null.
                presenter.onAliasChanged(s?.toString().orEmpty())
            }
        })
    }

    private fun setupList() {
        binding.attachedList.adapter = containersAdapter
        binding.attachedList.layoutManager = LinearLayoutManager(requireContext())
        AdaptiveGridHelper().attachWithDefaultWidth(requireActivity(), binding.attachedList)

        // Lets a tap anywhere on the panel behave like a tap on the toggle.
        binding.attachedToPanel.setOnClickListener {
            binding.attachedListToggle.callOnClick()
        }

        binding.attachedListToggle.setOnClickListener {
            // Which presenter call is made depends on whether the list is visible at the moment of
            // the click.
            if (binding.attachedList.isVisible) {
                presenter.hideProgress()
            } else {
                presenter.showProgress()
            }
        }
    }

    private fun setupGeneratedOn(createdDateTime: String) {
        binding.privateKeyItemLayout.isVisible = true

        binding.privateKeyHeader.setOnClickListener {
            // The disclaimer group's current visibility is passed as the flag;
            // setCertificateVisible is what changes that visibility.
            val isEditEnabled = binding.disclaimerGroup.isVisible
            presenter.setEditEnabled(isEditEnabled)
        }

        // The creation time arrives as text in the pattern below and is shown again as a
        // medium-length English date. If parse returns null, the current date is shown instead.
        val inputFormat = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.ENGLISH
        )
        val outputFormat = DateFormat.getDateInstance(
            DateFormat.MEDIUM,
            Locale.ENGLISH
        )
        binding.generatedOnText.text = getString(
            R.string.edit_biometric_key_generated_on,
            outputFormat.format(
                inputFormat.parse(createdDateTime) ?: Date()
            )
        )
    }

    /**
     * The key is written into two views: a full selectable copy and a one-line preview cut off at
     * the end. showPublicKeyPanel and hidePublicKeyPanel switch between them.
     */
    private fun setupPublicKey(publicKey: String) {
        binding.sshPublicKeyFullValue.text = publicKey
        binding.sshPublicKeyValue.text = publicKey

        binding.publicKeyOptions.setOnClickListener {
            presenter.showCopyHint()
        }
        // Clips the options button to an oval that fits its current width and height.
        binding.publicKeyOptions.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        binding.publicKeyOptions.clipToOutline = true

        binding.publicKeyLayout.setRoundedOutline(resources.getDimension(R.dimen.materialButtonCornerRadius))
        binding.publicKeyLayout.setOnClickListener {
            presenter.copyPublicKey()
        }

        binding.exportPublicKeyButton.isVisible = true
        binding.exportPublicKeyButton.setOnClickListener {
            presenter.showSavedKey()
        }

        val mono = monoTypeface()

        binding.sshPublicKeyFullValue.setTextIsSelectable(true)
        binding.sshPublicKeyFullValue.typeface = mono

        binding.sshPublicKeyValue.setTextIsSelectable(false)
        binding.sshPublicKeyValue.ellipsize = TextUtils.TruncateAt.END
        binding.sshPublicKeyValue.typeface = mono
    }

    private fun setupCertificateButton(upgradeRequired: Boolean) {
        // The upgrade flag is captured when the button is set up, so the click sends the value
        // given to bindKey, not a later one.
        binding.addCertificateButton.setOnClickListener {
            presenter.applyCertificateState(upgradeRequired)
        }
        binding.addCertificateUpgradeIcon.isVisible = upgradeRequired
        binding.addCertificateButton.setRoundedOutline(resources.getDimension(R.dimen.materialButtonCornerRadius))
        binding.certificateOptions.setCircleOutline()
        binding.certificateOptions.setOnClickListener {
            presenter.updateRestrictedView()
        }
    }

    private fun setupActionBar() {
        // The back button here and the system back callback from onAttach both lead to
        // presenter.showEmptyState.
        binding.actionBar.actionBarTitle.text = getString(R.string.edit_biometric_ssh_key_screen_title)
        binding.actionBar.actionBarSaveButton.setOnClickListener {
            presenter.saveKey()
        }

        binding.actionBar.actionBarMoreButton.isVisible = true
        binding.actionBar.actionBarMoreButton.setOnClickListener {
            presenter.showCertificateHint()
        }

        binding.actionBar.actionBarBackButton.setOnClickListener {
            presenter.showEmptyState()
        }
    }

    private fun observeHostSelector() {
        // Listens on the saved state of the current back-stack entry for the host id that the host
        // selector returns.
        findNavController().currentBackStackEntry?.apply {
            savedStateHandle.getLiveData<Long?>("SSH_KEY_HOST_SELECTOR_SCREEN_RESULT_HOST_ID").observe(viewLifecycleOwner) {
                presenter.attachIdentity(it!!)
                // The value is deleted once handled, so the same host id is not attached again the
                // next time the LiveData is observed.
                savedStateHandle.remove<Long>("SSH_KEY_HOST_SELECTOR_SCREEN_RESULT_HOST_ID")
            }
        }
    }

    private fun observeCertificatePaste() {
        // Works like observeHostSelector, but for the result of the certificate paste screen, and
        // it deletes that value once it has been handled.
        findNavController().currentBackStackEntry?.apply {
            savedStateHandle.getLiveData<CertificatePasteScreen.PasteCertificateResultData?>(
                "CERTIFICATE_PASTE_SCREEN_RESULT_KEY"
            ).observe(viewLifecycleOwner) {
                presenter.onCertificatePasted(it!!)
                savedStateHandle.remove<CertificatePasteScreen.PasteCertificateResultData>(
                    "CERTIFICATE_PASTE_SCREEN_RESULT_KEY"
                )
            }
        }
    }

    override fun setVaultSelectorVisible(visible: Boolean) {
        repeatOnStarted {
            // Whenever the selector is shown, its active vault is reset to null.
            binding.vaultSelector.isVisible = visible
            if (visible) {
                binding.vaultSelector.setActiveVault(null)
            }
        }
    }

    /**
     * Row clicks are ignored; long clicks and drags return false for every item.
     */
    override fun onItemClick(position: Int, item: HostItemListener?) {
    }

    override fun onItemLongClick(position: Int, item: HostItemListener?): Boolean = false

    override fun onItemDrag(position: Int, cp: Point?, item: HostItemListener?): Boolean = false

    override fun showKeyDetails(sshKeyDBModel: SshKeyDBModel) {
        repeatOnStarted {
            NavigateToHostSelector(sshKeyDBModel, this@EditBiometricKeyScreen).invoke()
        }
    }

    override fun showDiscardDialog() {
        repeatOnStarted {
            // The dialog uses buildWithDefaults, unlike showDeleteKeyDialog, but confirming it
            // still calls presenter.deleteKey.
            HostListDialog(MaterialAlertDialogBuilder(requireActivity()))
                .buildWithDefaults()
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    presenter.deleteKey()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    override fun showRequiredFieldError() {
        repeatOnStarted {
            binding.keyTitleInputLayout.error = getString(R.string.create_biometric_keys_required_field)
        }
    }

    override fun showAlreadyExistsError() {
        repeatOnStarted {
            binding.keyTitleInputLayout.error = getString(R.string.create_biometric_keys_already_existed)
        }
    }

    override fun setContainers(containers: List<Item>) {
        repeatOnStarted {
            // Replaces the whole list, not a diff, and redraws every row.
            containersAdapter.items.clear()
            containersAdapter.items.addAll(containers)
            containersAdapter.notifyDataSetChanged()
        }
    }

    override fun navigateToHostSelector() {
        // On the view's lifecycle, which ends as the selector replaces it: back in the editor the
        // navigation is not run again.
        viewLifecycleOwner.repeatOnStarted {
            findNavController().navigate(
                EditBiometricKeyScreenDirections.actionBiometricKeyEditScreenToSshKeyHostSelector(
                    null
                )
            )
        }
    }

    override fun navigateToCertificate(certificate: String) {
        repeatOnStarted {
            NavigateToCertificate(certificate, this@EditBiometricKeyScreen).invoke()
        }
    }

    override fun launchKeyChooser() {
        // The flag is local to this call. If the block runs more than once, only the first run
        // launches the chooser. Nothing launches if the launcher has not been registered yet.
        var launched = false
        repeatOnStarted {
            if (launched) return@repeatOnStarted
            launched = true
            val sshKeyPickerIntent =
                Intent(requireContext(), SshKeyChooserActivity::class.java).apply {
                    action = Intent.ACTION_MAIN
                    // The chooser is opened with ACTION_MAIN and with "is_only_certificate" set to
                    // true. Its result goes to handleImportResult.
                    putExtra("is_only_certificate", true)
                }
            keyChooserLauncher?.launch(sshKeyPickerIntent)
        }
    }

    override fun exportPublicKey(title: String, publicKey: String) {
        repeatOnStarted {
            // The document is suggested as "<title>.pub". The returned URI is handled by
            // handleSaveFileUriResult, which passes it to importCertificateFromUri (it writes the key there).
            ExportPublicKeyLauncher(title, this@EditBiometricKeyScreen).invoke()
        }
    }

    override fun bindExpiration(time: Long?) {
        repeatOnStarted {
            ExpirationTimeBinder(time, this@EditBiometricKeyScreen).invoke()
        }
    }

    override fun showPublicKeyPanel() {
        repeatOnStarted {
            // The delayed transition must start before the constraints change so the change
            // animates. ORDERING_TOGETHER runs the fade and the bounds change at the same moment,
            // not in AutoTransition's default order of one after the other.
            TransitionManager.beginDelayedTransition(
                binding.mainLayout,
                AutoTransition().apply {
                    setOrdering(TransitionSet.ORDERING_TOGETHER)
                }
            )
            // Cloning copies the layout's current constraints, so only the two visibilities
            // change: the full key is shown and the preview is hidden.
            val constraintSet = ConstraintSet().apply {
                clone(binding.publicKeyLayout)
                setVisibility(binding.sshPublicKeyFullValue.id, View.VISIBLE)
                setVisibility(binding.sshPublicKeyValue.id, View.GONE)
            }
            constraintSet.applyTo(binding.publicKeyLayout)
        }
    }

    override fun hidePublicKeyPanel() {
        repeatOnStarted {
            TransitionManager.beginDelayedTransition(
                binding.mainLayout,
                AutoTransition().apply {
                    setOrdering(TransitionSet.ORDERING_TOGETHER)
                }
            )
            // The reverse of showPublicKeyPanel: the preview returns and the full key is hidden,
            // with the same simultaneous transition.
            val constraintSet = ConstraintSet().apply {
                clone(binding.publicKeyLayout)
                setVisibility(binding.sshPublicKeyFullValue.id, View.GONE)
                setVisibility(binding.sshPublicKeyValue.id, View.VISIBLE)
            }
            constraintSet.applyTo(binding.publicKeyLayout)
        }
    }

    override fun showPrivateKeyPanel() {
        repeatOnStarted {
            TransitionManager.beginDelayedTransition(
                binding.mainLayout,
                AutoTransition().apply {
                    setOrdering(TransitionSet.ORDERING_TOGETHER)
                }
            )
            // Shows the certificate text and footer inside the certificate panel. The text then
            // becomes selectable and uses the monospace font.
            val constraintSet = ConstraintSet().apply {
                clone(binding.sshCertificatePanel)
                setVisibility(binding.certificateMaterial.id, View.VISIBLE)
                setVisibility(binding.certificateFooter.id, View.VISIBLE)
            }
            constraintSet.applyTo(binding.sshCertificatePanel)

            binding.certificateMaterial.setTextIsSelectable(true)
            binding.certificateMaterial.typeface = monoTypeface()
        }
    }

    override fun hideCertificatePanel() {
        repeatOnStarted {
            TransitionManager.beginDelayedTransition(
                binding.mainLayout,
                AutoTransition().apply {
                    setOrdering(TransitionSet.ORDERING_TOGETHER)
                }
            )
            // Hides the text and footer that showPrivateKeyPanel showed. Selectability and
            // typeface stay as they were set.
            val constraintSet = ConstraintSet().apply {
                clone(binding.sshCertificatePanel)
                setVisibility(binding.certificateMaterial.id, View.GONE)
                setVisibility(binding.certificateFooter.id, View.GONE)
            }
            constraintSet.applyTo(binding.sshCertificatePanel)
        }
    }

    override fun showShareKeySheet(isAnotherTeam: Boolean, title: String, upgradeRequired: Boolean) {
        repeatOnStarted {
            ShowShareKeySheet(isAnotherTeam, title, upgradeRequired, this@EditBiometricKeyScreen).invoke()
        }
    }

    override fun setAddCertificateVisible(visible: Boolean) {
        repeatOnStarted {
            binding.addCertificateButton.isVisible = visible
        }
    }

    override fun showAddCertificateSheet() {
        repeatOnStarted {
            // The sheet's listener gets both the sheet and this fragment, so the callback can
            // reach either one.
            val modalBottomSheet = AddSshCertificateModalActionBottomSheet()
            modalBottomSheet.show(parentFragmentManager, "AddSshCertificateModalActionBottomSheet")
            modalBottomSheet.setListener(ConfirmKeyActionCallback(modalBottomSheet, this@EditBiometricKeyScreen))
        }
    }

    override fun setCertificateState(visible: Boolean, upgradeRequired: Boolean) {
        repeatOnStarted {
            // The greyed-out tint and the upgrade click handler are applied only when
            // upgradeRequired is true. A false value only hides the icon.
            binding.sshCertificatePanel.isVisible = visible
            binding.certificateUpgradeIcon.isVisible = upgradeRequired
            if (upgradeRequired) {
                binding.certificateUpgradeIcon.setOnClickListener {
                    presenter.showEditedMessage()
                }
                val color = ContextCompat.getColor(requireContext(), R.color.disabled_certificate_item_tint)
                val colorStateList = ColorStateList.valueOf(color)
                binding.certificateIcon.backgroundTintList = colorStateList
                binding.certificateTitle.setTextColor(color)
                binding.certificateSubtitle.setTextColor(color)
                binding.certificateMaterial.setTextColor(color)
            }
        }
    }

    override fun showPrivateKeyMenu(upgradeRequired: Boolean) {
        repeatOnStarted {
            // The menu adapts to the current UI. Reveal appears while the certificate text is
            // hidden and conceal while it is visible. Replace is hidden when an upgrade is
            // required.
            PopupMenu(requireContext(), binding.certificateOptions, Gravity.TOP or Gravity.END).apply {
                menuInflater.inflate(R.menu.keychain_private_key_context_menu, menu)
                val hasPrivateKeyItem = binding.certificateMaterial.isVisible
                menu.findItem(R.id.reveal).isVisible = !hasPrivateKeyItem
                menu.findItem(R.id.conceal).isVisible = hasPrivateKeyItem
                menu.findItem(R.id.replace).isVisible = !upgradeRequired
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.copy -> presenter.copyCertificate()
                        // Reveal and conceal call the panel methods on this view directly, not
                        // through the presenter. The other items go to the presenter.
                        R.id.reveal -> showPrivateKeyPanel()
                        R.id.conceal -> hideCertificatePanel()
                        R.id.replace -> presenter.showEditedMessage()
                        R.id.delete -> presenter.resetCertificate()
                    }
                    // Every click is reported as handled, including ids that no branch matches.
                    return@setOnMenuItemClickListener true
                }
            }.also {
                it.show()
            }
        }
    }

    override fun showPublicKeyMenu() {
        repeatOnStarted {
            PopupMenu(requireContext(), binding.publicKeyOptions, Gravity.TOP or Gravity.END).apply {
                menuInflater.inflate(R.menu.keychain_public_key_context_menu, menu)
                // A visible preview means the full key is hidden, so reveal is offered. Unlike the
                // certificate menu, both choices here go through the presenter.
                val isKeyHidden = binding.sshPublicKeyValue.isVisible
                menu.findItem(R.id.reveal).isVisible = isKeyHidden
                menu.findItem(R.id.conceal).isVisible = !isKeyHidden
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.conceal -> presenter.showInvalidKey()
                        R.id.reveal -> presenter.clearKeyView()
                    }
                    return@setOnMenuItemClickListener true
                }
            }.also {
                it.show()
            }
        }
    }

    override fun finishCancelled() {
        repeatOnStarted {
            // Uses safe calls, so nothing happens if the fragment is no longer attached to an
            // activity.
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
    }

    override fun finishWithKeyId(keyIdResult: Long) {
        repeatOnStarted {
            val resultIntent = Intent().apply {
                // The caller receives the saved key's id under "new_ssh_key_id" with RESULT_OK.
                putExtra("new_ssh_key_id", keyIdResult)
            }
            activity?.setResult(Activity.RESULT_OK, resultIntent)
            activity?.finish()
        }
    }

    override fun sendKeyByEmail(title: String, publicKey: String) {
        repeatOnStarted {
            SendKeyByEmail(publicKey, this@EditBiometricKeyScreen).invoke()
        }
    }

    override fun openOnboarding() {
        repeatOnStarted {
            // Starts onboarding with the request code kept in the companion object.
            OnboardingActivity.start(requireActivity(), ONBOARDING_REQUEST_CODE)
        }
    }

    override fun setCertificate(certificate: String) {
        repeatOnStarted {
            binding.certificateMaterial.text = certificate
        }
    }

    override fun setCertificateVisible(visible: Boolean) {
        repeatOnStarted {
            TransitionManager.beginDelayedTransition(
                binding.mainLayout,
                AutoTransition().apply {
                    setOrdering(TransitionSet.ORDERING_TOGETHER)
                }
            )
            val constraintSet = ConstraintSet().apply {
                clone(binding.privateKeyItemLayout)
                // This is the same group whose visibility the private key header reads before
                // calling presenter.setEditEnabled.
                setVisibility(binding.disclaimerGroup.id, if (visible) View.VISIBLE else View.GONE)
            }
            constraintSet.applyTo(binding.privateKeyItemLayout)
        }
    }

    override fun showDeleteKeyDialog() {
        repeatOnStarted {
            // Uses build instead of buildWithDefaults; confirming calls presenter.deleteKey, and
            // cancel only dismisses the dialog.
            HostListDialog(MaterialAlertDialogBuilder(requireActivity()))
                .build()
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    presenter.deleteKey()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    override fun bindKey(alias: String, publicKey: String, dateTime: String, upgradeRequired: Boolean) {
        // The flag is local to this call, so a second call to bindKey runs the setup again and
        // adds another title watcher and another set of observers.
        var bound = false
        repeatOnStarted {
            // Click listeners and result observers are set here, not in onCreateView, so they
            // exist only after the presenter delivers the key. Each call binds only once, on the
            // first start.
            if (bound) return@repeatOnStarted
            bound = true
            setupActionBar()
            setupTitleField(alias)
            setupGeneratedOn(dateTime)
            setupPublicKey(publicKey)
            setupCertificateButton(upgradeRequired)
            // The observers are added last, after the list and the other UI pieces are ready to
            // handle what they deliver.
            setupList()
            observeCertificatePaste()
            observeHostSelector()
        }
    }

    override fun setPanelVisible(visible: Boolean) {
        repeatOnStarted {
            binding.attachedToPanel.isVisible = visible
        }
    }

    override fun setPrivateKeyIconBackground(unknown: Boolean) {
        repeatOnStarted {
            // Picks one of two background drawables for the certificate icon, depending on the
            // flag.
            val background = ContextCompat.getDrawable(
                requireContext(),
                if (unknown) {
                    R.drawable.private_key_editor_unknown_icon_background
                } else {
                    R.drawable.private_key_editor_icon_background
                }
            )
            binding.certificateIcon.background = background
        }
    }

    override fun animateCertificateExpand(isMaximized: Boolean) {
        repeatOnStarted {
            // ChangeTransform is added so the toggle's rotation is animated along with the
            // visibility change. The interpolator eases the start and end of the animation.
            val transition = AutoTransition().apply {
                setOrdering(TransitionSet.ORDERING_TOGETHER)
                setInterpolator(AccelerateDecelerateInterpolator())
                addTransition(ChangeTransform())
            }
            // Rotate the toggle around its center
            binding.attachedListToggle.pivotX = (binding.attachedListToggle.width / 2).toFloat()
            binding.attachedListToggle.pivotY = (binding.attachedListToggle.height / 2).toFloat()

            TransitionManager.beginDelayedTransition(binding.mainLayout, transition)
            val constraintSet = ConstraintSet().apply {
                clone(binding.attachedToPanel)
                // Maximized shows the list and turns the toggle 180 degrees; otherwise the list is
                // hidden and the rotation goes back to 0.
                setVisibility(binding.attachedList.id, if (!isMaximized) View.GONE else View.VISIBLE)
                setRotation(binding.attachedListToggle.id, if (isMaximized) 180f else 0f)
            }
            constraintSet.applyTo(binding.attachedToPanel)
        }
    }

    override fun showMoreMenu() {
        repeatOnStarted {
            // Anchored at the bottom end of the more button. Each item goes to the presenter, and
            // every click is reported as handled.
            PopupMenu(requireContext(), binding.actionBar.actionBarMoreButton, Gravity.BOTTOM or Gravity.END).apply {
                menuInflater.inflate(R.menu.ssh_key_edit_more_actions, menu)
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.delete -> presenter.updateCertificateStatus()
                        R.id.send_public_key -> presenter.unlockKeyFields()
                    }
                    return@setOnMenuItemClickListener true
                }
            }.also {
                it.show()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Tied to this fragment as lifecycle owner. It is created disabled and then enabled at
        // once, so system back goes to presenter.showEmptyState from the moment of attach.
        callback = requireActivity().onBackPressedDispatcher.addCallback(
            this,
            false
        ) {
            presenter.showEmptyState()
        }.apply { isEnabled = true }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both launchers are registered in onCreate because the Activity Result API requires
        // registration before the fragment reaches STARTED.
        keyChooserLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleImportResult(result)
        }

        certificateImportLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleSaveFileUriResult(result)
        }
    }

    private fun handleSaveFileUriResult(result: ActivityResult?) {
        // Acts only on RESULT_OK with a non-null URI; anything else is ignored.
        if (result?.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                presenter.importCertificateFromUri(uri)
            }
        }
    }

    private fun handleImportResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // From API 33 the typed getParcelableExtra is used; older versions use the untyped
            // call and a cast. A missing extra reaches the presenter as null.
            val keyData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableExtra("sshKeyData", EditKeyData::class.java)
            } else {
                result.data?.getParcelableExtra("sshKeyData") as EditKeyData?
            }
            presenter.restoreCertificate(keyData)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container as parent and kept in vb until onDestroyView.
        vb = FragmentEditBiometricKeyBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before the super call so the binding does not hold views past the view's
        // lifetime. After this, reading binding throws.
        vb = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // Removes the back-press callback added in onAttach, so it cannot fire after the fragment
        // is detached.
        callback?.remove()
        super.onDetach()
    }

    companion object {
        /**
         * Request code used by openOnboarding.
         */
        private const val ONBOARDING_REQUEST_CODE = 124
    }
}
