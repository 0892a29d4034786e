package oe

import app.di.RestApiClientFactory
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher

/** SSH keys and configs on the sync API. */
class SshStore(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
    private val gson: Gson,
)
