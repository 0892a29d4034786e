/*
 * Shows one vault filter entry and reports taps without changing its own state. The view keeps the
 * model it was last given in currentVaultFilterItem, and render copies title, owner, checked and
 * enabled from it into the inflated views. updateVaultFilterItem is the only way to swap that
 * model from outside, and it re-renders at once.
 */
package com.server.auditor.ssh.client.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.server.auditor.ssh.client.R

/**
 * One row of the vault filter sheet: the vault's title and owner with its check state. A tap on an
 * enabled row is handed to the callback; the presenter decides the new state.
 */
class VaultFilterItemView(
    context: Context,
    vaultFilterItemModel: VaultFilterItemModel,
    private val callback: VaultCheckedCallback,
) : FrameLayout(context) {

    enum class PromoType { TalmeLioPromo }

    /**
     * isChecked and isEnabled can be changed on a held model, but the row shows nothing new until
     * the model is passed to updateVaultFilterItem.
     */
    class VaultFilterItemModel(
        val title: String,
        val vaultId: Long,
        val vaultOwner: String?,
        val promoType: PromoType? = null,
        var isChecked: Boolean = true,
        var isEnabled: Boolean = true,
    )

    interface VaultCheckedCallback {
        fun onVaultChecked(vaultFilterItemModel: VaultFilterItemModel)
    }

    var currentVaultFilterItem: VaultFilterItemModel = vaultFilterItemModel
        private set

    private val checkBox: AppCompatCheckBox
    private val title: AppCompatTextView
    private val owner: AppCompatTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.vault_filter_item_view, this, true)
        checkBox = findViewById(R.id.vault_filter_checkbox)
        title = findViewById(R.id.vault_filter_title)
        owner = findViewById(R.id.vault_filter_owner)
        // Reads currentVaultFilterItem at tap time, so the callback gets the latest model; while
        // the row is disabled, Android does not invoke the click listener.
        setOnClickListener { callback.onVaultChecked(currentVaultFilterItem) }
        render()
    }

    fun updateVaultFilterItem(vaultFilterItemModel: VaultFilterItemModel) {
        currentVaultFilterItem = vaultFilterItemModel
        render()
    }

    private fun render() {
        val item = currentVaultFilterItem
        title.text = item.title
        // A null owner leaves the owner line empty.
        owner.text = item.vaultOwner
        checkBox.isChecked = item.isChecked
        checkBox.isEnabled = item.isEnabled
        isEnabled = item.isEnabled
    }
}
