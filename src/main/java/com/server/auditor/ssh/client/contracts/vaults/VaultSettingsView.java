/*
 * Contract for a vault settings screen: setup, title, showing and closing the settings, and
 * reporting save success or error.
 */
package com.server.auditor.ssh.client.contracts.vaults;

import moxy.MvpView;

public interface VaultSettingsView extends MvpView {
    void initView();

    void showSettingsTitle(String folderTitle);

    void showSettings();

    void closeSettings();

    void showSaveSuccess();

    void showSaveError();
}
