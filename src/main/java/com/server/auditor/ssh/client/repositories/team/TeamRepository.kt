package com.server.auditor.ssh.client.repositories.team

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher

/** The team on the sync API. */
class TeamRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
)
