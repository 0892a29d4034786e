package pg

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher

/** The cloud sync settings on the sync API. */
class CloudSyncRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
)
