/*
 * Declares the view contract that the SSH key list and key edit screens implement for their Moxy
 * presenters. Members with empty default bodies may be left unimplemented, and calls to them then
 * do nothing; every abstract member must be implemented. The lower block of default methods holds
 * no state. Each one turns a call named the way the edit presenter names it into one of the
 * screen's abstract calls, sometimes dropping arguments or fixing them to constants. Renaming or
 * retyping a screen method therefore means checking every default that forwards to it.
 */
package com.server.auditor.ssh.client.contracts.sshkey;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

import java.util.ArrayList;
import java.util.List;

import app.evletec.UsageItem;
import com.server.auditor.ssh.client.models.TypedEntityIdentifier;
import f7.KeyType;
import vaultflow.VaultFlowData;

import keyoptions.KeyOptions;
import moxy.MvpView;

public interface SshKeyListView extends MvpView {
    /**
     * The list is raw, so any element type compiles, and neither callers nor overrides get a type
     * check on the items.
     */
    default void showKeyList(List keyData) {}
    default void showKeyLabel(String label) {}
    default void showKeyGenerated() {}
    void showKeyRemoved(Long keyId);
    default void showKeyOption(boolean option, String label, boolean checked) {}
    void showKeyExport();
    default void showKeyImported() {}
    default void showKeyCopied(String copiedKey) {}
    default void showKeyComment(String comment) {}
    void showKeyFingerprint(String fingerprint);
    void showKeyDetails(Long keyId);
    void showKeyInfo(SshKeyDBModel sshKeyDBModel);
    default void showKeyUsage(Long usageId) {}
    void showSharedKey(String sharedKey);
    void showKeyTitle(String title);
    default void showKeySaved() {}
    default void removeKeyById(long keyId) {}
    default void showKeyConfirm() {}
    default void showKeyCancel() {}
    default void showKeyMenu(KeyOptions keyMenu) {}
    void hideKeyMenu();
    void showAddKeyButton();
    default void showLoadingKeys() {}
    default void hideKeyList() {}
    default void showKeyProgress() {}
    default void showKeyDone() {}
    default void showKeyStatus(String status) {}
    /**
     * The groups list is typed List<Object>, and showVaultSelector passes its vault data through
     * here as a fresh ArrayList copy.
     */
    void setKeyGroups(boolean enabled, List<Object> groups);
    default void showKeyErrorText(String errorText) {}
    void showKeyRetry();
    void showKeyHint(String hint);
    void showKeyWarning();
    void showNoKeys();
    default void finishKeyAction() {}
    default void refreshKeys() {}
    default void showKeyLock() {}
    default void showFilterText(String filterText) {}
    void showEmptyKeys();
    void clearSelection();
    default void onKeysLoaded() {}
    default void showKeyPassword(String password) {}
    default void showPassphraseDialog(String passphrase, boolean requiresConfirmation) {}
    default void setKeyPinned(boolean pinned) {}
    default void showKeyEditor() {}
    default void hideKeyEditor() {}
    void setKeyFavorite(Long keyId, boolean isFavorite);
    /**
     * openMoveScreen also reaches this method, passing the entity identifiers as filteredKeys and
     * its action id as filterText.
     */
    void showKeysFiltered(List<Object> filteredKeys, String filterText);
    default void showKeyPair(String publicKey, String privateKey) {}
    default void showKeyPath(String path) {}
    default void setPermissions(boolean canRead, boolean canWrite) {}
    default void setVisibility(boolean canView, boolean canEdit) {}
    void setReadOnly(boolean readOnly);
    default void showKeyOptions(KeyOptions keyOptions) {}
    default void setKeyEncrypted(boolean encrypted) {}
    default void setDeleteEnabled(boolean enabled) {}
    void setShareEnabled(boolean enabled);
    default void setBackupEnabled(boolean enabled) {}
    void setLockVisible(boolean visible);
    void setEditMode(boolean editMode);
    default void setSelectionState(boolean selected, boolean allSelected) {}
    default void setProgressVisible(boolean visible) {}
    default void showKeyDeleted(Long keyId) {}
    void setAutoLoad(boolean autoLoad);
    void showSyncStarted();
    void hideSyncDialog();
    default void setSyncEnabled(boolean enabled) {}
    default void setSelectAllEnabled(boolean enabled) {}
    void setImportEnabled(boolean enabled);
    default void navigateBack() {}

    // The edit screen's own view calls (the screen implements them under these names).
    void hideKeyboard();
    void setPassphraseLayoutVisible(boolean visible);
    void setPrivateKeyItemVisible(boolean visible);
    void showCertificate(String certificate);
    void showPrivateKey(String privateKey, boolean concealed);
    void updateCertificateUi();
    void setTitlePlaceholder(String placeholder);
    void showPublicKeySavedMessage();
    void finishWithKeyId(long keyId);
    /**
     * keytypes.KeyType is written out in full because the imported f7.KeyType holds the simple
     * name; the two are separate types.
     */
    void showPrivateKeyType(keytypes.KeyType sshKeyType);
    void showCertificateKeyType(keytypes.KeyType sshKeyType);
    void collapseCertificate();
    void showMoreActionsMenu(boolean deletable);
    void showKeysState(boolean deletable, boolean replaceable);
    void showPrivateKeyMenu();
    void showPassphraseMenu(boolean deletable);
    void showAddSshKeySheet();
    void showTitleHint(String text);
    void copyPrivateKeyToClipboard(String key);
    void copyCertificateToClipboard(String certificate);
    void copyPublicKeyToClipboard(String publicKey);
    void exportPublicKey(String title, String publicKey);
    void onSshKeyLoaded(SshKeyDBModel sshKeyDBModel);
    void showKeyInfoDialog(boolean isShared, String title, boolean isEditable);
    void showAttachedContainers(List<Object> containers);
    void setSelectedVault(Long vaultId);
    void revealPassphraseValue();
    void expandPrivateKey();
    void setAttachedListExpanded(boolean expanded);
    void initView(boolean privateKeysEnabled, boolean certificateUpgradeRequired);
    void showPassphraseValidating();
    void requestKeyUiUpdate();
    void setAddPrivateKeyVisible(boolean visible);
    void setCertificatePanelState(boolean visible, boolean upgradeRequired);
    void finishCanceled();
    void resetPassphrase();
    void showIncorrectPassphrase();
    void continueVaultFlow(VaultFlowData vaultFlowData);
    void showKeyName(String keyName);
    void showPublicKeySaveFailedMessage();
    void openKeyChooser();
    void openCertificateChooser();
    void setSaveEnabled(boolean enabled);
    void showPrivateKeyMaterial(String privateKey);
    void showSyncCancel();
    void showDoneAttachKeys();
    void showKeysUsage(Long count);
    void showKeyPair();
    void onSelectionCancelled();

    // What the edit presenter calls, joined to the screen's names where the screen has them.
    default void setupEditor(boolean editable, boolean cuttingProhibited) { initView(editable, false); }
    default void showLabel(String label) { showKeyName(label); }
    default void showLabelHint(String hint) { showTitleHint(hint); }
    /**
     * Edit mode is set to true only for KeyType.Unrecognized; every other value, and null, passes
     * false.
     */
    default void showKeyTypeBadge(KeyType keyType) { setEditMode(keyType == KeyType.Unrecognized); }
    void updateKeyTypeSection(KeyType keyType);
    default void showKeyType(String type) { showSharedKey(type); }
    void showFingerprint(String fingerprint);
    /**
     * This overload takes one argument and goes to showPrivateKeyMaterial, not to the two-argument
     * showPrivateKey with the concealed flag.
     */
    default void showPrivateKey(String privateKey) { showPrivateKeyMaterial(privateKey); }
    default void setPrivateKeySectionVisible(boolean visible) { setPrivateKeyItemVisible(visible); }
    void setPrivateKeyActionsVisible(boolean visible);
    default void showPublicKey(String publicKey) { showKeyFingerprint(publicKey); }
    default void setAddCertificateButtonVisible(boolean visible) { setReadOnly(visible); }
    default void setAddPrivateKeyButtonVisible(boolean visible) { setAddPrivateKeyVisible(visible); }
    void setVaultActionsEnabled(boolean enabled);
    default void setDeleteButtonVisible(boolean visible) { setShareEnabled(visible); }
    void showInvalidPrivateKeyError(String privateKey);
    void showInvalidCertificateError(String certificate);
    /**
     * cuttingProhibited is dropped, and upgradeRequired is always false, so this path never shows
     * the upgrade state.
     */
    default void setCertificateSectionVisible(boolean visible, boolean cuttingProhibited) { setCertificatePanelState(visible, false); }
    void showCertificateExpiration(Long validBefore);
    void setCertificateInvalid(boolean invalid);
    default void showPassphrase(String passphrase) { showKeyTitle(passphrase); }
    default void setPassphraseRequired(boolean required) { setPassphraseLayoutVisible(required); }
    /**
     * The vaults are copied into a new ArrayList<Object> to fit the List<Object> parameter; a null
     * vaults list makes the ArrayList constructor throw NullPointerException.
     */
    default void showVaultSelector(boolean visible, List<VaultFlowData> vaults) { setKeyGroups(visible, new ArrayList<Object>(vaults)); }
    default void setCurrentVault(Long vaultId) { setSelectedVault(vaultId); }
    void lockVaultSelector(Long vaultId);
    void showExportPublicKeyScreen(boolean isShared, String title, boolean canExport);
    /**
     * Only the editable flag is used, to toggle the passphrase layout; privateKey is not passed
     * on.
     */
    default void showDerivePublicKeyScreen(String privateKey, boolean editable) { setPassphraseLayoutVisible(editable); }
    default void showPrivateKeyRequiredError() { hideSyncDialog(); }
    /**
     * The two-argument showPassphraseDialog above does nothing by default, while this no-argument
     * form always makes the passphrase layout visible.
     */
    default void showPassphraseDialog() { setPassphraseLayoutVisible(true); }
    /**
     * True expands the private key section and false calls showNoKeys, so the two states reach two
     * different screen methods.
     */
    default void setKeyOptionsVisible(boolean visible) { if (visible) expandPrivateKey(); else showNoKeys(); }
    default void finishScreen() { finishCanceled(); }
    default void showDeleteKeyDialog() { clearSelection(); }
    default void showKeyInUseDialog() { showSyncCancel(); }
    default void openCertificateFilePicker() { openCertificateChooser(); }
    default void openPrivateKeyFilePicker() { openKeyChooser(); }
    void showCertificateInfo();
    void showFidoInfo();
    /**
     * The editable flag is dropped, so the menu opens the same way in both cases.
     */
    default void showPrivateKeyMenu(boolean editable) { showPrivateKeyMenu(); }
    void showKeyTypeInfo();
    void openPrivateKeyPasteScreen();
    void openCertificatePasteScreen();
    /**
     * hideVaultPicker also ends in showDoneAttachKeys, so the screen receives the same call for
     * both events.
     */
    default void showMoveCompleted() { showDoneAttachKeys(); }
    /**
     * showAddPrivateKeyOptions forwards to the same sheet, so an override of showAddSshKeySheet
     * changes both.
     */
    default void openKeyGenerator() { showAddSshKeySheet(); }
    /**
     * The arguments are fixed to deletable true and replaceable false.
     */
    default void showCertificateMenu() { showKeysState(true, false); }
    /**
     * Calls the one-argument overload with deletable fixed to true.
     */
    default void showPassphraseMenu() { showPassphraseMenu(true); }
    void showPublicKeyInfo();
    default void showAddCertificateOptions() { showEmptyKeys(); }
    void sharePublicKey(String title, String publicKey);
    default void finishWithResult(long keyId) { finishWithKeyId(keyId); }
    void openVaultPicker(Long vaultId);
    default void showPublicKeyFullScreen(String publicKey) { showKeyWarning(); }
    /**
     * The editable flag is dropped, and the call becomes the screen's export action.
     */
    default void showPublicKeyMenu(boolean editable) { showKeyExport(); }
    void showCertificatesPromo();
    default void setKeyUsagesWarningVisible(boolean visible) { setAutoLoad(visible); }
    void showKeyUsages(ArrayList<UsageItem> usages);
    /**
     * Reports a successful export through the same message that a public key save uses.
     */
    default void showPublicKeyExported() { showPublicKeySavedMessage(); }
    default void showPassphraseCheckProgress() { showPassphraseValidating(); }
    default void showWrongPassphraseError() { showIncorrectPassphrase(); }
    void closeWithConfirmation(Long vaultId, boolean hasChanges);
    /**
     * The identifiers are copied into a new ArrayList<Object>, and actionId is passed where the
     * filter text goes; a null list throws NullPointerException.
     */
    default void openMoveScreen(List<TypedEntityIdentifier> entities, String actionId) { showKeysFiltered(new ArrayList<Object>(entities), actionId); }
    default void hideVaultPicker() { showDoneAttachKeys(); }
    default void showAddPrivateKeyOptions() { showAddSshKeySheet(); }
    void showHelp();
    /**
     * Only editable reaches showMoreActionsMenu, where it is taken as deletable; cuttingProhibited
     * is dropped.
     */
    default void showMoreMenu(boolean editable, boolean cuttingProhibited) { showMoreActionsMenu(editable); }
}
