package oe

import app.di.RestApiClientFactory
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher

/** The sync API's bulk and sync-state calls. */
class SyncStore(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
    private val gson: Gson,
)
