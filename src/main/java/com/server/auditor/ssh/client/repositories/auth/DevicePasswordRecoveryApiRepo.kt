package com.server.auditor.ssh.client.repositories.auth

import app.di.RestApiClientFactory
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher

/** Password recovery of this device on the sync API. */
class DevicePasswordRecoveryApiRepo(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
    private val gson: Gson,
)
