package oe

import app.di.PreferenceStore

/** Promotion offers seen and dismissed, kept in the insensitive preferences. */
class PromotionsRepository(
    private val preferenceStore: PreferenceStore,
) {

    /** The vault row on editors and pickers; shown unless it was turned off. */
    fun isVaultSelectorEnabled(): Boolean = preferenceStore.getBoolean(KEY_VAULT_SELECTOR_ENABLED, true)

    private companion object {
        const val KEY_VAULT_SELECTOR_ENABLED = "vault_selector_enabled"
    }
}
