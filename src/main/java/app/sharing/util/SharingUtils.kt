package app.sharing.util

import app.di.PreferenceStore
import kotlinx.coroutines.CoroutineScope

/** Sharing state kept in the insensitive preferences, written in the background scope. */
class SharingUtils(
    private val preferenceStore: PreferenceStore,
    private val scope: CoroutineScope,
)
