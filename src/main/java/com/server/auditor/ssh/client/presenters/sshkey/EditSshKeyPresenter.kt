/*
 * Runs the SSH key editor screen as a Moxy presenter. It keeps the private key, public key,
 * passphrase, certificate, label and vault choice in mutable fields, fills them according to the
 * action in EditKeyData, and pushes each change to SshKeyListView through viewState. Paste, import
 * and certificate inputs are checked with Keygen and then stored through KeyUseCase.saveKey; the
 * returned model goes through onKeySaved, so later saves and deletes target the stored row.
 * KeyRepository, KeyPasteHelper and ModelMover report back through onUsagesLoaded, onKeyParsed and
 * onMoved. A hash of the editable fields is taken after setup and after each move, and leaving the
 * screen compares against it to decide whether there are unsaved changes.
 */
package com.server.auditor.ssh.client.presenters.sshkey

import sync.move.ModelMover
import android.net.Uri
import android.text.TextUtils
import com.valmenex.termius.libtermius.Keygen
import com.valmenex.termius.libtermius.SshCertificateInfo
import com.valmenex.termius.libtermius.SshKey
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.sshkey.SshKeyListView
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.keymanager.CertificatePasteScreen
import com.server.auditor.ssh.client.keymanager.SshPrivateKeyPasteScreen
import com.server.auditor.ssh.client.models.TypedEntityIdentifier
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData
import f7.KeyType
import vaultflow.VaultFlowData
import app.di.AdapterLocator
import app.di.ServiceLocator
import j7.FileNameProvider
import java.util.UUID
import java.util.concurrent.Executors
import keys.SshKeyDeleter
import jh.KeyPasteHelper
import jh.KeyRepository
import jh.KeyTypeMapper
import jh.KeyUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.Analytics
import analytics.AnalyticsEvents.ActionSource
import analytics.AnalyticsEvents.AddMethod
import analytics.AnalyticsEvents.CredentialAction
import analytics.AnalyticsEvents.CredentialType
import analytics.AnalyticsEvents.DestinationVault
import analytics.AnalyticsEvents.EntityType
import analytics.AnalyticsEvents.KeySource
import analytics.AnalyticsEvents.MoveOrigin
import analytics.AnalyticsEvents.OriginVault
import analytics.AnalyticsEvents.Screen
import moxy.MvpPresenter
import moxy.presenterScope
import nk.MoveAnalyticsMapper
import ok.CredentialsMoveFinishedEvent
import ok.CredentialsMoveStartedEvent
import app.evletec.BlockingUsageItem
import app.evletec.UsageItem
import app.keychain.ClipboardHelper
import th.KeyFileExporter
import vault.sharing.RecreatedCredentialsInfo
import vault.sharing.VaultAccessLevel
import vault.sharing.VaultRepository
import vault.sharing.VaultSelectorVisibility
import app.sync.conflicts.ConflictEntities
import com.server.auditor.ssh.client.database.models.SyncableModel
import vaults.DefaultVaultProvider

/**
 * mIsShared and mIsSharedBy choose the vault for keys and certificates added here. funnelId is
 * passed only to the FIDO paste and import analytics events.
 */
class EditSshKeyPresenter(
    private val sshKeyData: EditKeyData,
    private val mIsShared: Boolean,
    private val mIsSharedBy: Long?,
    private val funnelId: String
) : MvpPresenter<SshKeyListView>(), KeyRepository.Callback, KeyPasteHelper.Callback, ModelMover.MoveCallback {

    companion object

    /**
     * Starts true and is only ever set to false, once a FIDO-type key is detected. It gates the
     * add-certificate button.
     */
    private var mExportable = true
    /**
     * A null model makes the first comparison false, so a key without a model is editable only
     * when the storage singleton allows editing shared items.
     */
    private val mIsEditable: Boolean =
        sshKeyData.sshKeyDBModel?.isShared == false || TermiusStorage.getInstance().canEditSharedItems()
    /**
     * trackMoveStarted sets this and trackMoveFinished reads it, so both events of one vault move
     * share an id. onMoveClicked uses its own local id instead.
     */
    private var mMoveActionId = ""
    /**
     * A single-thread pool that runs passphrase checks in onCheckPassphraseClicked away from
     * presenterScope's dispatcher.
     */
    private val mWorkDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val mAnalyticsSession = Analytics.getInstance()
    private val mLocator = AdapterLocator.getInstance()
    private val syncServiceHelper = mLocator.syncServiceHelper
    private val mClipboardHelper = ClipboardHelper(ServiceLocator.INSTANCE.helpCenter)
    /**
     * Read once at construction. It is passed to editor setup, the certificate section and the
     * more menu.
     */
    private val mCuttingProhibited: Boolean = !TermiusStorage.getInstance().isCuttingAllowed()
    /**
     * Gets its own single-thread dispatcher and reports parse results back through onKeyParsed.
     */
    private val mKeyPasteHelper = KeyPasteHelper(Executors.newFixedThreadPool(1).asCoroutineDispatcher(), this)
    private val mKeyFileExporter = KeyFileExporter(
        Dispatchers.IO,
        TermiusApplication.getTermiusAppContext().contentResolver,
        FileNameProvider
    )
    /**
     * Passes this presenter as callback, so loadKeyUsages results arrive in onUsagesLoaded.
     */
    private val mKeyRepository = KeyRepository(
        AdapterLocator.getInstance().identityDb,
        AdapterLocator.getInstance().sshConfigIdentityDb,
        AdapterLocator.getInstance().sharedSshConfigIdentityDb,
        AdapterLocator.getInstance().hostsDb,
        AdapterLocator.getInstance().sshKeyDb,
        AdapterLocator.getInstance().getHostManager(AdapterLocator.getInstance().syncServiceHelper),
        this
    )
    private val keyTypeMapper = KeyTypeMapper()
    /**
     * Every save and delete of the key in this presenter goes through this use case.
     */
    private val mKeyUseCase = KeyUseCase(
        AdapterLocator.getInstance().sshKeyDb,
        AdapterLocator.getInstance().sshKeyApi,
        AdapterLocator.getInstance().sshCertificateDb,
        AdapterLocator.getInstance().sshCertificateApi,
        AdapterLocator.getInstance().identityDb,
        AdapterLocator.getInstance().sshCertificateDb,
        SshKeyDeleter(null),
        syncServiceHelper,
        Analytics.getInstance()
    )
    private var mKeyPrivate = ""
    private var mKeyPublic = ""
    /**
     * Keeps this placeholder until a branch of onFirstViewAttach or refreshPrivateKeyInfo replaces
     * it.
     */
    private var mKeyType = "Unknown format"
    private var mKeyPassword = ""
    private var mKeyCertificate = ""
    private var mKeyLabel = ""
    /**
     * Holds the action the screen was opened with. The paste handlers clear it, so the cancel
     * handlers stop closing the screen after a paste.
     */
    private var mProcessAction = ""
    /**
     * Set by onUsagesLoaded; it decides which dialog onDeleteKeyClicked opens.
     */
    private var mHasBlockingUsages = false
    /**
     * Both provenance values go into every saveKey call. The import and paste click handlers
     * overwrite them before the matching input arrives.
     */
    private var mKeyProvenance = KeySource.PASTED
    private var mCertificateProvenance = KeySource.PASTED
    /**
     * mInitialVaultId is what the selector shows first and locks to. mSelectedVaultId follows
     * picker choices and is what saves use.
     */
    private var mInitialVaultId: Long? = null
    private var mSelectedVaultId: Long? = null
    /**
     * Baseline for keyHash, taken at the end of onFirstViewAttach and again in onMoved.
     */
    private var mSavedKeyHash = 0

    /**
     * Adds the hash codes of the five editable strings. Int addition wraps on overflow, and only
     * equality with mSavedKeyHash is ever checked. The vault and key type are not part of it, so
     * choosing another vault alone does not count as a change.
     */
    private val keyHash: Int
        get() = mKeyLabel.hashCode() +
                mKeyPrivate.hashCode() +
                mKeyPublic.hashCode() +
                mKeyPassword.hashCode() +
                mKeyCertificate.hashCode()

    /**
     * Read live from the model on each access. It serves as the origin vault for move analytics.
     */
    private val mKeyEncryptedWithHistory: Long?
        get() = sshKeyData.sshKeyDBModel?.encryptedWith

    /**
     * True when there is no model, or the model has no server id. It picks "Create" over the
     * picker's action name for move analytics.
     */
    private val isNewKey: Boolean
        get() = sshKeyData.sshKeyDBModel?.idOnServer == null

    /**
     * Moxy calls this once per presenter. Everything runs in one presenterScope coroutine, and the
     * branch is chosen by the action in sshKeyData.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        presenterScope.launch {
            mAnalyticsSession.trackEditKeyScreenOpened()
            viewState.setupEditor(mIsEditable, mCuttingProhibited)

            val sshKeyDBModel = sshKeyData.sshKeyDBModel

            mProcessAction = sshKeyData.action

            // An action that matches no branch skips straight to loading usages, the hash baseline
            // and the vault selector.
            when (mProcessAction) {
                "paste_key_action", "import_key_action" -> {
                    // A shared screen uses the owning vault id, which may be null; otherwise the
                    // default encrypted-with value is used.
                    mInitialVaultId = if (mIsShared) mIsSharedBy else DefaultVaultProvider.getDefaultEncryptedWith()
                    mSelectedVaultId = mInitialVaultId
                    mKeyProvenance = if (mProcessAction == "paste_key_action") KeySource.PASTED else KeySource.IMPORTED

                    // isObscured is true only for a PuTTY key or a key passing
                    // validatePrivateKeyFormat. A failing key only shows the error, and nothing is
                    // stored. A null model is checked as an empty key.
                    if (!isObscured(sshKeyDBModel?.privateKey ?: "")) {
                        viewState.showInvalidPrivateKeyError(sshKeyDBModel?.privateKey ?: "")
                    } else if (sshKeyDBModel != null) {
                        mKeyPrivate = sshKeyDBModel.privateKey ?: ""
                        mKeyPublic = sshKeyDBModel.publicKey ?: ""
                        mKeyPassword = sshKeyDBModel.passphrase ?: ""
                        mKeyType = sshKeyDBModel.keyType ?: ""
                        val defaultLabel = getDefaultLabel()
                        val label = sshKeyDBModel.label
                        // A blank label, including whitespace-only, is replaced by the default
                        // label: "FIDO" for FIDO keys, otherwise "SSH Key".
                        mKeyLabel = if (label.isBlank()) defaultLabel else label
                        viewState.showLabel(mKeyLabel)
                        viewState.showLabelHint(defaultLabel)
                        updatePassphraseState(mKeyPrivate, mKeyPassword)

                        val keyType = keyTypeMapper.mapKeyTypeName(sshKeyDBModel.keyType ?: "")
                        viewState.showKeyTypeBadge(keyType)
                        viewState.updateKeyTypeSection(keyType)
                        if (keyType == KeyType.Fido2Ecdsa || keyType == KeyType.Fido2Ed25519) {
                            mExportable = false
                        }

                        // PuTTY keys are converted; other keys are decoded with the stored
                        // passphrase. A null result leaves the fingerprint empty.
                        val key = if (Keygen.checkPrivateKeyIsPuttyKey(mKeyPrivate)) {
                            Keygen.generateSshKeyFromPuttyKey(mKeyPrivate, mKeyPassword, true)
                        } else {
                            Keygen.resetPrivateKeyPassword(mKeyPrivate, mKeyPassword, null)
                        }
                        mKeyType = resolveData(sshKeyDBModel.keyType, sshKeyDBModel.privateKey)
                        viewState.showKeyType(mKeyType)
                        viewState.showFingerprint(key?.fingerprint)
                        viewState.showPrivateKey(mKeyPrivate)
                        viewState.setPrivateKeySectionVisible(mKeyPrivate.isNotEmpty())
                        viewState.setPrivateKeyActionsVisible(mKeyPrivate.isNotEmpty())
                        viewState.showPublicKey(mKeyPublic)
                        viewState.setAddCertificateButtonVisible(mExportable && mIsEditable)
                        trackFidoKeyAdded()

                        // The pasted or imported key is stored right away with id 0L. onKeySaved
                        // then records the returned database id in sshKeyData.id, and
                        // saveCurrentKey uses that id for later saves.
                        val model = mKeyUseCase.saveKey(
                            0L, hilog(), mKeyPrivate, mKeyType, mKeyPublic, mKeyPassword, mKeyCertificate,
                            mKeyProvenance, mCertificateProvenance, mSelectedVaultId
                        )
                        onKeySaved(model)
                    }
                }
                "import_certificate_action", "paste_certificate_action" -> {
                    // Unlike the key branch, this uses mIsSharedBy whenever it is non-null and
                    // falls back to the default vault only when it is null.
                    mInitialVaultId = mIsSharedBy ?: DefaultVaultProvider.getDefaultEncryptedWith()
                    mSelectedVaultId = mInitialVaultId
                    mCertificateProvenance =
                        if (mProcessAction == "paste_certificate_action") KeySource.PASTED else KeySource.IMPORTED

                    // An invalid certificate shows the error and leaves every field empty; this
                    // branch never saves.
                    if (Keygen.checkPublicKeyIsCertificate(sshKeyData.certificate)) {
                        applyCertificate(sshKeyData.certificate)
                        // A certificate alone gets an add-private-key button and an empty key
                        // section without actions. Vault actions stay disabled until a private key
                        // exists.
                        viewState.setAddPrivateKeyButtonVisible(true)
                        viewState.setPrivateKeySectionVisible(true)
                        viewState.setPrivateKeyActionsVisible(false)
                        viewState.setVaultActionsEnabled(false)
                        updateDeleteButton()
                    } else {
                        viewState.showInvalidCertificateError(sshKeyData.certificate)
                    }
                }
                "edit_key_action" -> {
                    if (sshKeyDBModel != null) {
                        val keyType = keyTypeMapper.mapKeyTypeName(sshKeyDBModel.keyType ?: "")
                        viewState.showKeyTypeBadge(keyType)
                        if (keyType == KeyType.Fido2Ecdsa || keyType == KeyType.Fido2Ed25519) {
                            mExportable = false
                        }
                        // Changes the model's vault in place. A shared screen forces the owning
                        // vault, an unsaved key (id 0) gets the default vault, and any other key
                        // keeps its stored vault.
                        if (mIsShared) {
                            sshKeyDBModel.encryptedWith = mIsSharedBy
                        } else if (sshKeyData.id == 0) {
                            sshKeyDBModel.encryptedWith = DefaultVaultProvider.getDefaultEncryptedWith()
                        }
                        mInitialVaultId = sshKeyDBModel.encryptedWith
                        mSelectedVaultId = sshKeyDBModel.encryptedWith
                        mKeyPrivate = sshKeyDBModel.privateKey ?: ""
                        mKeyPublic = sshKeyDBModel.publicKey ?: ""
                        mKeyPassword = sshKeyDBModel.passphrase ?: ""
                        mKeyType = sshKeyDBModel.keyType ?: ""
                        mKeyLabel = sshKeyDBModel.label
                        viewState.showLabel(sshKeyDBModel.label)
                        viewState.showLabelHint(getDefaultLabel())
                    }
                    // Taken from sshKeyData even when the model is null.
                    mKeyCertificate = sshKeyData.certificate
                    updatePassphraseState(mKeyPrivate, mKeyPassword)
                    if (mKeyType.isNotEmpty()) {
                        viewState.showKeyType(mKeyType)
                    }
                    // The fingerprint is cleared first. parseKey runs in a child coroutine and the
                    // real fingerprint arrives later through onKeyParsed.
                    viewState.showFingerprint(null)
                    launch {
                        mKeyPasteHelper.parseKey(mKeyPrivate, mKeyPassword)
                    }
                    viewState.showPrivateKey(mKeyPrivate)
                    viewState.setPrivateKeySectionVisible(mKeyPrivate.isNotEmpty())
                    viewState.setPrivateKeyActionsVisible(mKeyPrivate.isNotEmpty())
                    viewState.showPublicKey(mKeyPublic)
                    if (mKeyCertificate.isEmpty()) {
                        viewState.setAddCertificateButtonVisible(mExportable && mIsEditable)
                    } else {
                        viewState.showCertificate(mKeyCertificate)
                        viewState.setCertificateSectionVisible(true, mCuttingProhibited)
                        viewState.setAddCertificateButtonVisible(false)
                        updateCertificateInfo()
                    }
                    updateDeleteButton()
                    viewState.setVaultActionsEnabled(mIsEditable)
                }
            }

            // The baseline hash is taken only after every field is filled, so the initial load
            // does not count as an unsaved change. The selector comes last because its visibility
            // depends on mKeyPrivate.
            loadUsages()
            mSavedKeyHash = keyHash
            updateVaultSelector()
        }
    }

    /**
     * Derives the public key, key type and fingerprint again from mKeyPrivate and mKeyPassword,
     * then redraws the key sections. If Keygen returns null, mKeyPublic becomes empty and the
     * fingerprint is cleared.
     */
    private fun refreshPrivateKeyInfo() {
        val key = if (Keygen.checkPrivateKeyIsPuttyKey(mKeyPrivate)) {
            // The third argument comes from whether the PuTTY key itself reports being encrypted.
            Keygen.generateSshKeyFromPuttyKey(mKeyPrivate, mKeyPassword, Keygen.checkPuttyKeyIsEncrypted(mKeyPrivate))
        } else {
            Keygen.resetPrivateKeyPassword(mKeyPrivate, mKeyPassword, null)
        }
        mKeyType = resolveData(mKeyType, mKeyPrivate)
        mKeyPublic = key?.publicKey ?: ""
        viewState.showKeyType(mKeyType)
        if (key != null) {
            val keyType = keyTypeMapper.mapKeyType(key.type)
            viewState.updateKeyTypeSection(keyType)
            // Security key backed types cannot carry a certificate
            if (keyType == KeyType.Fido2Ecdsa || keyType == KeyType.Fido2Ed25519) {
                mExportable = false
            }
        }
        viewState.showFingerprint(key?.fingerprint)
        updatePassphraseState(mKeyPrivate, mKeyPassword)
        viewState.showPrivateKey(mKeyPrivate)
        viewState.setPrivateKeySectionVisible(mKeyPrivate.isNotEmpty())
        viewState.setPrivateKeyActionsVisible(mKeyPrivate.isNotEmpty())
        viewState.showPublicKey(mKeyPublic)
        // Example: a FIDO key sets mExportable false, so the button stays hidden even when there
        // is no certificate and the key is editable.
        viewState.setAddCertificateButtonVisible(mExportable && mKeyCertificate.isEmpty() && mIsEditable)
        if (mKeyPrivate.isNotEmpty()) {
            viewState.setAddPrivateKeyButtonVisible(false)
        }
    }

    /**
     * Sends an event only for FIDO keys during the paste or import actions, so callers must run it
     * before mProcessAction is cleared.
     */
    private fun trackFidoKeyAdded() {
        if (isFidoKey(mKeyPrivate)) {
            if (mProcessAction == "paste_key_action") {
                mAnalyticsSession.trackFidoKeyPasted(funnelId)
            } else if (mProcessAction == "import_key_action") {
                mAnalyticsSession.trackFidoKeyImported(funnelId)
            }
        }
    }

    /**
     * Does not validate. onCertificateReceived and the initial certificate branch check with
     * checkPublicKeyIsCertificate before calling it.
     */
    private fun applyCertificate(certificate: String) {
        mKeyCertificate = certificate
        viewState.setCertificateSectionVisible(true, mCuttingProhibited)
        viewState.setAddCertificateButtonVisible(false)
        viewState.showCertificate(certificate)
        updateCertificateInfo()
        if (mKeyPrivate.isEmpty()) {
            viewState.setAddPrivateKeyButtonVisible(true)
        }
    }

    private fun updateCertificateInfo() {
        // A certificate Keygen cannot parse gives null info. The view is then marked invalid and
        // shown a null expiration.
        val info: SshCertificateInfo? = Keygen.generateSshCertificateInfo(mKeyCertificate, null)
        viewState.showCertificateExpiration(info?.validBefore)
        viewState.setCertificateInvalid(info == null)
    }

    /**
     * Id 0 means the key has not been stored yet, so there is nothing to delete.
     */
    private fun updateDeleteButton() {
        if (sshKeyData.id == 0) {
            viewState.setDeleteButtonVisible(false)
        } else {
            viewState.setDeleteButtonVisible(true)
        }
    }

    /**
     * Three outcomes. An empty or unencrypted key needs no passphrase. An encrypted key with a
     * passphrase shows it. An encrypted key without one is marked as requiring one.
     */
    private fun updatePassphraseState(privateKey: String, passphrase: String) {
        if (!TextUtils.isEmpty(privateKey) && Keygen.checkPrivateKeyEncrypted(privateKey)) {
            if (passphrase.isNotEmpty()) {
                viewState.showPassphrase(passphrase)
            } else {
                viewState.setPassphraseRequired(true)
            }
        } else {
            viewState.setPassphraseRequired(false)
        }
    }

    /**
     * Keeps the stored model and its database id, converted to Int, so later saveCurrentKey,
     * delete and usage calls target the stored row.
     */
    private fun onKeySaved(model: SshKeyDBModel) {
        sshKeyData.sshKeyDBModel = model
        sshKeyData.id = model.idInDatabase.toInt()
        updateDeleteButton()
        viewState.setVaultActionsEnabled(mIsEditable)
    }

    /**
     * && binds tighter than ||. Example: with an empty private key, access level "FullAccess" and
     * no forced selector, the selector is hidden but counts as changeable. A shared screen locks
     * to mIsSharedBy even when the selector is forced.
     */
    private suspend fun updateVaultSelector() {
        val accessLevel = VaultAccessLevel.instance.accessLevel
        val isSelectorForced = VaultSelectorVisibility.instance.canUseVaults(true)
        val isSelectorVisible = mKeyPrivate.isNotEmpty() && accessLevel != "Invisible" || isSelectorForced
        val isSelectorChangeable = !mIsShared && accessLevel == "FullAccess" || isSelectorForced
        viewState.showVaultSelector(isSelectorVisible, VaultRepository.getVaults())
        viewState.setCurrentVault(mInitialVaultId)
        if (mIsShared) {
            viewState.lockVaultSelector(mIsSharedBy)
        } else if (!isSelectorChangeable) {
            viewState.lockVaultSelector(mInitialVaultId)
        }
    }

    private fun isObscured(keyString: String): Boolean {
        return Keygen.checkPrivateKeyIsPuttyKey(keyString) || Keygen.validatePrivateKeyFormat(keyString)
    }

    /**
     * Delegates to keyTypeMapper.generateKey, using the stored type name and the private key.
     */
    private fun resolveData(keyType: String?, privateKey: String): String {
        return keyTypeMapper.generateKey(keyType, privateKey)
    }

    /**
     * Returns the label in use: the typed label, or the default label when that is blank.
     */
    private fun hilog(): String {
        val label = mKeyLabel
        return if (label.isBlank()) getDefaultLabel() else label
    }

    private fun getDefaultLabel(): String {
        return if (isFidoKey(mKeyPrivate)) "FIDO" else "SSH Key"
    }

    /**
     * Gives the action name that MoveAnalyticsMapper.actionFromName maps for the move-start event.
     */
    private fun orClean(vaultFlowData: VaultFlowData): String {
        return if (isNewKey) "Create" else vaultFlowData.actionName
    }

    /**
     * With a public key, the export screen opens. Without one, the derive screen opens, which
     * leads back through onKeyDecrypted. A missing model counts as shared, so export then depends
     * on the edit permission alone.
     */
    private fun showExportOptions() {
        if (mKeyPublic.isNotEmpty()) {
            val isShared = sshKeyData.sshKeyDBModel?.isShared ?: true
            viewState.showExportPublicKeyScreen(mIsShared, hilog(), canExport(isShared))
        } else {
            viewState.showDerivePublicKeyScreen(mKeyPrivate, mIsEditable)
        }
    }

    /**
     * A key with id 0 has no stored usages to load. Results arrive asynchronously in
     * onUsagesLoaded.
     */
    private suspend fun loadUsages() {
        if (sshKeyData.id != 0) {
            mKeyRepository.loadKeyUsages(sshKeyData.id, false, mIsEditable)
        }
    }

    /**
     * A blank key counts as absent. The error is shown only when the caller asks for it.
     */
    private fun isPrivateKeyPresent(showError: Boolean = false): Boolean {
        val isPresent = !mKeyPrivate.isBlank()
        if (showError && !isPresent) {
            viewState.showPrivateKeyRequiredError()
        }
        return isPresent
    }

    /**
     * Treats Keygen type codes 4 and 5 as FIDO; every other code, including those for unparsable
     * keys, returns false.
     */
    private fun isFidoKey(privateKey: String): Boolean {
        val keyTypeFromPrivateKey = Keygen.getKeyTypeFromPrivateKey(privateKey)
        return keyTypeFromPrivateKey == 4 || keyTypeFromPrivateKey == 5
    }

    private fun canExport(isShared: Boolean): Boolean {
        val hasPermission = TermiusStorage.getInstance().canEditSharedItems()
        return !isShared || hasPermission
    }

    /**
     * Two null ids count as the same vault, so choosing the current personal vault again does not
     * start a move.
     */
    private fun isSameVault(vaultFlowData: VaultFlowData): Boolean {
        return mSelectedVaultId == vaultFlowData.encryptedWith
    }

    private fun onCertificateReceived(certificate: String) {
        if (Keygen.checkPublicKeyIsCertificate(certificate)) {
            applyCertificate(certificate)
        } else {
            viewState.showInvalidCertificateError(certificate)
        }
    }

    /**
     * Same path as the initial paste branch. A valid key is stored at once with id 0L, and its
     * derived data comes from refreshPrivateKeyInfo.
     */
    private suspend fun onPrivateKeyReceived(privateKey: String) {
        if (!isObscured(privateKey)) {
            viewState.showInvalidPrivateKeyError(privateKey)
        } else {
            mKeyPrivate = privateKey
            viewState.showLabel(hilog())
            refreshPrivateKeyInfo()
            val model = mKeyUseCase.saveKey(
                0L, hilog(), privateKey, mKeyType, mKeyPublic, mKeyPassword, mKeyCertificate,
                mKeyProvenance, mCertificateProvenance, mSelectedVaultId
            )
            onKeySaved(model)
        }
    }

    /**
     * Uses sshKeyData.id, which onKeySaved and onMoved keep up to date.
     */
    private suspend fun saveCurrentKey(): SshKeyDBModel {
        return mKeyUseCase.saveKey(
            sshKeyData.id.toLong(), hilog(), mKeyPrivate, mKeyType, mKeyPublic, mKeyPassword, mKeyCertificate,
            mKeyProvenance, mCertificateProvenance, mSelectedVaultId
        )
    }

    private fun trackMoveStarted(actionName: String, toPersonal: Boolean) {
        // If the mapper knows no action for the name, no event is sent and mMoveActionId is left
        // unchanged.
        val action = MoveAnalyticsMapper.actionFromName(actionName) ?: return
        mMoveActionId = UUID.randomUUID().toString()
        val destinationVault = MoveAnalyticsMapper.destinationVault(toPersonal)
        val originVault = MoveAnalyticsMapper.originVault(mKeyEncryptedWithHistory)
        val event = CredentialsMoveStartedEvent(
            action, ActionSource.EDIT_FORM, EntityType.PRIVATE_KEY, mMoveActionId, destinationVault, originVault
        )
        mAnalyticsSession.trackCredentialsMoveStarted(event)
    }

    /**
     * Pairs with the id stored by the last trackMoveStarted.
     */
    private fun trackMoveFinished(actionName: String) {
        val action = MoveAnalyticsMapper.actionFromName(actionName) ?: return
        val event = CredentialsMoveFinishedEvent(action, mMoveActionId, EntityType.PRIVATE_KEY, ActionSource.EDIT_FORM)
        mAnalyticsSession.trackCredentialsMoveFinished(event)
    }

    fun onEnterPassphraseClicked() {
        presenterScope.launch {
            viewState.showPassphraseDialog()
        }
    }

    fun onKeyOptionsDismissed() {
        presenterScope.launch {
            viewState.setKeyOptionsVisible(false)
        }
    }

    fun onDetachFromEntity(entityId: Long) {
        presenterScope.launch {
            mKeyRepository.detachKey(entityId, sshKeyData.id, false)
        }
    }

    /** Signs the host picked in the host selector in with this key, then lists the key's hosts again. */
    fun onAttachToHost(hostId: Long) {
        presenterScope.launch {
            val host = AdapterLocator.getInstance().hostsDb.getHostByLocalId(hostId)
            val key = sshKeyData.sshKeyDBModel
            // If the host lookup or the model is null, nothing changes.
            if (host != null && key != null) {
                host.safeSshProperties.setSshKey(key)
                AdapterLocator.getInstance().getHostManager(AdapterLocator.getInstance().syncServiceHelper).updateHost(host)
                loadUsages()
            }
        }
    }

    /**
     * Without a model nothing is deleted and the screen stays open.
     */
    fun onDeleteKeyConfirmed() {
        presenterScope.launch {
            val sshKeyDBModel = sshKeyData.sshKeyDBModel
            if (sshKeyDBModel != null) {
                mKeyUseCase.deleteKey(sshKeyDBModel.idInDatabase)
                viewState.finishScreen()
            }
        }
    }

    /**
     * Clears the certificate without saving. If no private key is held, the screen closes instead
     * of leaving an empty editor.
     */
    fun onRemoveCertificateClicked() {
        presenterScope.launch {
            mKeyCertificate = ""
            if (mKeyPrivate.isNotEmpty()) {
                viewState.setCertificateSectionVisible(false, mCuttingProhibited)
                viewState.setAddCertificateButtonVisible(mExportable && mIsEditable)
                viewState.showCertificate(mKeyCertificate)
            } else {
                viewState.finishScreen()
            }
        }
    }

    fun onDeleteKeyClicked() {
        presenterScope.launch {
            if (!mHasBlockingUsages) {
                viewState.showDeleteKeyDialog()
            } else {
                viewState.showKeyInUseDialog()
            }
        }
    }

    fun onKeyOptionsClicked() {
        presenterScope.launch {
            viewState.setKeyOptionsVisible(true)
        }
    }

    fun onExportFromMenuClicked() {
        presenterScope.launch {
            mAnalyticsSession.trackExportFromMenu(false)
            showExportOptions()
        }
    }

    fun onKeyInfoClicked() {
        presenterScope.launch {
            val sshKeyDBModel = sshKeyData.sshKeyDBModel
            if (sshKeyDBModel != null) {
                viewState.showKeyInfo(sshKeyDBModel)
            }
        }
    }

    /**
     * The provenance is set before the picker opens, so the save that follows records IMPORTED.
     */
    fun onImportCertificateClicked() {
        presenterScope.launch {
            mCertificateProvenance = KeySource.IMPORTED
            mAnalyticsSession.trackKeyAddMethodSelected(
                AddMethod.IMPORT, Screen.EDIT_KEY_SCREEN, CredentialType.SSH_CERTIFICATE
            )
            viewState.openCertificateFilePicker()
        }
    }

    /**
     * Adopts the model from returned editor data, if there is one, as the stored key.
     */
    fun onKeyDataUpdated(editKeyData: EditKeyData) {
        presenterScope.launch {
            editKeyData.sshKeyDBModel?.let { onKeySaved(it) }
        }
    }

    override fun onConflicts(
        sourceEntitiesToMove: ArrayList<SyncableModel>,
        conflictsEntities: ConflictEntities,
        targetVaultId: Long?,
        credentialsMode: String
    ) {
    }

    fun onImportPrivateKeyClicked() {
        presenterScope.launch {
            mKeyProvenance = KeySource.IMPORTED
            mAnalyticsSession.trackKeyAddMethodSelected(AddMethod.IMPORT, Screen.EDIT_KEY_SCREEN, CredentialType.SSH_KEY)
            viewState.openPrivateKeyFilePicker()
        }
    }

    /**
     * Only stores the passphrase. Nothing is decoded again until the check button, a save or
     * refreshPrivateKeyInfo.
     */
    fun onPassphraseChanged(passphrase: String) {
        presenterScope.launch {
            mKeyPassword = passphrase
        }
    }

    fun onCertificateInfoClicked() {
        presenterScope.launch {
            viewState.showCertificateInfo()
        }
    }

    fun onFidoInfoClicked() {
        presenterScope.launch {
            viewState.showFidoInfo()
        }
    }

    fun onPrivateKeyMenuClicked() {
        presenterScope.launch {
            viewState.showPrivateKeyMenu(mIsEditable)
        }
    }

    fun onKeyTypeInfoClicked() {
        presenterScope.launch {
            viewState.showKeyTypeInfo()
        }
    }

    /**
     * Closes the screen only while it is still in its initial certificate action; a pasted
     * certificate has cleared mProcessAction.
     */
    fun onCertificatePasteCancelled() {
        presenterScope.launch {
            if (mProcessAction == "paste_certificate_action" || mProcessAction == "import_certificate_action") {
                viewState.finishScreen()
            }
        }
    }

    fun onPasteCertificateClicked() {
        presenterScope.launch {
            mCertificateProvenance = KeySource.PASTED
            mAnalyticsSession.trackKeyAddMethodSelected(
                AddMethod.PASTE, Screen.EDIT_KEY_SCREEN, CredentialType.SSH_CERTIFICATE
            )
            val text = mClipboardHelper.clipboardText
            onCertificateReceived(text)
        }
    }

    /**
     * Vault actions stay disabled while no private key is held.
     */
    fun onCertificatePasted(data: CertificatePasteScreen.PasteCertificateResultData) {
        presenterScope.launch {
            mKeyCertificate = data.certificate
            mProcessAction = ""
            applyCertificate(mKeyCertificate)
            viewState.setVaultActionsEnabled(isPrivateKeyPresent() && mIsEditable)
            updateDeleteButton()
        }
    }

    /**
     * Closes the screen only while it is still in its initial key action; a pasted key has cleared
     * mProcessAction.
     */
    fun onPrivateKeyPasteCancelled() {
        presenterScope.launch {
            if (mProcessAction == "paste_key_action" || mProcessAction == "import_key_action") {
                viewState.finishScreen()
            }
        }
    }

    fun onPastePrivateKeyClicked() {
        presenterScope.launch {
            mKeyProvenance = KeySource.PASTED
            mAnalyticsSession.trackKeyAddMethodSelected(AddMethod.PASTE, Screen.EDIT_KEY_SCREEN, CredentialType.SSH_KEY)
            val text = mClipboardHelper.clipboardText
            onPrivateKeyReceived(text)
        }
    }

    /**
     * A KeyPasteHelper callback. It moves onto presenterScope before touching the view.
     */
    override fun onKeyParsed(key: SshKey?) {
        presenterScope.launch {
            viewState.showFingerprint(key?.fingerprint)
        }
    }

    /**
     * Resets both vault ids before the save, so the pasted key goes to the owning or default
     * vault. trackFidoKeyAdded must run before mProcessAction is cleared. The selector is
     * refreshed last because its visibility depends on the new private key.
     */
    fun onPrivateKeyPasted(data: SshPrivateKeyPasteScreen.PastePrivateKeyResultData) {
        presenterScope.launch {
            mInitialVaultId = if (mIsShared) mIsSharedBy else DefaultVaultProvider.getDefaultEncryptedWith()
            mSelectedVaultId = mInitialVaultId
            mKeyPrivate = data.privateKey
            mKeyPublic = data.publicKey ?: ""
            viewState.showLabel(hilog())
            trackFidoKeyAdded()
            mProcessAction = ""
            refreshPrivateKeyInfo()
            val model = mKeyUseCase.saveKey(
                0L, hilog(), mKeyPrivate, mKeyType, mKeyPublic, mKeyPassword, mKeyCertificate,
                mKeyProvenance, mCertificateProvenance, mSelectedVaultId
            )
            onKeySaved(model)
            updateVaultSelector()
        }
    }

    fun onEnterPrivateKeyClicked() {
        presenterScope.launch {
            viewState.openPrivateKeyPasteScreen()
        }
    }

    fun onCopyPrivateKeyClicked() {
        presenterScope.launch {
            mClipboardHelper.copyToClipboard("private key", mKeyPrivate)
        }
    }

    fun onEnterCertificateClicked() {
        presenterScope.launch {
            viewState.openCertificatePasteScreen()
        }
    }

    /**
     * The view updates are launched. The id update and hash reset below run immediately on the
     * calling thread. The recreated key id replaces the local id, and the hash baseline is reset,
     * so the move itself does not count as an unsaved change on back.
     */
    override fun onMoved(recreatedCredentialsInfo: RecreatedCredentialsInfo) {
        presenterScope.launch {
            if (isNewKey) {
                trackMoveFinished("Create")
            } else {
                trackMoveFinished("Move")
            }
            viewState.showMoveCompleted()
            viewState.setCurrentVault(mSelectedVaultId)
            AdapterLocator.getInstance().syncServiceHelper.startFullSync()
        }
        val recreatedKeyId = recreatedCredentialsInfo.recreatedSshKeyId
        if (recreatedKeyId != null) {
            val id = recreatedKeyId.toLong()
            sshKeyData.id = id.toInt()
            sshKeyData.sshKeyDBModel?.idInDatabase = id
        }
        mSavedKeyHash = keyHash
    }

    fun onGenerateKeyClicked() {
        presenterScope.launch {
            viewState.openKeyGenerator()
        }
    }

    fun onCertificateMenuClicked() {
        presenterScope.launch {
            viewState.showCertificateMenu()
        }
    }

    fun onCopyPublicKeyClicked() {
        presenterScope.launch {
            mClipboardHelper.copyToClipboard("public key", mKeyPublic)
        }
    }

    /**
     * Delegates to the copy handler, so both entry points copy the same value.
     */
    fun onPublicKeyCopyRequested() {
        presenterScope.launch {
            onCopyPublicKeyClicked()
        }
    }

    fun onPassphraseMenuClicked() {
        presenterScope.launch {
            viewState.showPassphraseMenu()
        }
    }

    fun onPublicKeyInfoClicked() {
        presenterScope.launch {
            viewState.showPublicKeyInfo()
        }
    }

    fun onExportButtonClicked() {
        presenterScope.launch {
            mAnalyticsSession.trackExportFromButton(false)
            showExportOptions()
        }
    }

    fun onAddCertificateOptionsRequested() {
        presenterScope.launch {
            viewState.showAddCertificateOptions()
        }
    }

    fun onSharePublicKeyClicked() {
        presenterScope.launch {
            viewState.sharePublicKey(hilog(), mKeyPublic)
        }
    }

    /**
     * Saves, starts a full sync, and hands the stored id back to the caller.
     */
    fun onSaveClicked() {
        presenterScope.launch {
            val model = saveCurrentKey()
            syncServiceHelper.startFullSync()
            viewState.finishWithResult(model.idInDatabase)
        }
    }

    fun onVaultSelectorClicked() {
        presenterScope.launch {
            viewState.openVaultPicker(mSelectedVaultId)
        }
    }

    fun onPublicKeyClicked() {
        presenterScope.launch {
            viewState.showPublicKeyFullScreen(mKeyPublic)
        }
    }

    /**
     * Only result code 1000 finishes with the key id; any other code is ignored.
     */
    fun onScreenResult(resultCode: Int) {
        if (resultCode == 1000) {
            viewState.finishWithResult(sshKeyData.id.toLong())
        }
    }

    /**
     * Fills the public key, type and fingerprint from the decrypted key. The passphrase is kept
     * and saved only when shouldSave is true and a passphrase was given. Export options open again
     * either way.
     */
    fun onKeyDecrypted(key: SshKey, passphrase: String?, shouldSave: Boolean) {
        presenterScope.launch {
            mKeyPublic = key.publicKey
            mKeyType = resolveData(sshKeyData.sshKeyDBModel?.keyType, mKeyPrivate)
            viewState.showKeyType(mKeyType)
            viewState.showFingerprint(key.fingerprint)
            viewState.showPublicKey(mKeyPublic)
            if (shouldSave && passphrase != null) {
                mKeyPassword = passphrase
                viewState.showPassphrase(passphrase)
                val model = saveCurrentKey()
                onKeySaved(model)
            }
            showExportOptions()
        }
    }

    fun onLabelChanged(newKeyName: String) {
        presenterScope.launch {
            mKeyLabel = newKeyName
        }
    }

    fun onPublicKeyMenuClicked() {
        presenterScope.launch {
            viewState.showPublicKeyMenu(mIsEditable)
        }
    }

    fun onCertificatesPromoRequested() {
        presenterScope.launch {
            viewState.showCertificatesPromo()
        }
    }

    /**
     * The list reaches the view only when at least one BlockingUsageItem is present. Otherwise the
     * warning is hidden.
     */
    override fun onUsagesLoaded(list: ArrayList<UsageItem>) {
        presenterScope.launch {
            mHasBlockingUsages = list.any { it is BlockingUsageItem }
            viewState.setKeyUsagesWarningVisible(mHasBlockingUsages)
            if (mHasBlockingUsages) {
                viewState.showKeyUsages(list)
            }
        }
    }

    fun onExportPublicKeyToFile(uri: Uri) {
        presenterScope.launch {
            // Builds a throwaway model that carries only the public key for the exporter; the
            // callback reports success.
            mKeyFileExporter.exportPublicKey(SshKeyDBModel("", "", "", mKeyPublic), uri) {
                viewState.showPublicKeyExported()
            }
        }
    }

    /**
     * Checks the passphrase on mWorkDispatcher. Example: if the check takes 300 ms, the code waits
     * another 700 ms; at 1500 ms, remaining is negative and there is no wait.
     */
    fun onCheckPassphraseClicked() {
        presenterScope.launch {
            viewState.showPassphraseCheckProgress()
            val startTime = System.currentTimeMillis()
            val isPassphraseValid = withContext(mWorkDispatcher) {
                Keygen.resetPrivateKeyPassword(mKeyPrivate, mKeyPassword, null) != null
            }
            // After a successful check, the key is decoded again on the worker to get its public
            // key, fingerprint and type.
            val key: SshKey? = if (isPassphraseValid) {
                withContext(mWorkDispatcher) {
                    Keygen.resetPrivateKeyPassword(mKeyPrivate, mKeyPassword, null)
                }
            } else {
                null
            }
            // Keep the progress visible for at least one second
            val remaining = startTime + 1000L - System.currentTimeMillis()
            if (remaining > 0L) {
                delay(remaining)
            }
            if (!isPassphraseValid) {
                viewState.showWrongPassphraseError()
            } else {
                viewState.showPassphrase(mKeyPassword)
                val publicKey = key?.publicKey ?: ""
                // An empty derived public key leaves the current one in place.
                if (!TextUtils.isEmpty(publicKey)) {
                    mKeyPublic = publicKey
                    viewState.showPublicKey(publicKey)
                }
                viewState.showFingerprint(key?.fingerprint)
                if (key != null) {
                    mKeyType = resolveData(mKeyType, mKeyPrivate)
                    viewState.showKeyType(mKeyType)
                    val keyType = keyTypeMapper.mapKeyType(key.type)
                    viewState.updateKeyTypeSection(keyType)
                }
            }
        }
    }

    /**
     * Only a stored key (id not 0) whose hash differs from the baseline reports changes. The view
     * decides whether to ask for confirmation.
     */
    fun onBackPressed() {
        presenterScope.launch {
            val currentHash = keyHash
            val hasChanges = mSavedKeyHash != currentHash && sshKeyData.id != 0
            viewState.closeWithConfirmation(mSelectedVaultId, hasChanges)
        }
    }

    /**
     * Requires a private key, showing the error otherwise, and an editable key. The key is saved
     * before the move screen opens, so the move gets a stored database id.
     */
    fun onMoveClicked() {
        presenterScope.launch {
            if (!isPrivateKeyPresent(true) || !mIsEditable) {
                return@launch
            }
            val actionId = UUID.randomUUID().toString()
            mAnalyticsSession.trackCredentialsMoveStarted(
                CredentialsMoveStartedEvent(
                    CredentialAction.MOVE, ActionSource.EDIT_FORM, EntityType.PRIVATE_KEY, actionId,
                    DestinationVault.NOT_MINUSPERSONAL, OriginVault.PERSONAL
                )
            )
            mAnalyticsSession.trackMoveToVaultClicked()
            val model = saveCurrentKey()
            mAnalyticsSession.trackMoveFlowOpened(MoveOrigin.EDIT_KEYCHAIN, actionId)
            val entities = listOf(TypedEntityIdentifier(model.idInDatabase, model.javaClass))
            viewState.openMoveScreen(entities, actionId)
        }
    }

    fun onAddCertificateClicked(isFeatureLocked: Boolean) {
        presenterScope.launch {
            mAnalyticsSession.trackAddCredentialClicked(CredentialType.SSH_CERTIFICATE, Screen.EDIT_KEY_SCREEN)
            if (!isFeatureLocked) {
                viewState.showAddCertificateOptions()
            } else {
                viewState.showCertificatesPromo()
            }
        }
    }

    /**
     * Choosing the current vault only hides the picker. trackMoveStarted runs before
     * mSelectedVaultId changes and before the save, so the origin vault comes from the model's old
     * encryptedWith. The key is then saved into the new vault and handed to ModelMover, which
     * reports back through onMoved.
     */
    fun onVaultSelected(vaultFlowData: VaultFlowData) {
        presenterScope.launch {
            if (isSameVault(vaultFlowData)) {
                viewState.hideVaultPicker()
                return@launch
            }
            trackMoveStarted(orClean(vaultFlowData), vaultFlowData.encryptedWith == null)
            mSelectedVaultId = vaultFlowData.encryptedWith
            val model = saveCurrentKey()
            onKeySaved(model)
            ModelMover.moveModelsWithCallback(
                listOf(model),
                mSelectedVaultId,
                wayToMove = "editor_screen",
                callback = this@EditSshKeyPresenter
            )
            viewState.setKeyUsagesWarningVisible(false)
        }
    }

    fun onAddPrivateKeyClicked() {
        presenterScope.launch {
            mAnalyticsSession.trackAddCredentialClicked(CredentialType.SSH_KEY, Screen.EDIT_KEY_SCREEN)
            viewState.showAddPrivateKeyOptions()
        }
    }

    fun onCloseClicked() {
        presenterScope.launch {
            viewState.finishScreen()
        }
    }

    fun onHelpClicked() {
        presenterScope.launch {
            viewState.showHelp()
        }
    }

    fun onCopyCertificateClicked() {
        presenterScope.launch {
            mClipboardHelper.copyToClipboard("certificate", mKeyCertificate)
        }
    }

    fun onMoreClicked() {
        presenterScope.launch {
            viewState.showMoreMenu(mIsEditable, mCuttingProhibited)
        }
    }
}
