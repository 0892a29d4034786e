/*
 * Declares the calls a Moxy presenter makes on the SSH key edit screen: loading, showing key data
 * and indexes, enabling, saving, visibility and closing.
 */
package com.server.auditor.ssh.client.contracts.sshkey;

import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData;

import moxy.MvpView;

public interface EditSshKeyView extends MvpView {
    void showKeyIndexes(Integer[] keyIndexes);
    void showEditKeyForm();
    void showEditKeyData(EditKeyData editData, String label);
    void showEditKeyLoading();
    void setEditKeyEnabled(boolean enabled);
    void setEditKeySaving(boolean saving);
    void showEditKeySaved();
    void setEditKeyVisible(boolean visible);
    void closeEditKey();
}
