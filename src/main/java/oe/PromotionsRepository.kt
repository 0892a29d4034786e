package oe

import app.di.PreferenceStore

/** Promotion offers seen and dismissed, kept in the insensitive preferences. */
class PromotionsRepository(
    private val preferenceStore: PreferenceStore,
)
