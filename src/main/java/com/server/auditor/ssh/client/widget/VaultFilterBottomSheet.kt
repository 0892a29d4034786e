/*
 * Shows a bottom-sheet dialog that lists vaults as checkable rows, driven by a Moxy presenter
 * built with includeAll. The presenter calls the view methods: updateVaultsList builds or
 * refreshes rows, updateSelectedVaultsCounter and showTeamPromoFlow pass their data to the
 * callback, and navigateUp dismisses the sheet. Row checks come back through onVaultChecked and
 * the done text through onAddClicked, and both are relayed to the presenter. The binding exists
 * only between onCreateView and onDestroyView, and each presenter-facing method wraps its work in
 * repeatOnStarted.
 */
package com.server.auditor.ssh.client.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.server.auditor.ssh.client.contracts.vaults.VaultListView
import com.server.auditor.ssh.client.presenters.vaults.VaultsFilterPresenter
import app.ui.binding.VaultsFilterBottomSheetBinding
import app.lifecycle.repeatOnStarted
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.MoxyKtxDelegate

class VaultFilterBottomSheet(
    private val callback: com.server.auditor.ssh.client.widget.ProgressView,
    private val includeAll: Boolean,
) : MvpBottomSheetDialogFragment(),
    com.server.auditor.ssh.client.contracts.vaults.VaultListView,
    VaultFilterItemView.VaultCheckedCallback {
    /**
     * Non-null only between onCreateView and onDestroyView; read through requireBinding, which
     * throws outside that window.
     */
    private var binding: VaultsFilterBottomSheetBinding? = null

    companion object

    private val requireBinding: VaultsFilterBottomSheetBinding
        get() = binding ?: throw IllegalStateException()

    /**
     * Moxy stores the presenter under the class name plus ".presenter", and the lambda builds it
     * with this sheet's includeAll.
     */
    private val presenterDelegate =
        MoxyKtxDelegate(
            mvpDelegate,
            com.server.auditor.ssh.client.presenters.vaults.VaultsFilterPresenter::class.java.name + ".presenter",
        ) {
            com.server.auditor.ssh.client.presenters.vaults
                .VaultsFilterPresenter(includeAll)
        }

    private val presenter: com.server.auditor.ssh.client.presenters.vaults.VaultsFilterPresenter by presenterDelegate

    /**
     * Scans only the direct VaultFilterItemView children of vaultsListSection and returns the
     * first whose item has this id, or null.
     */
    private fun findItemViewByVaultId(vaultId: Long): VaultFilterItemView? {
        return requireBinding.vaultsListSection
            .children
            .filterIsInstance<VaultFilterItemView>()
            .firstOrNull {
                it.currentVaultFilterItem.vaultId == vaultId
            }
    }

    /**
     * Handler for the done text: asks the presenter for its loading state and does not use the
     * clicked view.
     */
    private fun onAddClicked(view: View) {
        presenter.showLoadingState()
    }

    /**
     * Starts loading on the callback before the sheet is dismissed.
     */
    override fun showTeamPromoFlow() {
        repeatOnStarted {
            callback.showLoading()
            dismiss()
        }
    }

    override fun initView() {
        repeatOnStarted {
            requireBinding.doneText.setOnClickListener { onAddClicked(it) }
        }
    }

    override fun updateSelectedVaultsCounter(selectedItemsCount: Int) {
        repeatOnStarted {
            callback.setProgress(selectedItemsCount)
        }
    }

    override fun navigateUp() {
        repeatOnStarted {
            dismiss()
        }
    }

    override fun onVaultChecked(vaultFilterItemModel: VaultFilterItemView.VaultFilterItemModel) {
        repeatOnStarted {
            presenter.onVaultItemClick(vaultFilterItemModel)
        }
    }

    /**
     * Forces the sheet fully expanded, so the list opens without a collapsed peek state.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheet = (dialog as BottomSheetDialog).behavior
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment adds the returned root itself.
        binding = VaultsFilterBottomSheetBinding.inflate(layoutInflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed views be released while the fragment instance
        // stays alive.
        binding = null
    }

    /**
     * Matches rows by vault id and never removes any: with rows for vaults 1 and 2, an update
     * carrying 2 and 3 refreshes 2 in place, appends a row for 3 and leaves 1 as it is.
     */
    override fun updateVaultsList(vaultFilterItems: List<VaultFilterItemView.VaultFilterItemModel>) {
        repeatOnStarted {
            val context = requireContext()
            vaultFilterItems.forEach { vaultFilterItem ->
                val existingItem = findItemViewByVaultId(vaultFilterItem.vaultId)
                if (existingItem != null) {
                    existingItem.updateVaultFilterItem(vaultFilterItem)
                } else {
                    val newSequestrationView =
                        VaultFilterItemView(
                            context = context,
                            vaultFilterItemModel = vaultFilterItem,
                            callback = this@VaultFilterBottomSheet
                        )
                    requireBinding.vaultsListSection.addView(newSequestrationView)
                }
            }
        }
    }
}
