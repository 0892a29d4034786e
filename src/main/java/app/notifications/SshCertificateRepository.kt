package app.notifications

import app.di.PreferenceStore
import kotlinx.coroutines.CoroutineDispatcher

/** Repository of SSH certificate settings kept in the insensitive preferences. */
class SshCertificateRepository(
    private val preferenceStore: PreferenceStore,
    private val ioDispatcher: CoroutineDispatcher
)
