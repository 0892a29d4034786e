package com.server.auditor.ssh.client.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.lifecycle.repeatOnStarted
import app.ui.binding.VaultSelectorBottomSheetBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.vaults.VaultTeamPromoView
import com.server.auditor.ssh.client.presenters.vaults.VaultsSelectorPresenter
import com.server.auditor.ssh.client.room.VaultRecord
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.MoxyKtxDelegate
import vaultflow.VaultFlowData

/**
 * The bottom sheet that picks the vault items go to, as [VaultsSelectorPresenter] lists them: the
 * account's vaults for a team member, otherwise the personal vault and the team vault offer. The
 * vault they are in is marked. Picking a vault closes the sheet and hands the flow data back to
 * the listener with that vault's encryption id (null for the personal vault); the team vault
 * offer goes to the listener's team vault set-up.
 */
class CredentialsSheetDialog(
    private val flowData: VaultFlowData,
    private val hasLinkedHosts: Boolean = false,
    private val listener: LoadingView,
) : MvpBottomSheetDialogFragment(), VaultTeamPromoView {

    private val presenter: VaultsSelectorPresenter by MoxyKtxDelegate(
        mvpDelegate,
        VaultsSelectorPresenter::class.java.name + ".presenter",
    ) { VaultsSelectorPresenter(flowData.copy()) }

    private var binding: VaultSelectorBottomSheetBinding? = null
    private var vaults: List<VaultRecord> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return VaultSelectorBottomSheetBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun initView() {
        repeatOnStarted {
            val views = binding ?: return@repeatOnStarted
            views.movingInfo.visibility = if (hasLinkedHosts) View.VISIBLE else View.GONE
            views.doneText.setOnClickListener { dismiss() }
        }
    }

    override fun updateVaultsList(vaults: List<VaultRecord>) {
        this.vaults = vaults
        repeatOnStarted {
            val list = binding?.vaultsListSection ?: return@repeatOnStarted
            list.removeAllViews()
            for (vault in vaults) {
                val row = layoutInflater.inflate(R.layout.credentials_sheet_vault_row, list, false) as TextView
                row.text = vault.name
                row.isSelected = encryptedWithOf(vault) == flowData.encryptedWith
                // Outside a team the team vault is an offer, not a vault to pick.
                row.setOnClickListener { presenter.selectVault(vault, presenter.isPersonalOnlyMode() && encryptedWithOf(vault) != null) }
                list.addView(row)
            }
        }
    }

    override fun markVaultAsSelected(vaultId: Long?) {
        repeatOnStarted {
            val picked = vaults.firstOrNull { it.id == vaultId } ?: return@repeatOnStarted
            dismiss()
            listener.setOnLoadingListener(flowData.copy(encryptedWith = encryptedWithOf(picked)))
        }
    }

    override fun showUpgradeToTeamPromoScreen() {
        repeatOnStarted {
            dismiss()
            listener.showLoading()
        }
    }

    override fun showSuccessScreen() {
        repeatOnStarted {
            binding?.successLayout?.visibility = View.VISIBLE
        }
    }

    /** Items of the personal vault (its row, or the offer's personal row) carry no encryption id. */
    private fun encryptedWithOf(vault: VaultRecord): Long? =
        if (vault.isPersonal || vault.id == PERSONAL_VAULT_OFFER_ID) null else vault.id

    /** Called by the screen once the items' move is done: closes the sheet if it is still open. */
    fun onMoveFinished() {
        if (isAdded) dismissAllowingStateLoss()
    }

    /** Draws the vault rows again, as after a failed move while the sheet is open. */
    fun refreshVaults() {
        if (isAdded) updateVaultsList(vaults)
    }

    private companion object {
        /** The id of the personal vault in the list shown outside a team. */
        const val PERSONAL_VAULT_OFFER_ID = -1024L
    }
}
