package ti

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher

/** The account's e-mail address on the sync API. */
class EmailRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
)
