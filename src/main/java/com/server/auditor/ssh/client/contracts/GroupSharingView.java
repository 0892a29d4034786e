/*
 * Declares the MvpView calls for showing or hiding the delete, import, generate, passphrase, key
 * name and progress parts, setting a ProgressButton state, showing errors, titles and help topics,
 * and opening key editing with EditKeyData.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData;
import com.server.auditor.ssh.client.widget.ProgressButton;
import com.server.auditor.ssh.client.help.HelpTopic;

import moxy.MvpView;

public interface GroupSharingView extends MvpView {
    void setButtonState(ProgressButton.ProgressButtonState state);
    void hideProgress();
    void showLoading();
    void setDeleteVisible(boolean visible);
    void setImportVisible(boolean visible);
    void setGenerateVisible(boolean visible);
    void setPassphraseVisible(boolean visible);
    void setKeyNameVisible(boolean visible);
    void setProgressVisible(boolean visible);
    void showKeyTitle(String title);
    void showHelp(HelpTopic topic);
    void showPassphraseError(String error);
    /**
     * Public and private key errors arrive as two separate strings.
     */
    void showKeyPairError(String pub, String priv);
    void setSaveEnabled(boolean isEnabled);
    void showKeyGenerated();
    void showEditKey(EditKeyData keyData, String tempSharedTabTag);
    void closeDialog();
}
