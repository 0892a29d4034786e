/*
 * Continue goes to presenter.disableVault and back goes to showVault. The presenter answers by
 * either popping this step, returning to the step that pushed it, or pushing the sync set-up
 * through the host's showStep.
 */
package com.server.auditor.ssh.client.navigation.backupandsync

import android.view.View
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.SecureSyncNavigationView
import com.server.auditor.ssh.client.presenters.backupandsync.BackUpAndSyncSecureVaultScreenPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** How the vault is secured before it is synced: continue to the sync set-up, or back to the promo. */
class BackUpAndSyncSecureVaultScreen : MvpAppCompatFragment(R.layout.back_up_and_sync_secure_vault),
    SecureSyncNavigationView {

    private val presenter by moxyPresenter { BackUpAndSyncSecureVaultScreenPresenter() }

    override fun initView() {
        val view = requireView()
        view.findViewById<View>(R.id.continue_button).setOnClickListener { presenter.disableVault() }
        view.findViewById<View>(R.id.back_button).setOnClickListener { presenter.showVault() }
    }

    override fun navigateBack() {
        // Pops the entry that showStep added, so the promo shows again when it was the promo that
        // opened this step.
        parentFragmentManager.popBackStack()
    }

    override fun navigateToSecureSyncSetupScreen() {
        (requireActivity() as BackUpAndSyncActivity).showStep(BackUpAndSyncSecureSyncSetupScreen())
    }
}
