/*
 * The sync switch reports to the presenter, while the two setting switches are read from and
 * written straight to the app's preferences. Continue asks the presenter to refresh the sync
 * state. The answers come in through showSyncState, showSetupScreen and showVaultScreen. Each of
 * these first stores the sync choice through TermiusApplication.setSyncEnabled, then either
 * finishes the activity or, through the presenter, leads on.
 */
package com.server.auditor.ssh.client.navigation.backupandsync

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.SecureSyncSetupView
import com.server.auditor.ssh.client.presenters.backupandsync.BackUpAndSyncSecureSyncSetupScreenPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The backup-and-sync setup step: the sync switch and the two synced settings (keys and identities,
 * agent forwarding). Continue stores the choice; a signed-in account with sync on goes on to the
 * sync's progress.
 */
class BackUpAndSyncSecureSyncSetupScreen : MvpAppCompatFragment(R.layout.back_up_and_sync_secure_sync_setup),
    SecureSyncSetupView {

    private val presenter by moxyPresenter { BackUpAndSyncSecureSyncSetupScreenPresenter() }

    /**
     * Looked up through requireView on every access, so it is usable only while the view exists.
     */
    private val syncToggle get() = requireView().findViewById<SwitchCompat>(R.id.sync_toggle)

    override fun initView() {
        val view = requireView()
        // Only this switch goes through the presenter; the other two are bound to preferences
        // directly by bindSetting.
        syncToggle.setOnCheckedChangeListener { _, checked -> presenter.updateSyncEnabled(checked) }
        // The identities key comes from resources and defaults to on; agent forwarding uses a
        // literal key and defaults to off.
        bindSetting(view.findViewById(R.id.sync_identities_toggle), getString(R.string.settings_key_sync_identities), true)
        bindSetting(view.findViewById(R.id.agent_forwarding_toggle), "use_ssh_agent_forwarding", false)
        view.findViewById<View>(R.id.continue_button).setOnClickListener { presenter.refreshSyncState() }
    }

    private fun bindSetting(toggle: SwitchCompat, key: String, default: Boolean) {
        val preferences = TermiusStorage.getInstance().preferences
        // The stored value is applied before the listener is attached, so showing it does not
        // write it back.
        toggle.isChecked = preferences.getBoolean(key, default)
        toggle.setOnCheckedChangeListener { _, checked -> preferences.edit().putBoolean(key, checked).apply() }
    }

    override fun setSyncToggle(enabled: Boolean) {
        // A change of state here fires the listener set in initView, so
        // presenter.updateSyncEnabled also hears the new value; setting the value the switch
        // already has fires nothing.
        syncToggle.isChecked = enabled
    }

    override fun setFirstToggleEnabled(enabled: Boolean) {
        requireView().findViewById<View>(R.id.sync_identities_toggle).isEnabled = enabled
    }

    override fun setSecondToggleEnabled(enabled: Boolean) {
        requireView().findViewById<View>(R.id.agent_forwarding_toggle).isEnabled = enabled
    }

    /**
     * Pushed with showStep, so Back from the progress step returns to this set-up screen.
     */
    override fun showSyncStarted() {
        (requireActivity() as BackUpAndSyncActivity).showStep(BackUpAndSyncProgressScreen())
    }

    /** Signed out: the choice is kept for when the account signs in. */
    override fun showSyncState(syncEnabled: Boolean) {
        TermiusApplication.setSyncEnabled(syncEnabled)
        navigateBack()
    }

    /** Signed in, data not in the cloud yet: with sync on, its first sync runs next. */
    override fun showSetupScreen() {
        TermiusApplication.setSyncEnabled(syncToggle.isChecked)
        // The choice is stored first; a checked switch then asks the presenter for
        // showSyncStarted, an unchecked one for showSyncDone.
        if (syncToggle.isChecked) presenter.showSyncStarted() else presenter.showSyncDone()
    }

    /** Signed in with the data already synced (signed in again): with sync on, a full sync brings it down. */
    override fun showVaultScreen() {
        TermiusApplication.setSyncEnabled(syncToggle.isChecked)
        if (syncToggle.isChecked) presenter.showSyncStarted() else presenter.showSyncDone()
    }

    override fun navigateBack() {
        requireActivity().finish()
    }
}
