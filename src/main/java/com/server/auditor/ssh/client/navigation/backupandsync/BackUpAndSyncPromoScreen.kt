/*
 * A Moxy view for BackUpAndSyncPromoScreenPresenter: its three buttons go to the presenter, which
 * answers through the navigation methods. Moving on uses the host's showStep, so Back returns to
 * the promo, while finishFlow closes the whole activity.
 */
package com.server.auditor.ssh.client.navigation.backupandsync

import android.view.View
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.VaultNavigationView
import com.server.auditor.ssh.client.presenters.backupandsync.BackUpAndSyncPromoScreenPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The backup-and-sync promo: continue to the sync set-up, read how the vault is secured, or not now. */
class BackUpAndSyncPromoScreen : MvpAppCompatFragment(R.layout.back_up_and_sync_promo), VaultNavigationView {

    private val presenter by moxyPresenter { BackUpAndSyncPromoScreenPresenter() }

    override fun initView() {
        val view = requireView()
        // Continue calls completePromo, the secure-vault button calls showSetupPrompt, and not-now
        // calls showPromo, as the presenter's names stand.
        view.findViewById<View>(R.id.continue_button).setOnClickListener { presenter.completePromo() }
        view.findViewById<View>(R.id.secure_vault_button).setOnClickListener { presenter.showSetupPrompt() }
        view.findViewById<View>(R.id.not_now_button).setOnClickListener { presenter.showPromo() }
    }

    /**
     * The host must be a BackUpAndSyncActivity, or the cast throws ClassCastException; the same
     * holds for the next method.
     */
    override fun navigateToSecureVaultScreen() {
        (requireActivity() as BackUpAndSyncActivity).showStep(BackUpAndSyncSecureVaultScreen())
    }

    override fun navigateToSecureSyncSetupScreen() {
        (requireActivity() as BackUpAndSyncActivity).showStep(BackUpAndSyncSecureSyncSetupScreen())
    }

    override fun finishFlow() {
        requireActivity().finish()
    }
}
