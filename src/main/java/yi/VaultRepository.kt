package yi

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher

/** Vaults on the sync API. */
class VaultRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
)
