package com.server.auditor.ssh.client.contracts.sshkey;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

import java.util.List;

import keyoptions.KeyOptions;
import moxy.MvpView;

public interface SshKeyListView extends MvpView {
    /**
     * The list is a raw type, so the element type is fixed only by agreement between the presenter
     * and the view.
     */
    void showKeyList(List keyData);
    void showKeyLabel(String label);
    void showKeyGenerated();
    void showKeyRemoved(Long keyId);
    void showKeyOption(boolean option, String label, boolean checked);
    void showKeyExport();
    void showKeyImported();
    void showKeyCopied(String copiedKey);
    void showKeyComment(String comment);
    void showKeyFingerprint(String fingerprint);
    void showKeyDetails(Long keyId);
    void showKeyInfo(SshKeyDBModel sshKeyDBModel);
    void showKeyUsage(Long usageId);
    void showSharedKey(String sharedKey);
    void showKeyTitle(String title);
    void showKeySaved();
    /**
     * This takes a primitive long, unlike the Long ids elsewhere in this interface, so a caller
     * can never pass null here.
     */
    void removeKeyById(long keyId);
    void showKeyConfirm();
    void showKeyCancel();
    void showKeyMenu(KeyOptions keyMenu);
    void hideKeyMenu();
    void showAddKeyButton();
    void showLoadingKeys();
    void hideKeyList();
    void showKeyProgress();
    void showKeyDone();
    void showKeyStatus(String status);
    /**
     * The groups list is raw as well; the boolean is passed in the same call as the groups it
     * applies to.
     */
    void setKeyGroups(boolean enabled, List groups);
    void showKeyErrorText(String errorText);
    void showKeyRetry();
    void showKeyHint(String hint);
    void showKeyWarning();
    void showNoKeys();
    void finishKeyAction();
    void refreshKeys();
    void showKeyLock();
    void showFilterText(String filterText);
    void showEmptyKeys();
    void clearSelection();
    void onKeysLoaded();
    void showKeyPassword(String password);
    /**
     * The passphrase and the confirmation flag travel together, so the dialog gets both from a
     * single call.
     */
    void showPassphraseDialog(String passphrase, boolean requiresConfirmation);
    void setKeyPinned(boolean pinned);
    void showKeyEditor();
    void hideKeyEditor();
    void setKeyFavorite(Long keyId, boolean isFavorite);
    /**
     * The filter text is passed with its result list, so the view receives both in one call.
     */
    void showKeysFiltered(List filteredKeys, String filterText);
    /**
     * Both halves of the pair arrive as plain strings, including the private key.
     */
    void showKeyPair(String publicKey, String privateKey);
    void showKeyPath(String path);
    void setPermissions(boolean canRead, boolean canWrite);
    void setVisibility(boolean canView, boolean canEdit);
    void setReadOnly(boolean readOnly);
    void showKeyOptions(KeyOptions keyOptions);
    void setKeyEncrypted(boolean encrypted);
    void setDeleteEnabled(boolean enabled);
    void setShareEnabled(boolean enabled);
    void setBackupEnabled(boolean enabled);
    void setLockVisible(boolean visible);
    void setEditMode(boolean editMode);
    void setSelectionState(boolean selected, boolean allSelected);
    void setProgressVisible(boolean visible);
    void showKeyDeleted(Long keyId);
    void setAutoLoad(boolean autoLoad);
    void showSyncStarted();
    void hideSyncDialog();
    void setSyncEnabled(boolean enabled);
    void setSelectAllEnabled(boolean enabled);
    void setImportEnabled(boolean enabled);
    void navigateBack();
}
