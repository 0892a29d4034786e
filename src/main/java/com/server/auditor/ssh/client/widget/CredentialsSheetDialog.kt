package com.server.auditor.ssh.client.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.server.auditor.ssh.client.R
import vault.sharing.VaultRepository
import vaultflow.VaultFlowData

/**
 * The bottom sheet that picks the vault items go to: one row per vault, the one they are in
 * marked. Picking a row closes the sheet and hands the flow data back to the listener with that
 * vault's encryption id. Where a team vault may be created, a row offers to set one up.
 */
class CredentialsSheetDialog(
    private val flowData: VaultFlowData,
    private val hasLinkedHosts: Boolean = false,
    private val listener: LoadingView,
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.credentials_sheet_dialog, container, false)
        val vaultList = root.findViewById<LinearLayout>(R.id.vault_list)
        for (vault in VaultRepository.getVaults()) {
            val row = inflater.inflate(R.layout.credentials_sheet_vault_row, vaultList, false) as TextView
            // The repository keeps no vault names; a team vault is shown by its id.
            row.text = vault.encryptedWith?.let { getString(R.string.team_vault_name, it) } ?: getString(R.string.personal_vault)
            row.isSelected = vault.encryptedWith == flowData.encryptedWith
            row.setOnClickListener { onVaultPicked(vault.encryptedWith) }
            vaultList.addView(row)
        }
        root.findViewById<View>(R.id.linked_hosts_note).visibility = if (hasLinkedHosts) View.VISIBLE else View.GONE
        val setupRow = root.findViewById<View>(R.id.setup_team_vault)
        setupRow.visibility = if (flowData.canCreateVault) View.VISIBLE else View.GONE
        setupRow.setOnClickListener {
            dismiss()
            listener.showLoading()
        }
        return root
    }

    private fun onVaultPicked(encryptedWith: Long?) {
        dismiss()
        listener.setOnLoadingListener(flowData.copy(encryptedWith = encryptedWith))
    }

    /** Called by the screen once the items' move is done: closes the sheet if it is still open. */
    fun onMoveFinished() {
        if (isAdded) dismissAllowingStateLoss()
    }

    /** Lists the vaults again, as after a team vault was set up while the sheet is open. */
    fun refreshVaults() {
        val vaultList = view?.findViewById<LinearLayout>(R.id.vault_list) ?: return
        vaultList.removeAllViews()
        for (vault in VaultRepository.getVaults()) {
            val row = layoutInflater.inflate(R.layout.credentials_sheet_vault_row, vaultList, false) as TextView
            row.text = vault.encryptedWith?.let { getString(R.string.team_vault_name, it) } ?: getString(R.string.personal_vault)
            row.isSelected = vault.encryptedWith == flowData.encryptedWith
            row.setOnClickListener { onVaultPicked(vault.encryptedWith) }
            vaultList.addView(row)
        }
    }
}
