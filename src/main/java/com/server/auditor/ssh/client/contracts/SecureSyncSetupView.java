/*
 * The presenter sets the three switches one by one and moves on with showSetupScreen,
 * showVaultScreen or navigateBack; the view state decides which calls reach a re-created view.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * Moxy view contract of the backup-and-sync setup step: the sync switch, the two synced-settings
 * switches beside it, and where the step leads.
 */
public interface SecureSyncSetupView extends MvpView {

    void initView();

    void setSyncToggle(boolean enabled);

    void setFirstToggleEnabled(boolean enabled);

    void setSecondToggleEnabled(boolean enabled);

    void showSyncStarted();

    void showSyncState(boolean syncEnabled);

    void showSetupScreen();

    void showVaultScreen();

    void navigateBack();
}
