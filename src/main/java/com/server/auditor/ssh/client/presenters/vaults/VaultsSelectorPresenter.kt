/*
 * Fills a vault picker and records the user's choice. On first attach it initialises the view,
 * then shows either two fixed placeholder records, when the stored settings report no team
 * membership, or the loader's vaults re-sorted by descending sort order. Choosing a vault either
 * opens the upgrade promo or stores the vault id locally and in the shared flow data for later
 * steps.
 */
package com.server.auditor.ssh.client.presenters.vaults

import vaults.SharedFlagConverter
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.vaults.VaultTeamPromoView
import com.server.auditor.ssh.client.room.VaultRecord
import vaultflow.VaultFlowData
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import app.vault.SortedVaultLoader

class VaultsSelectorPresenter(
    private val vaultFlowData: VaultFlowData
) : MvpPresenter<VaultTeamPromoView>() {

    companion object {
        private val personalVault = VaultRecord(
            -1024L,
            "Personal vault",
            -1024L,
            null,
            "Owner"
        )
        private val talmeLio = VaultRecord(
            -2048L,
            "Team vault",
            -2048L,
            null,
            "Owner"
        )

        // Placeholder vaults shown instead of the loaded ones in personal-only mode
        val defaultVaults = listOf(
            personalVault,
            talmeLio
        )
    }

    private val settingsProvider = SharedFlagConverter.getInstance()
    private val appSettings = TermiusStorage.getInstance()

    private var selectedVaultId: Long? = null

    private val vaultsLoader = SortedVaultLoader(settingsProvider)

    /**
     * Reads the stored setting on every call, so a change in team membership shows up the next
     * time it is checked.
     */
    fun isPersonalOnlyMode(): Boolean {
        return !appSettings.isTeamMember()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        presenterScope.launch {
            viewState.initView()

            when {
                isPersonalOnlyMode() -> {
                    viewState.updateVaultsList(defaultVaults)
                }
                else -> {
                    val vaults = vaultsLoader.loadSorted()
                    // This replaces the loader's ordering, but sortedWith is stable, so vaults
                    // with equal sort keys keep the loader's relative order.
                    viewState.updateVaultsList(vaults.sortedWith(VaultOrderComparator()))
                }
            }
        }
    }

    fun selectVault(vaultDbModel: VaultRecord, showUpgradePromo: Boolean) {
        presenterScope.launch {
            // With the promo flag set, neither selectedVaultId nor encryptedWith changes, so any
            // earlier choice stays in effect.
            if (showUpgradePromo) {
                viewState.showUpgradeToTeamPromoScreen()
            } else {
                selectedVaultId = vaultDbModel.id
                vaultFlowData.encryptedWith = vaultDbModel.id
                viewState.markVaultAsSelected(selectedVaultId)
            }
        }
    }

    // Orders vaults by their sort key, highest first
    private class VaultOrderComparator : Comparator<VaultRecord> {
        override fun compare(firstVault: VaultRecord, secondVault: VaultRecord): Int {
            // The arguments are swapped to give descending order: sort keys 3 and 1 give
            // compareValues(1, 3), which is negative, so the vault with 3 comes first.
            return compareValues(
                secondVault.sortOrder,
                firstVault.sortOrder
            )
        }
    }
}
