/*
 * Runs the edit screen for one stored SSH key. On first attach it reads the key model from
 * editKeyData, binds its label, public key and date to the view, and shows either the saved
 * certificate or the add-certificate control. Certificate text can come from the clipboard, a
 * paste result or restored screen data; processPublicKey either displays it or sends the user to
 * the certificate screen. The shared fields label, certificate, keySource and hasCertificates
 * record the user's edits and are read later by saveKey and updateCertificateStatus. Each public
 * method and callback does its work in a coroutine launched in presenterScope, and most of them
 * only forward to viewState.
 */
package com.server.auditor.ssh.client.presenters.biometrickeys

import analytics.Analytics
import analytics.AnalyticsEvents
import android.net.Uri
import android.text.TextUtils
import keyexport.PublicKeyExporter as CertificateImporter
import com.valmenex.termius.libtermius.Keygen
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.views.biometrickeys.EditBiometricKeyView as EditBiometricSshKeyView
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.keymanager.CertificatePasteScreen
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData
import app.di.AdapterLocator
import app.di.ServiceLocator
import app.evletec.HostContainer
import app.evletec.ListItem
import keyactions.SignInActionBarBinding
import app.keychain.ClipboardHelper
import keys.SshKeyDeleter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ErrorLogger
import moxy.MvpPresenter
import moxy.presenterScope
import app.evletec.SharingHelper
import sshconfig.SshConfigInteractor
import vault.sharing.VaultAccessLevel

class EditBiometricSshKeyPresenter(
    private val editKeyData: EditKeyData,
    private val isEditable: Boolean
) : MvpPresenter<EditBiometricSshKeyView>(),
    SignInActionBarBinding.Callback,
    SshConfigInteractor.Callback {

    /**
     * Stays false until onCertificatesLoaded finds a HostContainer, so updateCertificateStatus
     * shows the delete dialog before that callback has run.
     */
    private var hasCertificates = false
    /**
     * Replaced by the stored label on attach and by alias edits; saveKey, shareKey, showSavedKey
     * and the share sheet all read the current value.
     */
    private var label = "Biometric Key"
    /**
     * An empty string means no certificate is attached; saveKey sends whatever value is here,
     * including the empty string left by resetCertificate.
     */
    private var certificate: String = ""
    private var publicKey: String = ""
    private val analytics = Analytics.getInstance()
    /**
     * The last paste or import handler to run sets this, and saveKey reports that value.
     */
    private var keySource = AnalyticsEvents.KeySource.PASTED
    /**
     * Computed once when the presenter is built, so a change to pro mode while the screen is open
     * does not reach the view.
     */
    private val isRestricted = !TermiusStorage.getInstance().isProModeActive()

    /**
     * This presenter is passed as the callback, and the overrides below receive the results of the
     * save and delete calls.
     */
    private val keyInteractor = SignInActionBarBinding(
        AdapterLocator.getInstance().sshKeyDb,
        AdapterLocator.getInstance().sshKeyApi,
        AdapterLocator.getInstance().sshCertificateDb,
        AdapterLocator.getInstance().sshCertificateApi,
        AdapterLocator.getInstance().identityDb,
        SshKeyDeleter(null),
        Dispatchers.IO,
        Analytics.getInstance(),
        this
    )

    /**
     * Runs file I/O on Dispatchers.IO and reads the Uri through the application's content
     * resolver.
     */
    private val certificateImporter = CertificateImporter(
        Dispatchers.IO,
        TermiusApplication.getTermiusAppContext().contentResolver,
        ErrorLogger
    )

    private val clipboardManager = ClipboardHelper(ServiceLocator.INSTANCE.helpCenter)

    /**
     * Also takes this presenter as its callback, so both interactors report back through the same
     * override methods.
     */
    private val sshConfigInteractor = SshConfigInteractor(
        AdapterLocator.getInstance().identityDb,
        AdapterLocator.getInstance().sshConfigIdentityDb,
        AdapterLocator.getInstance().sharedSshConfigIdentityDb,
        AdapterLocator.getInstance().hostsDb,
        AdapterLocator.getInstance().sshKeyDb,
        AdapterLocator.getInstance().getHostManager(AdapterLocator.getInstance().syncServiceHelper),
        this
    )

    private val sharingHelper = SharingHelper()

    /**
     * Routes text to one of two paths. If Keygen recognises it as a certificate, it is displayed
     * here. Any other text is handed unchanged to the certificate screen.
     */
    private fun processPublicKey(key: String) {
        if (Keygen.checkPublicKeyIsCertificate(key)) {
            showCertificateInfo(key)
        } else {
            viewState.navigateToCertificate(key)
        }
    }

    /**
     * Keeps the field and the view in step: the value is stored first, then the add button is
     * swapped for the certificate, then the expiry is refreshed from the stored value.
     */
    private fun showCertificateInfo(newCertificate: String) {
        certificate = newCertificate
        viewState.setCertificateState(true, isRestricted)
        viewState.setAddCertificateVisible(false)
        viewState.setCertificate(newCertificate)
        refreshCertificateInfo()
    }

    private fun refreshCertificateInfo() {
        // A null info means Keygen could not parse the certificate. In that case the expiry is
        // bound as null and the icon background is switched to its flagged state.
        val info = Keygen.generateSshCertificateInfo(certificate, null)
        viewState.bindExpiration(info?.validBefore)
        viewState.setPrivateKeyIconBackground(info == null)
    }

    /**
     * Throws IllegalStateException when there is no key model. Callers run it inside a launched
     * coroutine, so the failure surfaces there.
     */
    private fun findKeyDbId() = editKeyData.sshKeyDBModel?.idInDatabase
        ?: throw IllegalStateException()

    private suspend fun attachIdentityToKeyDb() {
        val keyDbId = editKeyData.sshKeyDBModel?.idInDatabase
        // Skips the attach when the id is null or 0; the Long id is narrowed to Int for the
        // interactor.
        if (keyDbId != null && keyDbId != 0L) {
            sshConfigInteractor.attachIdentityToKey(keyDbId.toInt(), true, true)
        }
    }

    fun importCertificateFromUri(uri: Uri) {
        presenterScope.launch {
            // Builds a throwaway SshKeyDBModel that carries only the public key in its fourth
            // argument, and passes it with the Uri; the empty callbacks report nothing to the
            // view.
            certificateImporter.exportPublicKey(
                SshKeyDBModel("", "", "", editKeyData.sshKeyDBModel?.publicKey ?: ""),
                uri,
                object : CertificateImporter.Callback {
                    override fun onSuccess() {}
                    override fun onError() {}
                }
            )
        }
    }

    fun onCertificateImported() {
        presenterScope.launch {
            // Marks the key source as IMPORTED so that a later saveKey reports the import.
            keySource = AnalyticsEvents.KeySource.IMPORTED
            analytics.logCertificateAction(
                AnalyticsEvents.CertificateAction.IMPORT,
                AnalyticsEvents.Screen.EDIT_KEY_SCREEN,
                AnalyticsEvents.Target.SSH_CERTIFICATE
            )
            viewState.showPrivateKeyPanel()
        }
    }

    fun onCertificatePasted(data: CertificatePasteScreen.PasteCertificateResultData) {
        presenterScope.launch {
            // Skips the certificate check in processPublicKey, so pasted-screen data is displayed
            // even if Keygen cannot parse it.
            certificate = data.certificate
            showCertificateInfo(certificate)
        }
    }

    fun onPasteCertificate() {
        presenterScope.launch {
            keySource = AnalyticsEvents.KeySource.PASTED
            analytics.logCertificateAction(
                AnalyticsEvents.CertificateAction.PASTE,
                AnalyticsEvents.Screen.EDIT_KEY_SCREEN,
                AnalyticsEvents.Target.SSH_CERTIFICATE
            )
            // Clipboard text goes through the same check as restored data, so non-certificate text
            // opens the certificate screen.
            val text = clipboardManager.getClipboardText()
            processPublicKey(text)
        }
    }

    fun updateCertificateStatus() {
        presenterScope.launch {
            // Without loaded host containers the user is offered deletion; otherwise the discard
            // dialog is shown.
            if (!hasCertificates) {
                viewState.showDeleteKeyDialog()
            } else {
                viewState.showDiscardDialog()
            }
        }
    }

    fun restoreCertificate(data: EditKeyData?) {
        presenterScope.launch {
            // Null data is passed through as an empty string rather than skipped.
            processPublicKey(data?.certificate ?: "")
        }
    }
    fun copyCertificate() {
        presenterScope.launch {
            clipboardManager.copyToClipboard("certificate", certificate)
        }
    }
    fun showKeyDetails() {
        presenterScope.launch {
            editKeyData.sshKeyDBModel?.let { viewState.showKeyDetails(it) }
        }
    }
    fun attachIdentity(identityId: Long) {
        presenterScope.launch {
            sshConfigInteractor.attachIdentity(identityId, editKeyData.id, true)
        }
    }
    fun onAliasChanged(alias: String) {
        presenterScope.launch {
            // TextUtils.isEmpty treats null and length 0 as empty. So "" becomes "Biometric Key",
            // while " " is kept as a single space.
            label = if (!TextUtils.isEmpty(alias)) alias else "Biometric Key"
        }
    }
    fun lockKeyFields() {
        presenterScope.launch {
            // Lock and unlock open the same sheet with the same arguments and differ only in the
            // analytics call.
            analytics.trackLock(true)
            viewState.showShareKeySheet(isEditable, label, true)
        }
    }
    fun unlockKeyFields() {
        presenterScope.launch {
            analytics.trackUnlock(true)
            viewState.showShareKeySheet(isEditable, label, true)
        }
    }
    fun showSavedKey() {
        presenterScope.launch {
            editKeyData.sshKeyDBModel?.let { viewState.exportPublicKey(label, it.publicKey) }
        }
    }
    fun applyCertificateState(isSaved: Boolean) {
        presenterScope.launch {
            // The removal is logged whichever branch runs next.
            analytics.logRemove(AnalyticsEvents.Target.SSH_CERTIFICATE, AnalyticsEvents.Screen.EDIT_KEY_SCREEN)
            if (!isSaved) {
                viewState.showAddCertificateSheet()
            } else {
                viewState.openOnboarding()
            }
        }
    }
    fun shareKey() {
        presenterScope.launch {
            editKeyData.sshKeyDBModel?.let { viewState.sendKeyByEmail(label, it.publicKey) }
        }
    }
    fun resetCertificate() {
        presenterScope.launch {
            // Only the view is cleared; the expiry binding from refreshCertificateInfo is left as
            // it was.
            certificate = ""
            viewState.setCertificateState(false, isRestricted)
            viewState.setAddCertificateVisible(true)
            viewState.setCertificate(certificate)
        }
    }
    fun showCopyHint() {
        presenterScope.launch {
            viewState.showPublicKeyMenu()
        }
    }
    fun copyPublicKey() {
        presenterScope.launch {
            clipboardManager.copyToClipboard("public key", editKeyData.sshKeyDBModel?.publicKey ?: "")
        }
    }
    fun showConfirmation() {
        presenterScope.launch {
            viewState.launchKeyChooser()
        }
    }
    fun deleteKey() {
        presenterScope.launch {
            // A missing key model throws here instead of deleting anything.
            keyInteractor.deleteKey(findKeyDbId())
        }
    }
    fun showEmptyState() {
        presenterScope.launch {
            viewState.finishCancelled()
        }
    }
    fun showInvalidKey() {
        presenterScope.launch {
            viewState.hidePublicKeyPanel()
        }
    }
    fun setEditEnabled(isEnabled: Boolean) {
        presenterScope.launch {
            viewState.setCertificateVisible(!isEnabled)
        }
    }
    fun hideKeyHint() {
        presenterScope.launch {
            viewState.openOnboarding()
        }
    }
    fun showCertificateHint() {
        presenterScope.launch {
            viewState.showMoreMenu()
        }
    }
    fun showEditedMessage() {
        presenterScope.launch {
            viewState.showAddCertificateSheet()
        }
    }
    fun saveKey() {
        presenterScope.launch {
            // Sends the current label, certificate and key source; completion arrives through
            // onKeySaved.
            keyInteractor.saveKey(label, certificate, findKeyDbId(), keySource)
        }
    }
    fun hideProgress() {
        presenterScope.launch {
            viewState.animateCertificateExpand(false)
        }
    }
    fun showProgress() {
        presenterScope.launch {
            viewState.animateCertificateExpand(true)
        }
    }
    fun showLoading() {
        presenterScope.launch {
            viewState.navigateToHostSelector()
        }
    }
    fun showFieldError() {
        presenterScope.launch {
            viewState.showRequiredFieldError()
        }
    }
    fun clearKeyView() {
        presenterScope.launch {
            viewState.showPublicKeyPanel()
        }
    }
    fun updateRestrictedView() {
        presenterScope.launch {
            viewState.showPrivateKeyMenu(isRestricted)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            analytics.logScreenOpened()
            val sshKeyDBModel = editKeyData.sshKeyDBModel
            // Without a key model there is nothing to edit, so the screen closes as cancelled.
            if (sshKeyDBModel == null) {
                viewState.finishCancelled()
            } else {
                // The fields are filled before the view is bound, so later edits start from the
                // stored values.
                label = sshKeyDBModel.label
                publicKey = sshKeyDBModel.publicKey
                certificate = editKeyData.certificate
                viewState.bindKey(
                    sshKeyDBModel.label,
                    sshKeyDBModel.publicKey,
                    sshKeyDBModel.datetime,
                    isRestricted
                )
                if (certificate.isEmpty()) {
                    viewState.setAddCertificateVisible(true)
                } else {
                    viewState.setCertificate(certificate)
                    viewState.setCertificateState(true, isRestricted)
                    viewState.setAddCertificateVisible(false)
                    // Runs only when a certificate exists, so the expiry is never bound for an
                    // empty certificate on attach.
                    refreshCertificateInfo()
                }
                // Runs after binding, as a suspend call inside this coroutine, then the vault
                // selector is updated.
                attachIdentityToKeyDb()
                updateTitleVisibility()
            }
        }
    }

    override fun onKeySaved() {
        presenterScope.launch {
            // Finishes with editKeyData.id, not the database id used by saveKey.
            viewState.finishWithKeyId(editKeyData.id.toLong())
        }
    }
    override fun onCertificatesLoaded(items: ArrayList<ListItem>) {
        presenterScope.launch {
            // Example: a list with no HostContainer leaves hasCertificates false, hides the panel
            // and passes no containers to the view.
            hasCertificates = items.any { it is HostContainer }
            viewState.setPanelVisible(hasCertificates)

            if (hasCertificates) {
                viewState.setContainers(items)
            }
        }
    }
    override fun onCertificateCleared() {
        presenterScope.launch {
            viewState.finishCancelled()
        }
    }

    private fun updateTitleVisibility() {
        // Read once per attach, so a later change to the access level is not reflected.
        val invisibleAccessLevel = VaultAccessLevel.instance.accessLevel
        // The title is hidden only for the "Invisible" level
        viewState.setVaultSelectorVisible(invisibleAccessLevel != "Invisible")
    }

    companion object {
        const val MAX_LENGTH = 8
    }
}
