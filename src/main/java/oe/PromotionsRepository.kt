/*
 * Reads and writes promotion flags through the PreferenceStore, with each flag's default set where
 * it is read.
 */
package oe

import app.di.PreferenceStore

/** Promotion offers seen and dismissed, kept in the insensitive preferences. */
class PromotionsRepository(
    private val preferenceStore: PreferenceStore,
) {

    /** The vault row on editors and pickers; shown unless it was turned off. */
    fun isVaultSelectorEnabled(): Boolean = preferenceStore.getBoolean(KEY_VAULT_SELECTOR_ENABLED, true)

    /** The backup-and-sync promotion has been shown. */
    fun markPromoShown() {
        // apply writes to disk asynchronously; the in-memory value changes at once.
        preferenceStore.edit().putBoolean(KEY_BACK_UP_AND_SYNC_PROMO_SHOWN, true).apply()
    }

    /** The store's introductory price may still be offered: set only once the store says so. */
    fun isIntroEligible(): Boolean = preferenceStore.getBoolean(KEY_INTRO_ELIGIBLE, false)

    /**
     * Private key names, so only this class reads or writes these entries.
     */
    private companion object {
        const val KEY_VAULT_SELECTOR_ENABLED = "vault_selector_enabled"
        const val KEY_BACK_UP_AND_SYNC_PROMO_SHOWN = "back_up_and_sync_promo_shown"
        const val KEY_INTRO_ELIGIBLE = "intro_offer_eligible"
    }
}
