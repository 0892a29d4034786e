package com.server.auditor.ssh.client.repositories.team

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher

/** Team members on the sync API. */
class TeamMembersRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
)
