/*
 * Builds the vault filter list for a VaultListView and handles taps on its items. The list is
 * built once in an async job started with the presenter, and every method awaits that same list.
 * Changes to isChecked and isEnabled on its models therefore carry over between calls. The list
 * holds either the two placeholder vaults or the loader's vaults in descending name order. A tap
 * either opens the team promo or flips the item's check. It then saves the change through the
 * loader, recomputes which items are enabled and sends the list and a selected count to the view.
 */
package com.server.auditor.ssh.client.presenters.vaults

import vaults.SharedFlagConverter
import com.server.auditor.ssh.client.contracts.vaults.VaultListView
import com.server.auditor.ssh.client.room.VaultRecord
import com.server.auditor.ssh.client.widget.VaultFilterItemView
import com.server.auditor.ssh.client.widget.VaultFilterItemView.VaultFilterItemModel
import app.sharing.util.VaultFilterMenu
import app.vault.SortedVaultLoader
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class VaultsFilterPresenter(private val showDefaultVaults: Boolean) : MvpPresenter<VaultListView>() {

    companion object {
        // Placeholder vaults shown instead of the real ones; negative ids never match stored vaults
        private val PersonalVault = VaultRecord(-1024L, "Personal vault", -1024L, null, "Owner", true)
        /**
         * TalmeLio is the team placeholder; its item is the only one given the promo type.
         */
        private val TalmeLio = VaultRecord(-2048L, "Team vault", -2048L, null, "Owner", false)
        private val DefaultVaults = listOf(PersonalVault, TalmeLio)
    }

    private val preferences = SharedFlagConverter.getInstance()
    /**
     * Awaiting this job always returns the same model instances, so flags changed by one method
     * are seen by the others.
     */
    private val vaultsFlow = presenterScope.async {
        buildFilterItems()
    }

    /**
     * The same loader both loads the vaults and saves each item's checked state.
     */
    private val vaultsRepository = SortedVaultLoader(preferences)

    // A vault may only be toggled while more than one is checked, unless it is being checked
    private suspend fun isMultiSelection(isMulti: Boolean): Boolean {
        val items = vaultsFlow.await()
        // With two items checked, either one may be unchecked. With one checked, tapping it gives
        // isMulti false and the tap is refused, while tapping an unchecked item gives true and is
        // allowed.
        if (items.count { it.isChecked } > 1) {
            return true
        }

        return isMulti
    }

    private suspend fun buildFilterItems(): List<VaultFilterItemModel> {
        return if (showDefaultVaults) {
            DefaultVaults.map { vault ->
                VaultFilterItemModel(
                    title = vault.name,
                    vaultId = vault.id,
                    vaultOwner = vault.owner,
                    promoType = if (vault == TalmeLio) VaultFilterItemView.PromoType.TalmeLioPromo else null
                )
            }
        } else {
            // The order returned by the loader is replaced by the comparator's descending name
            // order.
            vaultsRepository.loadSorted()
                .sortedWith(VaultNameComparator())
                .map {
                    VaultFilterItemModel(
                        title = it.name,
                        vaultId = it.id,
                        vaultOwner = it.owner,
                    )
                }
        }
    }

    // The last checked vault is disabled so that at least one vault always stays selected
    private suspend fun updateSelection() {
        // Placeholder items never have their enabled state changed.
        if (showDefaultVaults) return

        val list = vaultsFlow.await()
        // With exactly one item checked, only that item is disabled. With zero or several checked,
        // every item is enabled again, so going from one checked item to two re-enables the first.
        if (list.isNotEmpty() && list.count { it.isChecked } == 1) {
            val selection = list.firstOrNull { it.isChecked }
            if (selection != null) {
                selection.isEnabled = false
            }
        } else {
            list.forEach {
                it.isEnabled = true
            }
        }
    }

    /**
     * Only asks the view to navigate up; nothing here changes a loading state.
     */
    fun showLoadingState() {
        presenterScope.launch {
            viewState.navigateUp()
        }
    }

    fun onVaultItemClick(vaultFilterItemView: VaultFilterItemModel) {
        presenterScope.launch {
            val id = vaultFilterItemView.vaultId
            val items = vaultsFlow.await()
            if (vaultFilterItemView.promoType == VaultFilterItemView.PromoType.TalmeLioPromo) {
                viewState.showTeamPromoFlow()
            } else {
                // The checked state the item would have after this tap.
                val isSelected = !vaultFilterItemView.isChecked
                val isMultiSelection = isMultiSelection(isSelected)
                if (isMultiSelection) {
                    vaultFilterItemView.isChecked = isSelected
                    // The change is saved before the enabled flags are recomputed.
                    vaultsRepository.refreshRecord(id, vaultFilterItemView.isChecked)
                    updateSelection()

                    viewState.updateVaultsList(items)
                    // This count already includes the toggle.
                    val selectedCount = items.count { it.isChecked }
                    val isAllSelected = selectedCount == items.size
                    // The view gets -1 when every item is checked: 3 of 3 gives -1, while 2 of 3
                    // gives 2.
                    viewState.updateSelectedVaultsCounter(if (isAllSelected) -1 else selectedCount)
                    VaultFilterMenu.updateSelection(id, vaultFilterItemView.isChecked)
                } else {
                    // A refused tap still reports the item's unchanged checked state to the menu.
                    VaultFilterMenu.updateSelection(id, vaultFilterItemView.isChecked)
                }
            }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // updateSelection runs before the first list push, so a lone checked vault already shows
        // as disabled.
        presenterScope.launch {
            viewState.initView()
            updateSelection()
            viewState.updateVaultsList(vaultsFlow.await())
        }
    }
}
