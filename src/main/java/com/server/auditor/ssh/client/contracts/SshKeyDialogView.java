/*
 * Lists the calls its presenter makes on the key dialog: visibility setters for its parts, the
 * button and save states, messages, and the hand-off to the key editor. SshKeyDialogViewState
 * decides for each call whether a view that attaches later gets it again.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.help.HelpTopic;
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData;
import com.server.auditor.ssh.client.widget.ProgressButton;

import moxy.MvpView;

/**
 * View contract of the FIDO2 key generation screen (GenerateWebAuthnKey): its presenter drives the
 * form (name, passphrase, the user-verification option, the generate button), the security key's
 * registration and the step to the key editor.
 */
public interface SshKeyDialogView extends MvpView {

    /**
     * Takes the ProgressButton's own state type, which the view applies as given.
     */
    void setButtonState(ProgressButton.ProgressButtonState state);

    /** Enables the user-verification option row. */
    void setKeyNameVisible(boolean visible);

    /** Enables the passphrase field and its visibility toggle. */
    void setGenerateVisible(boolean visible);

    /** Enables the close button. */
    void setPassphraseVisible(boolean visible);

    /** Enables the key name field. */
    void setImportVisible(boolean visible);

    /** Shows the no-network notice. */
    void setDeleteVisible(boolean visible);

    /** Checks the user-verification option. */
    void setProgressVisible(boolean visible);

    /**
     * Takes a HelpTopic rather than text; the view state runs it once.
     */
    void showHelp(HelpTopic errorMessage);

    /** The name a key gets when the name field is left empty. */
    void showKeyTitle(String placeholder);

    /** Puts the key name into the name field. */
    void showPassphraseError(String keyName);

    /** Asks the security key to make a credential for this key id and name. */
    void showKeyPairError(String keyUniqueId, String keyName);

    /** Shows the passphrase in plain text. */
    void showLoading();

    /** Masks the passphrase. */
    void showKeyGenerated();

    /**
     * Hands EditKeyData and funnelId on together; the view state runs it once.
     */
    void showEditKey(EditKeyData editKeyData, String funnelId);

    /** Attaches the form's listeners. */
    void closeDialog();

    /** Leaves the flow without a key. */
    void hideProgress();

    /**
     * Kept by the view state, so a re-created view gets the latest enabled state.
     */
    void setSaveEnabled(boolean isEnabled);
}
