package pg

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher

/** Team invites on the sync API. */
class TeamInviteRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
)
