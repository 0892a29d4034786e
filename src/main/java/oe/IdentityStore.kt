package oe

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher

/** Identities on the sync API. */
class IdentityStore(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
)
